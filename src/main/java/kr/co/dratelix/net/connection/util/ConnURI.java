package kr.co.dratelix.net.connection.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/** 승인 요청 전송 (http, https) */
public class ConnURI extends RequestUtil
{
	/** data(key=value&...) 를 sUrl 로 POST 하고 응답을 charset 으로 읽어 반환 <br>
	 * 연결, 전송, 수신 실패 시 "Exception : " 과 오류 메세지 반환 <br>
	 * sTimeOut : 연결 및 수신 timeout(초), 숫자가 아니면 3초
	 */
	protected String soapConnection(String sUrl, String data, String sTimeOut, String charset, String log_path) throws UnsupportedEncodingException
	{
		// Encoded before the try, so an unknown charset throws to the caller instead of returning
		// the "Exception : " text.
		byte[] body = data.getBytes(charset);
		// Seconds become milliseconds, e.g. "5" gives 5000. "0" gives 0, which HttpURLConnection
		// treats as no timeout.
		int timeOut = nvlInt(sTimeOut, 3) * 1000;
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection) new URL(sUrl).openConnection();
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);

			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// Throws for an HTTP error status, so such replies come back as "Exception : " text.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int len; (len = in.read(buf)) != -1; ) res.write(buf, 0, len);
			in.close();

			return new String(res.toByteArray(), charset);
		} catch (Exception e) {
			writeLog(log_path, 3, new StringBuffer(" ● ").append(logRPad("ConnURI Exception", " ", 27)).append("Err  → ").append("[").append(sUrl).append("]").append(e).toString());
			return new StringBuffer().append("Exception : ").append(e.getMessage()).toString();
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
