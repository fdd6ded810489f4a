package kr.co.dratelix.net.connection;

import com.dratelix.C_PP_CLI_CON;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import kr.co.dratelix.net.connection.dto.ParamData;
import kr.co.dratelix.net.connection.util.HttpJsonXml;

import org.w3c.dom.DOMException;

/** KCP 승인 요청을 관리하는 클래스 <br>
 * 전달받은 값을 map 형태로 모아 ConnectionManager 를 통해 승인 요청을 한다 <br>
 */

public class ConnectionKCP extends ConnectionManager{
	
	/**
	 * Shared by every call on this instance: each kcpPayment call adds its parameters with putAll
	 * and never clears, so keys from an earlier call stay and are sent again unless overwritten.
	 * Use one instance per request.
	 */
	HashMap dataParser = null;
	
	/**
	 * The trace number is fixed once per instance and prefixes every log line, so all calls on the
	 * same object log under the same number.
	 */
	public ConnectionKCP(){
		dataParser = new HashMap();
		dataParser.put("ClientTraceNo",new C_PP_CLI_CON().getTraceNo() );
	}
	
	
	/** request, url, hash 생성을 위한 값 생성
	 * 
	 * request (Agent, remoteIp 를 값으로 생성)
	 * sUrl : 넘어갈 주소
	 * pUrl : key=value&key=value&... 형태의 데이터
	 * log_path : 로그의 파일 위치
	 */
	public String kcpPayment(HttpServletRequest request,String sUrl,String pUrl,String log_path) {
		//pUrl의 값 (key=value&key=value&...)을  map 형식으로 변환
		dataParser.putAll(String_paser(pUrl));
		//request.getRemoteAddr() 실제 연결된 address
		
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
								new StringBuffer(" ※ ").toString() 																							   +
								new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(pUrl).toString());	
		
		// Timeout defaults to "3" and charset to "EUC-KR". The encryption mode comes from an
		// "enc_mod" key in the parsed data, so it must be put into dataParser before this call.
		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),"3","EUC-KR",log_path,getEnc_mod());
	}
	
	
	/** request, url, hash 생성을 위한 값 생성
	 * 
	 * request (Agent, remoteIp 를 값으로 생성)
	 * sUrl : 넘어갈 주소
	 * pUrl : key=value&key=value&... 형태의 데이터
	 * sTimeOut : 연결 시 timeout시간
	 * log_path : 로그의 파일 위치
	 */
	public String kcpPayment(HttpServletRequest request,String sUrl,String pUrl,String sTimeOut,String log_path) {
		
		//pUrl의 값 (key=value&key=value&...)을  map 형식으로 변환
		dataParser.putAll(String_paser(pUrl));
		
		// The pUrl string is written to the log with its card data and key values masked by
		// writeLog.
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+
								new StringBuffer(" ※ ").toString() 																							   +
								new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(pUrl).append(", ").append("sTimeOut=").append(sTimeOut).toString());	

		// Same as the three-argument form except the caller supplies the timeout string unchanged.
		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),sTimeOut,"EUC-KR",log_path,getEnc_mod());
	}
	
	/** request, url, hash 생성을 위한 값 생성
	 *  
	 * request (Agent, remoteIp 를 값으로 생성)
	 * sUrl : 넘어갈 주소
	 * pUrl : HashMap의 형태의 데이터를  ("key",value) 형태로 가져감
	 * log_path : 로그의 파일 위치
	 */
	public String kcpPayment(HttpServletRequest request,String sUrl,HashMap pUrl,String log_path) {
		
		// The caller's map is merged, not copied: later changes to pUrl after this line do not
		// affect dataParser, but keys already present (such as ClientTraceNo) can be overwritten
		// by pUrl.
		dataParser.putAll(pUrl);
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+
				new StringBuffer(" ※ ").toString() 																							   +
				new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(pUrl.toString()).toString());	
	
		// User-Agent may be null when the header is absent. It is stored as is under "Agent" by
		// manager.
		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),"3","EUC-KR",log_path,getEnc_mod());
	}
	
	/** request, url, hash 생성을 위한 값 생성
	 *  
	 ****************************************************************************<br>
	 * encoding 의 지정으로 인하여 charset의 추가된 method<br>
	 * charset 이 없을 경우 EUC-KR 을 사용한다<br>
	 ****************************************************************************<br>
	 * request (Agent, remoteIp 를 값으로 생성)<br>
	 * sUrl : 넘어갈 주소<br>
	 * pUrl : HashMap의 형태의 데이터를  ("key",value) 형태로 가져감<br>
	 * sTimeOut : 연결 시 timeout시간<br>
	 * charset : 통신 data encoding<br>
	 * log_path : 로그의 파일 위치<br>
	 ****************************************************************************<br>
	 */
	public String kcpPayment(HttpServletRequest request,String sUrl,HashMap pUrl,String sTimeOut,String charset,String log_path) {
		
		// A "ClientTraceNo" key in pUrl would replace the instance trace number in all later logs.
		dataParser.putAll(pUrl);
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+
				new StringBuffer(" ※ ").toString() 																							   +
				new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(pUrl.toString()).append(", ").append("sTimeOut=").append(sTimeOut).append(", ").append("charset=").append(charset).toString());	
	
		// A null charset falls back to "EUC-KR" for the connection, while the log line above still
		// prints the null.
		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),sTimeOut,nvlStr(charset,"EUC-KR"),log_path,getEnc_mod());
	}
	/** request, url, hash 생성을 위한 값 생성
	 *  
	 * request (Agent, remoteIp 를 값으로 생성)
	 * sUrl : 넘어갈 주소
	 * pUrl : HashMap의 형태의 데이터를  ("key",value) 형태로 가져감
	 * sTimeOut : 연결 시 timeout시간
	 * log_path : 로그의 파일 위치
	 */
	public String kcpPayment(HttpServletRequest request,String sUrl,HashMap pUrl,String sTimeOut,String log_path) {
		
		// Map form with caller timeout and fixed "EUC-KR" charset.
		dataParser.putAll(pUrl);
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+
				new StringBuffer(" ※ ").toString() 																							   +
				new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(pUrl.toString()).append(", ").append("sTimeOut=").append(sTimeOut).toString());	
	
		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),sTimeOut,"EUC-KR",log_path,getEnc_mod());
	}

	
	/** request, url, hash 생성을 위한 값 생성
	 * 
	 * request (Agent, remoteIp 를 값으로 생성)
	 * sUrl : 넘어갈 주소
	 * ParamData : ParamData클래스 형태 (setParam 형태로 mapping 되어야 함)
	 * log_path : 로그의 파일 위치
	 */
	public String kcpPayment(HttpServletRequest request,String sUrl,ParamData pUrl,String log_path) {
		// getMapParamData is called again for the log below, so the logged map is rebuilt from
		// pUrl rather than taken from dataParser.
		dataParser.putAll(getMapParamData(pUrl));
		
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
								new StringBuffer(" ※ ").toString() 																							   +
								new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(getMapParamData(pUrl).toString()).toString());	

		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),"3","EUC-KR",log_path,getEnc_mod());
	}
	
	/** request, url, hash 생성을 위한 값 생성
	 *	스마트폰 인증 형식의 kcpPayment<br>
	 * tr_mode = false : test<br>
	 * tr_mode = true  : real<br>
	 * request (Agent, remoteIp 를 값으로 생성)
	 * pUrl : ParamData클래스 형태 (setParam 형태로 mapping 되어야 함)
	 * log_path : 로그의 파일 위치
	 */
	public String kcpPaymentSmartPhone(HttpServletRequest request, boolean tr_mode, ParamData pUrl,String log_path) {
		// tr_mode selects the host only. True sends to the live host, false to the test host on
		// port 8100.
		dataParser.putAll(getMapParamData(pUrl));
		
		String sUrl = "";
		
		
		if(tr_mode) sUrl = "https://smpay.pg-gateway.example/passSoap.do";
		else		sUrl = "https://devpggw.pg-gateway.example:8100/passSoap.do";
		
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
								new StringBuffer(" ※ ").toString() 																							   +
								new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(getMapParamData(pUrl).toString()).toString());	

		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),"3","EUC-KR",log_path,getEnc_mod());
	}
	
	/** request, url, hash 생성을 위한 값 생성
	 *	스마트폰 인증 형식의 kcpPayment<br>
	 * tr_mode = false : test<br>
	 * tr_mode = true  : real<br>
	 **************************************************************************<br>
	 * request (Agent, remoteIp 를 값으로 생성)<br>
	 * pUrl : ParamData클래스 형태 (setParam 형태로 mapping 되어야 함)<br>
	 * charset : 통신 data encoding<br>
	 * log_path : 로그의 파일 위치<br>
	 **************************************************************************<br>
	 */
	public String kcpPaymentSmartPhone(HttpServletRequest request, boolean tr_mode, ParamData pUrl,String charset, String log_path) {
		// Same as the four-argument smartphone form, but with a caller charset defaulting to
		// "EUC-KR" when null.
		dataParser.putAll(getMapParamData(pUrl));
		
		String sUrl = "";
		
		if(tr_mode) sUrl = "https://smpay.pg-gateway.example/passSoap.do";
		else		sUrl = "https://devpggw.pg-gateway.example:8100/passSoap.do";
		
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
								new StringBuffer(" ※ ").toString() 																							   +
								new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(getMapParamData(pUrl).toString()).append(", ").append("charset=").append(charset).toString());	

		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),"3",nvlStr(charset,"EUC-KR"),log_path,getEnc_mod());
	}
	
	/** request, url, hash 생성을 위한 값 생성
	 * 
	 * request (Agent, remoteIp 를 값으로 생성)
	 * sUrl : 넘어갈 주소
	 * ParamData : ParamData클래스 형태 (setParam 형태로 mapping 되어야 함)
	 * sTimeOut : 연결 시 timeout시간
	 * log_path : 로그의 파일 위치
	 */
	public String kcpPayment(HttpServletRequest request,String sUrl,ParamData pUrl,String sTimeOut,String log_path) {
		// ParamData form with a caller timeout and fixed "EUC-KR" charset.
		dataParser.putAll(getMapParamData(pUrl));
		
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
								new StringBuffer(" ※ ").toString() 																							   +
								new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(getMapParamData(pUrl).toString()).append(", ").append("sTimeOut=").append(sTimeOut).toString());	
		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),sTimeOut,"EUC-KR",log_path,getEnc_mod());
	}
	
	/** request, url, hash 생성을 위한 값 생성
	 ****************************************************************************<br>
	 * encoding 의 지정으로 인하여 charset의 추가된 method<br>
	 * charset 이 없을 경우 EUC-KR 을 사용한다<br>
	 ****************************************************************************<br>
	 * request (Agent, remoteIp 를 값으로 생성)<br>
	 * sUrl : 넘어갈 주소<br>
	 * ParamData : ParamData클래스 형태 (setParam 형태로 mapping 되어야 함)<br>
	 * sTimeOut : 연결 시 timeout시간<br>
	 * charset : 통신 data encoding<br>
	 * log_path : 로그의 파일 위치<br>
	 ****************************************************************************<br>
	 */
	public String kcpPayment(HttpServletRequest request,String sUrl,ParamData pUrl,String sTimeOut,String charset,String log_path) {
		// ParamData form with both timeout and charset. A null charset becomes "EUC-KR".
		dataParser.putAll(getMapParamData(pUrl));
		
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
								new StringBuffer(" ※ ").toString() 																							   +
								new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(sUrl).append(", ").append("pUrl=").append(getMapParamData(pUrl).toString()).append(", ").append("sTimeOut=").append(sTimeOut).append(", ").append("charset=").append(charset).toString());	
		
		return kcpPayment(sUrl, dataParser,request.getHeader("User-Agent"),request.getRemoteAddr(),sTimeOut,nvlStr(charset,"EUC-KR"),log_path,getEnc_mod());
	}
	
	
	/** PP_CLI 통신 method
	 * <b>strKey 는 RSA 암호화 key(encData_key)로 사용된다</b><br>
	 * 해당 method는 EUC-KR형식으로 전달 받으며, 테스트 및 서비스시 HOST 확인 할 것<br>
	 * TEST = 0<br>
	 * SERVICE = 1<br>
	 * 그 외 : dataParser 의 sUrl 값 사용<br>
	 */
	public HashMap kcpPayment_PP_CLI(int tr_mode,ParamData pUrl,String sTimeOut,String strKey,String log_path) throws DOMException, Exception {
		// Returns a map parsed from the XML reply, or null when tr_mode is neither 0 nor 1 and no
		// "sUrl" key is set.
		HttpJsonXml hjx = new HttpJsonXml();
				
		String kUrl = "";
		//dataParser 에 param값 넣어줌
		dataParser.putAll(getMapParamData(pUrl));
		// Set after putAll so strKey always wins over an "encData_key" in pUrl. manager reads it
		// as the RSA key.
		dataParser.put("encData_key",strKey);
		
		//테스트 호스트일 경우
		if(tr_mode==0)	 		kUrl = "http://10.0.0.89/Pay/module/nfc_auth/pp_cli_hub.jsp";
		//서비스 호스트일 경우
		else if(tr_mode==1)		kUrl = "https://pay.pg-gateway.example/Pay/module/nfc_auth/pp_cli_hub.jsp";
		else {
			//sUrl 값대로 가져감
			kUrl = nvlStr(dataParser.get("sUrl"));
			//sUrl 값이 없을 경우
			if(kUrl.equals("")) return null;					
		}
		
		// Agent and remoteIp are sent as empty strings here, and enc_mod is forced to 1 (RSA)
		// whatever "enc_mod" holds.
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
								new StringBuffer(" ※ ").toString() 																							   +
								new StringBuffer(logRPad("ConnectionKCP Request "," ",27)).append("Data → ").append("sUrl=").append(kUrl).append(", ").append("pUrl=").append(getMapParamData(pUrl).toString()).append(", ").append("sTimeOut=").append(sTimeOut).toString());	

		//리턴받을 XML 값 파싱
		hjx.setJavaXML(kcpPayment(kUrl, dataParser,"","",sTimeOut,"EUC-KR",log_path,1));
		//XML값을 HashMap형식으로 반환
		return hjx.getXML_HashMap(strKey);
	}
	
	
	
	/** kcpPayment<br>
	 * HashSetting을 하기위한 값 생성<br>
	 * agent,addr,timeOut,charset,log_path,enc_mod<br>
	 * <b>enc_mod : 0(해쉬),1(RSA)</b><br>
	 */
	public String kcpPayment(String sUrl,HashMap pUrl,String agent,String addr, String sTimeOut,String charset, String log_path,int enc_mod) {
		// Single path into manager. Every overload above ends here.
		return manager(sUrl, pUrl, agent, addr, sTimeOut,charset, log_path,enc_mod);
	}
	
	/**
	 * Missing or empty "enc_mod" gives 0 (hash mode), and so does a value nvlInt cannot read as a
	 * number, per the default of 0.
	 */
	private int getEnc_mod() {
		// Any other integer reaches manager and makes it log an error and return null.
		return nvlInt(nvlStr(dataParser.get("enc_mod")),0);
	}	
}
