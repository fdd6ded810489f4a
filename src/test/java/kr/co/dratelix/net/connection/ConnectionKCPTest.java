/*
 * Runs ConnectionKCP's public payment calls against the local HTTP/HTTPS gateway started from
 * stubs/Gateway.java, then checks the replies and the log files the calls write under
 * target/test-log. startGateway must finish before any test. The log helper finds one call's log
 * lines through that instance's ClientTraceNo. That gateway answers N001 when hashData matches
 * good_mny + ordr_idxx + site_cd and H001 when it does not, so an N001 reply also shows that the
 * request's hash was accepted.
 */
package kr.co.dratelix.net.connection;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import kr.co.dratelix.net.connection.dto.ParamData;
import kr.co.dratelix.net.connection.util.HttpJsonXml;

import org.junit.BeforeClass;
import org.junit.Test;

/** The public calls of ConnectionKCP against the gateway stand-in (stubs/Gateway.java), which this class starts. */
public class ConnectionKCPTest {

	/**
	 * Made absolute so that log paths do not depend on the working directory.
	 */
	static final String LOG = new File("target/test-log").getAbsolutePath();
	static final HttpServletRequest REQUEST = (HttpServletRequest) Proxy.newProxyInstance(ConnectionKCPTest.class.getClassLoader(),
			new Class[] {HttpServletRequest.class}, (proxy, method, args) -> method.getName().equals("getRemoteAddr") ? "127.0.0.1" : "JUnit");

	@BeforeClass
	public static void startGateway() throws Exception {
		new File(LOG).mkdirs();
		// If port 8080 already accepts connections, an earlier run's gateway is reused and no
		// process is started.
		if (listening(8080)) return;
		Process gateway = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Gateway.java").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(gateway::destroy));
		// Waits at most 300 × 100 ms = 30 s for both 8080 and 8100. A timeout does not fail here;
		// the tests fail later on their connections.
		for (int i = 0; i < 300 && !(listening(8080) && listening(8100)); i++) Thread.sleep(100);
	}

	static boolean listening(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The lines of today's info or err log that carry this instance's trace number. */
	static String log(ConnectionKCP kcp, String kind) throws Exception {
		Date now = new Date();
		// Builds LOG/<yyMM>/<dd>_kcp_conn_<kind>.log from today's date, so the kind "err" reads
		// the day's _kcp_conn_err.log.
		File f = new File(LOG, new SimpleDateFormat("yyMM").format(now) + "/" + new SimpleDateFormat("dd").format(now) + "_kcp_conn_" + kind + ".log");
		StringBuilder lines = new StringBuilder();
		// Keeps only lines containing "[" + ClientTraceNo + "]", which leaves out lines from other
		// instances. readAllLines throws if no log was written today.
		for (String line : Files.readAllLines(f.toPath())) if (line.contains("[" + kcp.dataParser.get("ClientTraceNo") + "]")) lines.append(line).append('\n');
		return lines.toString();
	}

	public static HashMap order(String responseType) {
		HashMap data = new HashMap();
		data.put("site_cd", "T0000");
		data.put("ordr_idxx", "ORD-1");
		data.put("good_mny", "1004");
		data.put("pay_method", "CARD");
		data.put("response_type", responseType);
		return data;
	}

	@Test
	public void hashModeRequestComesBackCheckedAndLogged() throws Exception {
		ConnectionKCP kcp = new ConnectionKCP();
		HashMap data = order("JSON");
		data.put("card_no", "4658877181000000");
		String reply = kcp.kcpPayment(REQUEST, "http://127.0.0.1:8080/pay.do", data, LOG);

		assertTrue(reply, reply.startsWith("{\"Code\":\"N001\""));   // unpaid: the stand-in accepted the request's hashData
		assertTrue(reply, reply.contains("\"request_URI\":\"/pay.do\""));
		String info = log(kcp, "info");
		assertTrue(info, info.contains(" ① ") && info.contains("Req_Data=") && info.contains("hashData=")
				&& info.contains(" ② ") && info.contains(" ③ ") && info.contains("Code=N001"));
		// The card number must appear only masked in the info log.
		assertTrue(info, info.contains("card_no=****") && !info.contains("4658877181000000"));
	}

	@Test
	public void smartPhoneTestHostOverHttps() throws Exception {
		ParamData pd = new ParamData();
		pd.setSite_cd("T0000");
		pd.setOrdr_idxx("ORD-2");
		pd.setGood_mny("2000");
		pd.setPay_method("CARD");
		pd.setResponse_type("XML");
		// The gateway builds PayUrl from the Host header, so the expected PayUrl shows which host
		// and port the false flag sends to, over HTTPS.
		String reply = new ConnectionKCP().kcpPaymentSmartPhone(REQUEST, false, pd, LOG);

		assertTrue(reply, reply.contains("<Code>N001</Code>") && reply.contains("<request_URI>/passSoap.do</request_URI>")
				&& reply.contains("<PayUrl>https://devpggw.pg-gateway.example:8100/pay/ORD-2</PayUrl>"));
	}

	@Test
	public void rsaRequestStopsAtSeedKcp() throws Exception {
		ParamData pd = new ParamData();
		pd.setSite_cd("T0000");
		ConnectionKCP kcp = new ConnectionKCP();

		// SEED_KCP's decrypt calls always throw, so mode 0 returns an empty map, logs the
		// exception, and sends nothing.
		assertTrue(kcp.kcpPayment_PP_CLI(0, pd, "3", "KEY", LOG).isEmpty());
		String err = log(kcp, "err");
		assertTrue(err, err.contains("RSA Exception") && err.contains("not decoded"));
		assertFalse(log(kcp, "info").contains(" ① "));   // nothing was sent

		// Mode 2 is expected to give null rather than an empty map.
		assertNull(new ConnectionKCP().kcpPayment_PP_CLI(2, pd, "3", "KEY", LOG));
	}

	@Test
	public void failedConnectionGivesEx00InTheRequestedFormat() throws Exception {
		String url = "http://127.0.0.1:1/pay.do";   // nothing listens on port 1

		assertTrue(new ConnectionKCP().kcpPayment(REQUEST, url, order("JSON"), LOG).startsWith("{\"Code\":\"EX00\",\"Message\":\"Exception : "));
		String xml = new ConnectionKCP().kcpPayment(REQUEST, url, order("XML"), LOG);
		// The EX00 reply keeps the XML declaration's EUC-KR encoding and eight spaces between the
		// Code and Message elements.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"EUC-KR\" ?><response><data>") && xml.contains("<Code>EX00</Code>        <Message>Exception : "));
		// Plain-text replies use "EX00::" and a full-width colon after "Exception".
		assertTrue(new ConnectionKCP().kcpPayment(REQUEST, url, order(""), LOG).startsWith("EX00::Exception ： "));

		// a host reply with the word in it (here in its request_URI) is carried whole, escaped, as the Message
		HttpJsonXml hj = new HttpJsonXml();
		// The reply is parsed, not matched by prefix, because it nests the gateway's JSON reply as
		// an escaped string.
		hj.setJavaJson(new ConnectionKCP().kcpPayment(REQUEST, "http://127.0.0.1:8080/Exception.do", order("JSON"), LOG));
		assertEquals("EX00", hj.getJsonStr("Code"));
		assertTrue(hj.getJsonStr("Message").startsWith("{\"Code\":\"N001\""));
		hj.setJavaXML(new ConnectionKCP().kcpPayment(REQUEST, "http://127.0.0.1:8080/Exception.do", order("XML"), LOG));
		assertEquals("EX00", hj.getXMLStr("Code"));
		assertTrue(hj.getXMLStr("Message").contains("<request_URI>/Exception.do</request_URI>"));
	}

	@Test
	public void unknownEncModGivesNullAndLogsIt() throws Exception {
		ConnectionKCP kcp = new ConnectionKCP();

		// Data given as a query string. enc_mod 2 is expected to give null and to log
		// "[enc_mode]2" in the err log.
		assertNull(kcp.kcpPayment(REQUEST, "http://127.0.0.1:8080/pay.do", "enc_mod=2&site_cd=T0000", LOG));
		assertTrue(log(kcp, "err").contains("[enc_mode]2"));
	}
}
