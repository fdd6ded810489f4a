/*
 * Wraps an external payment client program: callers build named request sets, run one transaction
 * through a child process, then read back the parsed key=value results. The usual order is
 * mf_init, then mf_init_set, then mf_add_set and the mf_set_* and mf_add_rs calls to fill sets,
 * then mf_do_tx, then mf_get_res. Request sets are held as name/value string pairs in a fixed
 * 20-slot array, with ASCII control characters 28 to 31 separating fields and nested sets. The
 * program's standard output is split on character 31 into the result table, and res_cd, res_msg
 * and shop_status are copied into public fields. getTraceNo builds a compact trace number from a
 * site code, the current time and an IP address.
 */
package com.dratelix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;

import kr.co.dratelix.net.connection.util.Nvl;

/**
 * One instance holds the state of one request and its last result, so calls on it must follow the
 * order above and an instance shared between threads would mix requests.
 */
public class C_PP_CLI_CON extends Nvl {
	/**
	 * Set only by mf_init; mf_do_tx refuses to run and reports code 9551 while it is false.
	 */
	private boolean m_bSetEnv = false ;

	private String m_c_strHomeDir = "" ;  
	private String m_c_strPAURL = "" ;
	private String m_c_strPAPorts = "" ;

	
	private String m_c_strSite_CD = "" ;
	private String m_c_strSite_Key = "";
	private String m_c_strTx_CD = "" ;
	private String m_c_strOrdr_IDxx = "" ;
	
	private String m_c_strPayx_Data = "" ;
	private String m_c_strOrdr_Data = "" ;		
	private String m_c_strRcvr_Data = "" ;		
	private String m_c_strEscw_Data = "" ;		
	private String m_c_strModx_Data = "" ;		
	private String m_c_strEncData	= "" ;
	private String m_c_strEncInfo	= "" ;
	private String m_c_strTraceNo	= "" ;
	private String m_c_strCust_IP = "" ;
	private String m_c_strLogLevel = "" ;	
	private String m_c_strOpt = "" ;
	
	/**
	 * Count of occupied slots in m_c_straReqData; slots from this index onward are still empty.
	 */
	private int m_nReqDataNo = 0 ;
	
	private String m_c_strKeyPath = "" ;
	private String m_c_strLogPath = "" ;
	
	/**
	 * Each row is {set name, accumulated field data}; created with 20 rows by mf_init_set, which
	 * must run before any other request call or the array is null.
	 */
	private String m_c_straReqData[][] ;
	private String m_c_straResData[][] ;
	/**
	 * Number of valid rows in m_c_straResData; mf_get_res scans only this many.
	 */
	private int m_nResDataCnt = 0 ;
	
	/**
	 * Public result fields, filled from the parsed output or directly by the error paths in
	 * mf_init_set and mf_do_tx.
	 */
	public String m_res_cd = "" ;
	public String m_res_msg = "" ;
	public String  m_res_ShopStatus = "" ;
	
	
	//============================================================================================//	
	// Initialize setting (home dir, PA URL, PA port)      
	//============================================================================================//		
	public void mf_init( String parm_c_strHomeDir, String parm_c_strPAURL, String parm_c_strPAPorts)
	{
		m_bSetEnv = true;
		m_c_strHomeDir = parm_c_strHomeDir;
		m_c_strPAURL = parm_c_strPAURL;
		m_c_strPAPorts = parm_c_strPAPorts;
	}	
	
	//============================================================================================//	
	// Initialize setting (home dir, PA URL, PA port, log path)      
	//============================================================================================//		
	public void mf_init( String parm_c_strHomeDir, String parm_c_strPAURL, String parm_c_strPAPorts, String parm_c_strLogPath)
	{
		m_bSetEnv = true;
		m_c_strHomeDir = parm_c_strHomeDir;
		m_c_strPAURL = parm_c_strPAURL;
		m_c_strPAPorts = parm_c_strPAPorts;
		
		m_c_strLogPath = parm_c_strLogPath;
	}	
	
	//============================================================================================//	
	// Initialize setting (home dir, PA URL, PA port, key path, log path)
	// The key path is only used on Windows.      
	//============================================================================================//		
	public void mf_init( String parm_c_strHomeDir, String parm_c_strPAURL, String parm_c_strPAPorts, String parm_c_strKeyPath, String parm_c_strLogPath)
	{
		// The key path is kept only on Windows, where it is passed to the executable as key_path.
		if(System.getProperty("os.name").startsWith("Windows"))
		{
			m_bSetEnv = true;
			
			m_c_strHomeDir = parm_c_strHomeDir;
			m_c_strPAURL = parm_c_strPAURL;
			m_c_strPAPorts = parm_c_strPAPorts;
			
			m_c_strKeyPath = parm_c_strKeyPath;
			m_c_strLogPath = parm_c_strLogPath;
		}
		else
		{
			// On other systems the key path argument is dropped and m_c_strKeyPath keeps whatever
			// value it had before.
			mf_init(parm_c_strHomeDir, parm_c_strPAURL, parm_c_strPAPorts, parm_c_strLogPath);
		}
	}	
	
	//============================================================================================//	
	// Setting buffer         
	//============================================================================================//	
	public void mf_init_set()
	{
		try
		{
			// Allocation failure is the only case the catch below reports, as code S301.
			m_c_straReqData = new String[20][2]; // 최대 20개 데이터 제한..		
	
			for ( int nInx = 0 ; nInx < 20 ; nInx++ )
			{ 
				// Every slot starts as "" so later += appends and equals() comparisons over all 20
				// rows work without null checks.
				m_c_straReqData[nInx][0] = m_c_straReqData[nInx][1] = "" ;
			}
			
			m_nReqDataNo = 0 ;
			m_c_strEncData = "";
			m_c_strEncInfo = "";
		}
		catch (Exception e)
		{	m_res_cd = "S301";
			m_res_msg = "요청 정보 저장 BUFFER 생성 오류 : " + e; 
		}
	}
	
	//============================================================================================//	
	// Set Field Name         
	//============================================================================================//
	public int mf_add_set( String parm_c_strName )
	{
		// Returns the slot index for a set name, reusing an existing slot on a duplicate name and
		// otherwise claiming the next free slot; with 20 distinct names already added there is no
		// free row left.
		int nInx = 0 ;

		for ( nInx = 0 ; nInx < m_nReqDataNo ; nInx++ )
		{ 
			if ( m_c_straReqData[nInx][0].equals(parm_c_strName ) )
			{
				break ;
			}
		}

		if ( nInx == m_nReqDataNo )
		{
			m_c_straReqData[nInx][0] = parm_c_strName ;
			m_nReqDataNo++ ;
		}

		return nInx ;
	}
	
	//============================================================================================//	
	// Set User Data         
	//============================================================================================//
	
	public void mf_set_us( int parm_nSetNo, String parm_c_strName, String parm_c_strVal )
	{
	   // Empty or null values are skipped entirely, so the field name does not appear in the set
	   // at all.
	   if ( parm_c_strVal == null || parm_c_strVal.length() == 0 ) return;
	   
	   if(parm_c_strName.toLowerCase().indexOf("_desc") > -1){
           // 상품명을 치환할 때는 null 여도 강제로 치환 해 줘야 한다 => "" 을 다른 문자로 치환하면 다시 ""으로 바꿀 수 가 없다.
           parm_c_strVal = (parm_c_strVal == null) ? "" : parm_c_strVal;   
           // For any name containing "_desc" (case-insensitive), ASCII commas become fullwidth
           // commas, so the value cannot be confused with the commas that separate the key=value
           // pairs in the command argument built by cf_do_tx_exe.
           parm_c_strVal = replaceString( parm_c_strVal, ",", "，" );
       }
	   
	   // Character 31 ends each field, e.g. name "good_name" with value "pen" appends
	   // "good_name=pen" followed by char 31.
	   m_c_straReqData[parm_nSetNo][1] += ( parm_c_strName + "=" + parm_c_strVal + (char)31 ) ;
	}
	
	public String mf_set_us( String parm_c_strName, String parm_c_strVal )
	{
	   if ( parm_c_strVal == null || parm_c_strVal.length() == 0 ) return "";
	   
	   // Returns the same field text instead of storing it, letting the caller assemble fields
	   // itself; it returns "" for an empty value.
	   return ( parm_c_strName + "=" + parm_c_strVal + (char)31 ) ;
	}

	//============================================================================================//	
	// Data      
	//============================================================================================//
	public void mf_set_gs( int parm_nSetNo, String parm_c_strName, String parm_c_strVal )
	{
		if ( parm_c_strVal == null || parm_c_strVal.length() == 0 ) return ;

		  // Same as mf_set_us but ends the field with character 29 instead of 31, and no comma
		  // replacement is done.
		  m_c_straReqData[parm_nSetNo][1] += ( parm_c_strName + "=" + parm_c_strVal + (char)29 );		  
	}
	
	
	//============================================================================================//
	// Encrpted Data
	//============================================================================================//
	public void mf_set_enc_data( String parm_c_strEncData, String parm_c_strEncInfo )
	{
		m_c_strEncData = parm_c_strEncData;
		m_c_strEncInfo = parm_c_strEncInfo;
	
	}
	
	//============================================================================================//
	// Set trace no.
	//============================================================================================//
	public void mf_set_trace_no( String parm_c_strTraceNo ){
		m_c_strTraceNo = parm_c_strTraceNo;
	}
	
	//============================================================================================//	
	// Add Data set         
	//============================================================================================//	
	public void mf_add_rs( int parm_nNameSetNo, int parm_nValSetNo )
	{
	   // Nests one set inside another: the value set's name, "=", and its whole accumulated data
	   // are appended to the name set, ended by character 30.
	   m_c_straReqData[parm_nNameSetNo][1] += ( m_c_straReqData[parm_nValSetNo][0] + "=" + m_c_straReqData[parm_nValSetNo][1] + (char)30) ; //구분자 idx : 30
	}
	
	//============================================================================================//	
	// Do Transaction         
	//============================================================================================//	
	public void mf_do_tx(String parm_c_strSite_CD, String parm_c_strSite_Key, String parm_c_strTx_CD, String parm_c_strCust_IP, String parm_c_strOrdr_IDxx, String parm_c_strLogLevel, String parm_c_strOpt)
	{
		String c_strResData = "" ;
		boolean bCont = true ;
	
		// Without a prior mf_init the request is not run; a synthetic error string in the normal
		// result format is parsed instead.
		if ( m_bSetEnv )
		{
			m_c_strSite_CD		= parm_c_strSite_CD;
			m_c_strSite_Key		= parm_c_strSite_Key;
			m_c_strTx_CD		= parm_c_strTx_CD;
			m_c_strCust_IP		= parm_c_strCust_IP;
			m_c_strOrdr_IDxx	= parm_c_strOrdr_IDxx;
			m_c_strLogLevel		= parm_c_strLogLevel;
			m_c_strOpt			= parm_c_strOpt;
			
			// Each call looks up a set by its fixed name and yields "name=data", or "" when no
			// such set was added.
			m_c_strPayx_Data = cf_set_tx_data( "payx_data" ) ;			
			m_c_strOrdr_Data = cf_set_tx_data( "ordr_data" ) ;			
			m_c_strRcvr_Data = cf_set_tx_data( "rcvr_data" ) ;
			m_c_strEscw_Data = cf_set_tx_data( "escw_data" ) ;
			m_c_strModx_Data = cf_set_tx_data( "mod_data" ) ;
			
			c_strResData = cf_do_tx_exe() ;			
		}
		else
		{		
			c_strResData = "res_cd=" + "9551" + (char)31 + "res_msg=" + "초기화 함수를 호출하지 않았습니다." ;
		}
	
		// A null result means there is nothing to parse; a placeholder is used and bCont is
		// cleared, so m_nResDataCnt ends at 0 and mf_get_res falls back to the public fields.
		if ( c_strResData == null) // 실행되지 않았거나 결과값이 없습니다 
		{
			c_strResData = "ABCD" ; // 이 값이 세팅 안됬을때는 모듈 실행 오류 입니다 
			bCont = false;
		}
	
		int nInx = 0 ;
		int nResDataLen = c_strResData.length() ;
	
		// Counts character-31 separators plus one to size the result table, e.g. "res_cd=0000" +
		// char 31 + "res_msg=OK" gives 2 rows.
		for ( nInx = 0, m_nResDataCnt = 1 ; nInx < nResDataLen ; nInx++ )
		{
			if ( c_strResData.charAt(nInx) == 31 )
			{
				m_nResDataCnt++ ;
			}
		}
	
		try
		{
			m_c_straResData = new String[m_nResDataCnt][2] ;
		}
		catch (Exception e)
		{
			bCont = false ;
			m_res_cd = "9552";
			m_res_msg = "결과값 저장 BUFFER 생성 오류 : " + e;
			m_nResDataCnt = 0 ;
		}
	
		if ( bCont )
		{
			try
			{
				String deleteData = "res_data=";
				// A leading "res_data=" label is stripped so the first field is parsed under its
				// own name.
				if(c_strResData.trim().indexOf( deleteData ) == 0)
				{
					c_strResData = c_strResData.substring(deleteData.length());
				}
				
				// StringTokenizer skips empty tokens, so adjacent separators yield fewer tokens
				// than the count above; the loop stops at whichever runs out first.
				StringTokenizer c_Token = new StringTokenizer( c_strResData, "" + (char)31 ) ;				
				String c_strTmp = "" ;
	
				for ( nInx = 0 ; nInx < m_nResDataCnt && c_Token.hasMoreTokens() ; nInx++ )
				{
					c_strTmp = c_Token.nextToken();
					int nStrInx = c_strTmp.indexOf( "=" ) ;
		
					// The text is split at the first "=", so a value may itself contain "="
					// characters.
					if ( nStrInx > -1 )
					{
						m_c_straResData[nInx][0] = c_strTmp.substring(0,nStrInx) ;
						m_c_straResData[nInx][1] = c_strTmp.substring(nStrInx+1) ;
						
						if ( m_c_straResData[nInx][0].equals( "res_cd" ) )
							m_res_cd = m_c_straResData[nInx][1] ;
						else if ( m_c_straResData[nInx][0].equals( "res_msg" ) )
							m_res_msg = m_c_straResData[nInx][1] ;
						else if ( m_c_straResData[nInx][0].equals( "shop_status" ) )
							m_res_ShopStatus = m_c_straResData[nInx][1] ;
					}
					else
					{
						// A token with no "=" is stored as a name with an empty value.
						m_c_straResData[nInx][0] = c_strTmp ;
						m_c_straResData[nInx][1] = "" ;
					}	
				}
	
				// Shrinks the count to the rows actually filled, so mf_get_res never reads an
				// unfilled row.
				m_nResDataCnt = nInx ; // 읽은 결과 수 (빈 항목은 세지 않음)
			}
	    	catch (Exception e) 
	    	{
			  	bCont = false ;
			  	m_res_cd = "9553";
			  	m_res_msg = "결과 DATA 오류 : " + e;
				m_nResDataCnt = 0 ;
	    	}
		}
		else m_nResDataCnt = 0 ; // 결과값을 읽지 않았으면 결과 없음
	
	}
	//============================================================================================//	
	// Get result         
	//============================================================================================//	
	public String mf_get_res( String parm_c_strName )
	{
		String c_strRT = "" ;
		int nInx ;
	
		// Returns the first row whose name matches exactly; later duplicate names are never
		// reached.
		for ( nInx = 0 ; nInx < m_nResDataCnt ; nInx++ )
		{
			if ( m_c_straResData[nInx][0].equals( parm_c_strName ) )
			{
				c_strRT = m_c_straResData[nInx][1] ;
				break ;
			}
		}
		
		// When the name is absent, res_cd and res_msg fall back to the public fields, which covers
		// the error paths that set them without filling the table; any other missing name gives
		// "".
		if ( nInx == m_nResDataCnt )
		{
			if ( parm_c_strName.equals( "res_cd" ) )
				c_strRT = m_res_cd ;
				else
			if ( parm_c_strName.equals( "res_msg" ) )
				c_strRT = m_res_msg ;
		}
	
	
		return c_strRT ;
	}
	
	//============================================================================================//	
	// 요청 Data
	//============================================================================================//	
	private String cf_set_tx_data( String parm_c_strDataName )
	{
		// Scans all 20 slots, not only m_nReqDataNo, which works because unused slots hold ""
		// after mf_init_set.
		for ( int nInx = 0 ; nInx < 20 ; nInx++ )
		{
			if ( m_c_straReqData[nInx][0].equals( parm_c_strDataName ) )
			{
				return parm_c_strDataName + "=" + m_c_straReqData[nInx][1] ;
			}
		}
		return "" ;
	}
	
	private String cf_set_dual_tx_data( String parm_c_strDataName )
	{
		for ( int nInx = 0 ; nInx < 20 ; nInx++ )
		{
			if ( m_c_straReqData[nInx][0].equals( parm_c_strDataName ) )
			{
				// kcp_data and uplus_data are returned as raw data without a "name=" prefix; every
				// other set keeps the prefix.
				if( parm_c_strDataName.equals( "kcp_data" ) || parm_c_strDataName.equals( "uplus_data" )  )
					return m_c_straReqData[nInx][1] ;
				else
					return parm_c_strDataName + "=" + m_c_straReqData[nInx][1] ;
			}
		}
		return "" ;
	}	

	//============================================================================================//	
	// Execute module        
	//============================================================================================//	
	private String cf_do_tx_exe()
	{
		String c_strRT = "" ;
		String[] c_straCmd;
		String execTail = "";
		
		// A 64-bit JVM selects the executable with the "_x64" suffix.
		if(System.getProperty("sun.arch.data.model") != null && System.getProperty("sun.arch.data.model").equals("64"))
			execTail = "_x64";
		
		try
		{
			// On Windows all parameters go in one quoted argument and the request sets are
			// concatenated under plan_data; elsewhere "-h" is followed by one comma-separated
			// argument that also carries home and opt.
			if(System.getProperty("os.name").startsWith("Windows"))
			{
				c_straCmd = new String[] {	m_c_strHomeDir + "\\bin\\pp_cli_exe"+ execTail,
											"\"site_cd=" + m_c_strSite_CD + "," +
											"site_key=" + m_c_strSite_Key + "," +
											"tx_cd=" + m_c_strTx_CD + "," + 
											"pa_url=" + m_c_strPAURL + ","+
									  		"pa_port=" + m_c_strPAPorts + "," +
									  		"ordr_idxx=" + m_c_strOrdr_IDxx +  "," +
									  		"enc_data=" + m_c_strEncData +  "," +
									  		"enc_info=" + m_c_strEncInfo +  "," +
									  		"trace_no=" + m_c_strTraceNo +  "," +
									  		"cust_ip=" + m_c_strCust_IP + "," +
									  		"key_path=" + m_c_strKeyPath+ "," +
									  		"log_path=" + m_c_strLogPath+ "," +
									  		"log_level=" + m_c_strLogLevel+ "," +
											"plan_data=" + m_c_strPayx_Data +
											m_c_strOrdr_Data +
											m_c_strRcvr_Data +
											m_c_strEscw_Data +
											m_c_strModx_Data+
									  		"\""} ;
			}  
			else
			{
				c_straCmd = new String[] {	m_c_strHomeDir+"/bin/pp_cli" + execTail,
											"-h",
											"home=" + m_c_strHomeDir + "," +
									  		"site_cd=" + m_c_strSite_CD + "," +
									  		"site_key=" + m_c_strSite_Key + "," +
									  		"tx_cd=" + m_c_strTx_CD + "," +
									  		"pa_url=" + m_c_strPAURL + ","+
									  		"pa_port=" + m_c_strPAPorts + "," +
									  		"ordr_idxx=" + m_c_strOrdr_IDxx +  "," +
									  		"payx_data=" + m_c_strPayx_Data + "," +
									  		"ordr_data=" + m_c_strOrdr_Data + "," +
									  		"rcvr_data=" + m_c_strRcvr_Data + "," +
									  		"escw_data=" + m_c_strEscw_Data + "," +
											"modx_data=" + m_c_strModx_Data + "," +
											"enc_data=" + m_c_strEncData +  "," +
									  		"enc_info=" + m_c_strEncInfo +  "," +
									  		"trace_no=" + m_c_strTraceNo +  "," +
									  		"cust_ip=" + m_c_strCust_IP + "," +
									  		"log_level=" + m_c_strLogLevel+ "," +
									  		"opt=" + m_c_strOpt + "," +
											"log_path=" + m_c_strLogPath} ;
			}
	
			// The output is read until end of stream, so this call blocks until the program closes
			// its standard output.
			Process c_Proc = Runtime.getRuntime().exec( c_straCmd ) ;
			BufferedReader c_ExecOut = new BufferedReader( new InputStreamReader( c_Proc.getInputStream() ) ) ;
			String c_strTmp = "" ;
		
			// Lines are concatenated without line breaks, so the result must be delimited by
			// character 31, not by newlines.
			while ( (c_strTmp = c_ExecOut.readLine()) != null )
			{
				c_strRT += c_strTmp ;
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing executable, is turned into a result string in the
			// same format, code S102, so mf_do_tx parses it like normal output.
			c_strRT = "res_cd=" + "S102" + (char)31 +  "res_msg=" + "연동 모듈 실행 오류 : " + e;
		}

		return c_strRT ;
	}
	
	//============================================================================================//	
	// Making the Plan data         
	//============================================================================================//
	public String get_pay_data()
	{
		return cf_set_tx_data( "payx_data" ) + 
				cf_set_tx_data( "ordr_data" ) + 
				cf_set_tx_data( "rcvr_data" ) +
				cf_set_tx_data( "escw_data" );
	}
	
	public String get_pay_data_deli()
	{
		// Character 28 separates the four pieces; a missing set still leaves its separator, so
		// each piece keeps a fixed position.
		return cf_set_tx_data( "payx_data" ) + (char)28 + 
				cf_set_tx_data( "ordr_data" ) + (char)28 + 
				cf_set_tx_data( "rcvr_data" ) + (char)28 +
				cf_set_tx_data( "escw_data" ) ;
	}
	
	public String get_dual_pg_data_deli()
	{
		// Same fixed-position layout with character 28, but built from the dual-data sets, two of
		// which carry no name prefix.
		return cf_set_dual_tx_data( "kcp_data" ) + (char)28 +
				cf_set_dual_tx_data( "uplus_data" ) + (char)28 + 
				cf_set_dual_tx_data( "ordr_data" ) + (char)28 + 
				cf_set_dual_tx_data( "append_data" );
	}

	public String get_mod_data()
	{
		// Same concatenation as get_pay_data but swaps payx_data for mod_data.
		return cf_set_tx_data( "ordr_data" ) + 
				cf_set_tx_data( "rcvr_data" ) + 
				cf_set_tx_data( "escw_data" ) +
				cf_set_tx_data( "mod_data" );
	}

	/**
	 * 임의의 site_cd, IP 값과 현재 시각을 이용하여 거래번호 생성.
	 * @return 자동생성된 거래번호.
	 */
	public String getTraceNo(){
		HashMap hm = new HashMap();
		Random rd = new Random();
		// A random site code from 1 to 99999 and four random numbers from 1 to 999 stand in for
		// real values.
		hm.put("site_cd", String.valueOf(rd.nextInt(99999)+1));
		hm.put("IP", new StringBuffer().append(String.valueOf(rd.nextInt(999)+1)).append(".")
		             .append(String.valueOf(rd.nextInt(999)+1)).append(".")
		             .append(String.valueOf(rd.nextInt(999)+1)).append(".")
		             .append(String.valueOf(rd.nextInt(999)+1)).toString()); 
		
		return getTraceNo(hm);
	}

	/**
	 * site_cd + 월일시분초(각각 한 문자로 압축) + IP(6문자로 압축) 형태의 거래번호를 생성한다.
	 * @param hm - 최소한의 key tag = site_cd, IP 2개의 정보내용을 가진 Map객체 
	 * @return 자동생성된 거래번호.
	 */
	String getTraceNo(HashMap hm){
		String combine = ""; // 최종 거래번호가 될 voucher.
		String tUserIPTemp = ""; // User IP 변환시 사용할 임시변수
		String TraceIp = ""; // User IP 변환된 최종결과 값
		
		try {			
			// Each two-digit date field is packed into one character, e.g. month 07 gives '7', day
			// 25 gives 'P', minute 59 gives 'x'.
			char tMonth 	= getCharChange(getFormatString("MM"));		
			char tDay 	    = getCharChange(getFormatString("dd"));		
			char tHour 	    = getCharChange(getFormatString("HH"));		
			char tMinute 	= getCharChange(getFormatString("mm"));		
			char tSecond 	= getCharChange(getFormatString("ss"));

			String TraceNumber = nvlStr(hm.get("site_cd"));

			// IP 각 자리를 3자리로 맞춘 12자리 숫자를 2자리씩 잘라 한 문자로 변환
			String[] tUserIP = splitString(nvlStr(hm.get("IP")), "\\.");
			for (int i = 0; i < 4; i++) {
				tUserIPTemp += new StringBuffer().append("00").append(tUserIP[i]).toString().substring(tUserIP[i].length()-1);
			}

			int j = 0;int k = 2;
			// The 12 digits are read as six two-digit numbers, each packed into one character:
			// 19,21,68,00,00,01 gives "JL6001".
			for(int i = 0; i < 6; i++){
				TraceIp += getCharChange(tUserIPTemp.substring(j,k));
				j=j+2;k=k+2;
			}

			// 거래번호(전종목) = ID + 월 + 일 + 시 + 분 + 초 + IP			 
			combine = new StringBuffer().append(TraceNumber)
										.append(new Character(tMonth).toString())
										.append(new Character(tDay).toString())
										.append(new Character(tHour).toString())
										.append(new Character(tMinute).toString())
										.append(new Character(tSecond).toString())
										.append(TraceIp).toString();

			// Any exception, such as an IP with fewer than four parts, skips this return and the
			// method returns combine as it stood when the exception occurred, usually "".
			return combine;
		} catch (Exception e) { 			
		}
		
		return combine;
	}
	private char getCharChange(String ch){
		int chVal = Integer.parseInt(ch);

		// Values 63 to 99 wrap around by 62, so 68 is encoded as 6 and 99 as 37; non-numeric input
		// throws NumberFormatException.
		if(chVal > 62) chVal = chVal - 62;
		// 0 ~ 9 => '0' ~ '9'
		if(chVal <= 9){
			chVal = chVal + 48;
		// 10 ~ 36 => 'A' ~ '['
		}else if(chVal <= 36){
			chVal = chVal + 55;
		// 37 ~ 62 => 'b' ~ '{'  
		}else{
			chVal = chVal + 61;
		}

		return (char)chVal;
	}

	private String getFormatString(String atPattern) {
		// Reads the current time on every call, using the pattern letters of SimpleDateFormat.
		SimpleDateFormat formatter = new SimpleDateFormat(atPattern, Locale.KOREA);
		return formatter.format(new Date());
	}

	private String[] splitString(String st, String key){
		if(st==null) return new String[]{};
		// The key is treated as a set of delimiter characters, so "\\." splits on both backslash
		// and dot.
		StringTokenizer token = new StringTokenizer(st, key);
	
		int tokenCount = token.countTokens();
		String[] arr = new String[tokenCount];
	
		for (int i=0; i< tokenCount; i++){
			arr[i] = token.nextToken();
		}
	
		return arr;
	}
	
	//============================================================================================//	
		// replace 함수         
		//============================================================================================//	
		private String replaceString( String strSource, String strPat, String strReplace ) 
		{    
			String strRepString = "";     

			if( strSource == null || strSource.length() == 0 ) 
				return strRepString; 

			// Each character of strPat acts as a delimiter and runs of delimiters collapse, so
			// "a,,b" with "," becomes "a，b".
			StringTokenizer  sStrTkn = new StringTokenizer( strSource, strPat ); 

			while( sStrTkn.hasMoreTokens()) 
			{         
				strRepString += sStrTkn.nextToken(); 

				if( sStrTkn.hasMoreTokens()) 
				{
					strRepString += strReplace; 
				} //end of if    
			}  //end of while    
				/*시작하는 위치에 문자가 온경우*/
				if(strSource.startsWith(strPat))   
				{            
					strRepString = strReplace + strRepString;  
				}
				/*끝나는 위치에 문자가 온경우*/
				if(strSource.endsWith(strPat))   
				{     
					strRepString += strReplace;  
				}

			return strRepString;
		}
}
