package kr.co.dratelix.net.connection.util;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.util.HashMap;
import java.util.Iterator;

/** RSA 모드(enc_mod 1)의 요청 값 암호화 */
public class Crypto extends RSACrypt
{
	/** ClientTraceNo, site_cd 를 제외한 값이 있는 항목을 RSA 암호화 후 Base64 로 변환한 map 반환 */
	public HashMap RSA_EncData(HashMap dataParser, String key) throws Exception
	{
		HashMap encMap = new HashMap();
		Iterator it = dataParser.keySet().iterator();

		while (it.hasNext()) {
			Object name = it.next();
			Object value = dataParser.get(name);

			// ClientTraceNo, site_cd, null and empty values are copied unchanged. The input map
			// itself is never modified.
			if (name.equals("ClientTraceNo") || name.equals("site_cd") || value == null || value.toString().equals("")) encMap.put(name, value);
			else encMap.put(name, Base64.encode(RSA_Crt_Enc(value.toString(), key)));
		}
		return encMap;
	}
}
