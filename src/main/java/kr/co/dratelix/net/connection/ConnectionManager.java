/*
 * Sends one payment request built from a parameter map and returns the response text, or null on
 * an encryption, mode or hash-check failure. The manager method first adds Agent and remoteIp to
 * the caller's map. With enc_mode 0 it may add a SHA-256 hashData. With enc_mode 1 it swaps the
 * map for the result of RSA_EncData. It then sends the serialized map through soapConnection and
 * logs the reply, verifies the hash only if it was generated here, and takes the code and message
 * from responseCheck. A reply containing "Exception" is turned into an EX00 body shaped by
 * response_type.
 */
package kr.co.dratelix.net.connection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import kr.co.dratelix.net.connection.util.ConnURI;
import kr.co.dratelix.net.connection.util.Crypto;
import kr.co.dratelix.net.connection.util.OpenHash;

import org.json.simple.JSONValue;
import org.xml.sax.SAXException;

/** connect관리를 하는 클래스 <br>
 * ***************************************************************************<br>
 * 해당 클래스의 manager 부분은 <br>
 * 1) enc_mode 에 따라 hashData 생성 또는 RSA 암호화<br>
 * 2) soapConnection - 해당 url에 대한 request,response를 생성 및 받아냄<br>
 * 3) responseCheck - 받아낸값에 대한 resCheck<br>
 * 4) writeLog 로 결과값을 기록<br>
 * ***************************************************************************<br> 
 */

public class ConnectionManager extends ConnURI {

	/** 실제로 넘어갈 url,map,로그 path를 가져가 값을 return
	 * Agent, remoteIp 값을 map 에 넣어 전송<br>
	 * <b>enc_mod : 0(해쉬),1(RSA)</b><br>
	 */
	protected String manager(String sUrl,HashMap dataParser,String agent, String addr, String sTimeOut,String charset, String log_path,int enc_mode) {
		// OpenHash is used only in the enc_mode 0 branch, to build hashData.
		OpenHash oh = new OpenHash();
		
		// Set to true only when hashData is generated below, so hashCheck later runs only for
		// hashes made here; a hashData supplied by the caller is sent without that check.
		boolean hash_use = false;
		String ret_data = "";		
		String org_hash_str = "";
		// Slot 0 holds the result code and slot 1 the message; responseCheck fills both, or the
		// EX00 branch does.
		String[] conn_code = new String[2];
		
		// These puts change the caller's map, so Agent and remoteIp remain in it after the call
		// and, in RSA mode, are also passed into RSA_EncData.
		dataParser.put("Agent", agent);
		dataParser.put("remoteIp", addr);
		
		//enc_mode : 0(hash),1(rsa)
		if(enc_mode==0) {
			//hashData 가 없고 응답이 JSON/XML 일 때만 hashData 생성
			if( 	nvlStr(dataParser.get("hashData")).equals("") 
					&& (nvlStr(dataParser.get("response_type")).toUpperCase().equals("JSON")
					|| 	nvlStr(dataParser.get("response_type")).toUpperCase().equals("XML")	)) {
				
				// The hash source is the plain concatenation of good_mny, ordr_idxx and site_cd,
				// e.g. "1000", "A1" and "S9" give "1000A1S9"; Agent and remoteIp are not part of
				// it.
				hash_use = true;				
				
				//good_mny + ordr_idxx + site_cd 로 hash 원문 생성
				org_hash_str = new StringBuffer().append(nvlStr(dataParser.get("good_mny")))
												.append(nvlStr(dataParser.get("ordr_idxx")))
												.append(nvlStr(dataParser.get("site_cd"))).toString();

				// hashData_type travels with the request so the receiver knows which algorithm
				// produced hashData.
				dataParser.put("hashData_type", "SHA-256");								

				dataParser.put("hashData", nvlStr(oh.ShuffleHashString(org_hash_str,"SHA-256")));		
			}
		}
		else if(enc_mode==1) {
			//RSA 처리부분
			try {
				// If RSA_EncData throws, the error is logged at levels 2 and 3 and null is
				// returned before any connection is made.
				Crypto cr = new Crypto();
				//RSA 형식으로 변환하여서 반환값 가져옴
				dataParser = cr.RSA_EncData(dataParser, nvlStr(dataParser.get("encData_key")));
				
				//resultvalue type -> XML
				dataParser.put("response_type", "XML");
				//hash타입 RSA라고 정의함
				dataParser.put("hashData_type","RSA");
				
			} catch (Exception e) {
				e.printStackTrace();
				writeLog(log_path,2, new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString() + 
								  new StringBuffer(" ● ").toString()                          + 
								  new StringBuffer(logRPad("RSA Exception"," ",27)).append("Err  → ").append("[Exception]").append(e.getMessage()).toString());
				writeLog(log_path,3, new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString() + 
						  		  new StringBuffer(" ● ").toString()                          + 
						  		  new StringBuffer(logRPad("RSA Exception"," ",27)).append("Err  → ").append("[Exception]").append(e.getMessage()).toString());
				return null;
			}
		} else {
			// Any enc_mode other than 0 or 1 is logged at levels 2 and 3 and returns null before
			// sending.
			writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+
					new StringBuffer(" ● ").toString()																						  +
					new StringBuffer(logRPad("enc_mode value"," ",27)).append("Err  → ").append("[enc_mode]").append(enc_mode).toString());
			writeLog(log_path,3,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+
					new StringBuffer(" ● ").toString()																						  +
					new StringBuffer(logRPad("enc_mode value"," ",27)).append("Err  → ").append("[enc_mode]").append(enc_mode).toString());
			return null;
		}
		
		// Only UnsupportedEncodingException is caught here; its message is prefixed with
		// "Exception : " so the indexOf check below sends it to the EX00 branch.
		try {
		
			writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+
								new StringBuffer(" ① ").toString() 																							  +
								new StringBuffer(logRPad("ConnectionManager Request "," ",27)).append("Info → ").append("Req_Data=").append(string_ParameterMap(dataParser,true)).toString());
			
			// The same string_ParameterMap(dataParser,true) output that was logged just above is
			// sent as the request body.
			ret_data = soapConnection(sUrl,string_ParameterMap(dataParser,true),sTimeOut,charset,log_path);
		} catch (UnsupportedEncodingException e1) {			
			ret_data = new StringBuffer().append("Exception : ").append(e1.getMessage()).toString();			
		}
		
		writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
							new StringBuffer(" ② ").toString() 																							   +
							new StringBuffer(logRPad("ConnectionManager Response "," ",27)).append("Info → ").append("Res_Data=").append(ret_data).toString());	
		
		// indexOf matches "Exception" anywhere in ret_data, so any reply containing that word
		// takes the EX00 path instead of responseCheck.
		if(ret_data.indexOf("Exception")==-1) {
			if(enc_mode==0) {
				// hashCheck replaces ret_data with its result; each of its three exception types
				// is logged at levels 2 and 3 and returns null.
				if(hash_use) {				
					try {
						//return data값인 dataParser 의 data_type 에 따라서  값 반환
						ret_data = hashCheck(dataParser,ret_data);
					} catch (SAXException e) {
						writeLog(log_path,2, new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString() + 
							  		  new StringBuffer(" ● ").toString()                          + 
							  		  new StringBuffer(logRPad("Hash Exception"," ",27)).append("Err  → ").append("[SAXException]").append(e.getMessage()).toString());
						writeLog(log_path,3, new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString() + 
						  		  new StringBuffer(" ● ").toString()                          + 
						  		  new StringBuffer(logRPad("Hash Exception"," ",27)).append("Err  → ").append("[SAXException]").append(e.getMessage()).toString());
						e.printStackTrace();
						return null;
					} catch (IOException e) {
						writeLog(log_path,2, new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString() + 
						  		  new StringBuffer(" ● ").toString()                          + 
						  		  new StringBuffer(logRPad("Hash Exception"," ",27)).append("Err  → ").append("[IOException]").append(e.getMessage()).toString());
						writeLog(log_path,3, new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString() + 
						  		  new StringBuffer(" ● ").toString()                          + 
						  		  new StringBuffer(logRPad("Hash Exception"," ",27)).append("Err  → ").append("[IOException]").append(e.getMessage()).toString());
						e.printStackTrace();
						return null;
					} catch (ParserConfigurationException e) {
						writeLog(log_path,2, new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString() + 
						  		  new StringBuffer(" ● ").toString()                          + 
						  		  new StringBuffer(logRPad("Hash Exception"," ",27)).append("Err  → ").append("[ParserConfigurationException]").append(e.getMessage()).toString());
						writeLog(log_path,3, new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString() + 
						  		  new StringBuffer(" ● ").toString()                          + 
						  		  new StringBuffer(logRPad("Hash Exception"," ",27)).append("Err  → ").append("[ParserConfigurationException]").append(e.getMessage()).toString());
						e.printStackTrace();
						return null;
					}
				}	
			} else if(enc_mode!=1) {
				writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+
						new StringBuffer(" ● ").toString()																						  +
						new StringBuffer(logRPad("enc_mode value"," ",27)).append("Err  → ").append("[enc_mode]").append(enc_mode).toString());
				writeLog(log_path,3,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+
						new StringBuffer(" ● ").toString()																						  +
						new StringBuffer(logRPad("enc_mode value"," ",27)).append("Err  → ").append("[enc_mode]").append(enc_mode).toString());
				return null;
			}
			// In RSA mode ret_data reaches responseCheck unchanged, since no hash check runs.
			conn_code = responseCheck(dataParser,ret_data);
		} else {
			String tmp = "";
			conn_code[0] = "EX00";
			conn_code[1] = ret_data;
			
			// This comparison is case-sensitive, unlike the upper-cased test in the hash branch,
			// so a value such as "json" falls through to the plain-text form.
			if(nvlStr(dataParser.get("response_type")).equals("JSON"))	{
				// JSONValue.escape makes the message safe inside a JSON string, e.g.
				// {"Code":"EX00","Message":"Exception : x"}.
				tmp = new StringBuffer()
						.append("{")
						.append("\"Code\"").append(":")
						.append("\"").append(conn_code[0]).append("\"")
						.append(",")
						.append("\"Message\"").append(":")
						.append("\"").append(JSONValue.escape(conn_code[1])).append("\"")
						.append("}")
						.toString();
			} else if(nvlStr(dataParser.get("response_type")).equals("XML")) {
				// The XML encoding attribute comes from encoding_trans, or EUC-KR when that yields
				// the default; trim drops the padding appended after each fragment.
				tmp += new StringBuffer().append("<?xml version=\"1.0\" encoding=\"")
						.append(					nvlStr(dataParser.get("encoding_trans"),"EUC-KR")
						 ) .append("\" ?>")
						.append("  ").toString().trim();
				tmp += new StringBuffer() .append("<response>")
						.append("                                                                                            ").toString().trim();
				tmp += new StringBuffer() .append("    <data>")
						.append("                                                                                            ").toString().trim();
				tmp += new StringBuffer() .append("        <Code>") .append(conn_code[0]).append( "</Code>").toString();
				// The ampersand is replaced first so the entities added for < and > are not
				// escaped a second time.
				tmp += new StringBuffer() .append("        <Message>")	.append(conn_code[1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</Message>").toString();
				tmp += new StringBuffer() .append("    </data>")
						.append("                                                                                           ").toString().trim();
				tmp += new StringBuffer() .append("</response>")
						.append("                                                                                           ").toString().trim();
				
			} else {
				// Colons in the message are swapped for full-width colons so they cannot clash
				// with the separators, e.g. "Exception : bad" becomes "EX00::Exception ： bad:::".
				tmp = new StringBuffer().append("EX00::")
						.append(	conn_code[1].replaceAll(":", "："))
						.append(":::").toString();
			}
			
			ret_data = tmp;
		}		
		
		
		// Code 0000 is logged at level 2 only; any other code, including EX00, is also written at
		// level 3.
		if(conn_code[0].equals("0000")) {
			writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
					new StringBuffer(" ③ ").toString() 																							   +
					new StringBuffer(logRPad("ConnectionManager End "," ",27)).append("Info → ").append("Code=0000, Message=정상").toString());	
		} else {
			writeLog(log_path,2,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
					new StringBuffer(" ③ ").toString() 																							   +
					new StringBuffer(logRPad("ConnectionManager End "," ",27)).append("Err  → ").append("Code=").append(conn_code[0]).append(", ").append("Message=").append(conn_code[1]).toString());	
			writeLog(log_path,3,new StringBuffer("[").append(dataParser.get("ClientTraceNo")).append("]").toString()+ 
					new StringBuffer(" ※ ").toString() 																							   +
					new StringBuffer(logRPad("ConnectionManager End "," ",27)).append("Err  → ").append("Code=").append(conn_code[0]).append(", ").append("Message=").append(conn_code[1]).toString());				
		}

		// Returns the hash-checked reply when hashData was generated here, the raw reply
		// otherwise, or the EX00 body built above.
		return ret_data;
	}

	
}
