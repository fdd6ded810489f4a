/*
 * Checks a JSON, XML or colon-delimited response for tampering and reduces it to a code and
 * message. hashCheck concatenates three request parameters with five response fields, hashes them
 * through OpenHash.ShuffleHashString using the hashData_type parameter, and compares the result
 * with the response's own hashData field. On a mismatch it replaces the response with an error
 * body in the same format. responseCheck then reads Code and Message from the body and returns
 * them as a two-element array. Both methods choose the format from response_type, compared in
 * upper case.
 */
package kr.co.dratelix.net.connection.util;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ResponseUtil extends Log {

	
	/**
	 * Returns ret_data unchanged when the hashes match. Parse exceptions from HttpJsonXml
	 * propagate to the caller.
	 */
	protected String hashCheck(HashMap pUrl,String ret_data) throws SAXException, IOException, ParserConfigurationException
	{
		HttpJsonXml hj = new HttpJsonXml();
		OpenHash oh = new OpenHash();
		String org_hash_str = "";
		String  hashData = "";
		
		// The concatenation order (good_mny, ordr_idxx, site_cd, then request_URI, PayUrl,
		// approvalKey, traceNo, paymentMethod) forms the hash input, so reordering these lines
		// changes every computed hash.
		org_hash_str = nvlStr(pUrl.get("good_mny"));
		org_hash_str = org_hash_str + nvlStr(pUrl.get("ordr_idxx"));
		org_hash_str = org_hash_str + nvlStr(pUrl.get("site_cd"));

			if(nvlStr(pUrl.get("response_type")).toUpperCase().equals("JSON"))
			{
				hj.setJavaJson(ret_data);
				org_hash_str = org_hash_str + nvlStr(hj.getJsonStr("request_URI"));
				org_hash_str = org_hash_str + nvlStr(hj.getJsonStr("PayUrl"));
				org_hash_str = org_hash_str + nvlStr(hj.getJsonStr("approvalKey"));	
				org_hash_str = org_hash_str + nvlStr(hj.getJsonStr("traceNo"));
				org_hash_str = org_hash_str + nvlStr(hj.getJsonStr("paymentMethod"));
				
				hashData = nvlStr(hj.getJsonStr("hashData"));
			}
			else if(nvlStr(pUrl.get("response_type")).toUpperCase().equals("XML"))
			{				
				
				hj.setJavaXML(ret_data);
				org_hash_str = org_hash_str + nvlStr(hj.getXMLStr("request_URI"));
				org_hash_str = org_hash_str + nvlStr(hj.getXMLStr("PayUrl"));				
				org_hash_str = org_hash_str + nvlStr(hj.getXMLStr("approvalKey"));							
				org_hash_str = org_hash_str + nvlStr(hj.getXMLStr("traceNo"));
				org_hash_str = org_hash_str + nvlStr(hj.getXMLStr("paymentMethod"));
				
				hashData = nvlStr(hj.getXMLStr("hashData"));
			}
			
			// When response_type is neither JSON nor XML, hashData stays empty and only the
			// request fields are hashed. A mismatch then returns an empty string, because neither
			// branch below rebuilds ret_data.
			if(!hashData.equals(nvlStr(oh.ShuffleHashString(org_hash_str,nvlStr(pUrl.get("hashData_type"))))))
			{
				ret_data = "";
				if(nvlStr(pUrl.get("response_type")).toUpperCase().equals("JSON"))
				{
					// Anonymous HashMap subclass whose initializer block fills the error Code
					// "XXXX" and its message before serialization.
					ret_data = hj.setHsahJsonStr(new HashMap() {{
											put("Code","XXXX");
				                            put("Message","데이터 위변조 확인 바랍니다");
				                       }});
				}
				else if(nvlStr(pUrl.get("response_type")).toUpperCase().equals("XML"))
				{
					
					String tmp ="";
						// Each literal is trimmed so the padding disappears and the XML is built
						// as one line. The encoding attribute comes from encoding_trans, with
						// "EUC-KR" passed as the fallback.
						tmp += "<?xml version=\"1.0\" encoding=\""+nvlStr(pUrl.get("encoding_trans"),"EUC-KR")+"\" ?> ".trim();
						tmp += "<response>                                                                                     ".trim();
						tmp += "    <data>                                                                                     ".trim();
						tmp += "        <Code>XXXX</Code>                                                                      ".trim();
						tmp += "        <Message>데이터 위변조 확인 바랍니다</Message>										 	   ".trim();					
						tmp += "    </data>                                                                                    ".trim();
						tmp += "</response>                                                                                    ".trim();
				        ret_data = tmp;
				}
				
			}

			return ret_data;
	}
	
	protected String[] responseCheck(HashMap pUrl,String ret_data)
	{
		HttpJsonXml hj = new HttpJsonXml();
		// Index 0 holds the code and index 1 the message. "0000" always gets the fixed success
		// text instead of the response's Message.
		String[] res = new String[2];
		
		
		
		if(nvlStr(pUrl.get("response_type")).toUpperCase().equals("JSON"))
		{
			hj.setJavaJson(ret_data);
			
			if(nvlStr(hj.getJsonStr("Code")).equals("0000"))
			{
				res[0] = "0000";
				res[1] = "정상";
				
			}
			else
			{
				res[0] = nvlStr(hj.getJsonStr("Code"));
			    res[1] = nvlStr(hj.getJsonStr("Message"));
			   
			}
		}
		else if(nvlStr(pUrl.get("response_type")).toUpperCase().equals("XML"))
		{				
			String code = "";
			String Message = "";
			// XML failures are not rethrown. They become the codes EXSA, EXIO or EXPC with the
			// exception message.
			try{
				hj.setJavaXML(ret_data);
				
				code = nvlStr(hj.getXMLStr("Code"));
				Message = nvlStr(hj.getXMLStr("Message"));
			} catch (SAXException e) {
				e.printStackTrace();

                code = "EXSA";
                Message = e.getMessage();
                
            } catch (IOException e) {
                e.printStackTrace();
                
                code = "EXIO";
                Message = e.getMessage();
                
            } catch (ParserConfigurationException e) {
                e.printStackTrace();

                code = "EXPC";
                Message = e.getMessage();
                
            }
			
			if(code.equals("0000"))
			{
				res[0] = "0000";
				res[1] = "정상";
				
			}
			else
			{	
				res[0] = code;
			    res[1] = Message;
			}
		}
		else
		{
			// Plain text is split on ':' and needs more than three parts. The message is the third
			// field, so "0001:x:Bad:y" gives {"0001","Bad"}. "0000:ok" has two parts and yields
			// EXOB with the count 2. Trailing empty parts are dropped by split, so "a:b:c:" counts
			// as three.
			String[] tem = ret_data.split(":");
			
			if(tem.length>3)
			{
				if(tem[0].equals("0000"))
				{
					res[0] = "0000";
					res[1] = "정상";
					
				}
				else
				{	
					res[0] = tem[0];
				    res[1] = tem[2];
				}
			}
			else
			{
					res[0] = "EXOB";				
				    res[1] = new StringBuffer("길이 확인 : ").append(tem.length).append(" 개").toString();					    
			}
		}
		
		return res;
	}
}
