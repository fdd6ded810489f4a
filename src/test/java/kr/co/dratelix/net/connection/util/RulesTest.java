/*
 * Checks the RequestUtil and OpenHash rules that ConnectionKCP's calls rest on: query-string
 * parsing, rebuilding a parameter string, reply hash checks, response codes, and the shuffled
 * digest.
 */
package kr.co.dratelix.net.connection.util;

import static org.junit.Assert.*;

import java.util.HashMap;

import kr.co.dratelix.net.connection.ConnectionKCPTest;

import org.junit.Test;

/** The parsing, hash and reply rules that ConnectionKCP's calls rest on. */
public class RulesTest {

	final RequestUtil util = new RequestUtil();

	static HashMap request(String responseType) {
		HashMap request = ConnectionKCPTest.order(responseType);
		request.put("hashData_type", "SHA-256");
		return request;
	}

	@Test
	public void queryStringParsing() throws Exception {
		// The leading '?' is dropped and '+' becomes a space, while %2B stays undecoded. A key
		// with an empty value, d, is left out.
		HashMap parsed = util.String_paser("?a=1&b=x%2By&c=hello+world&d=");

		assertEquals("1", parsed.get("a"));
		assertEquals("x%2By", parsed.get("b"));
		assertEquals("hello world", parsed.get("c"));
		assertFalse(parsed.containsKey("d"));

		HashMap map = new HashMap();
		map.put("a", "1");
		map.put("e", "");
		map.put("f", " ");
		// With true, both the empty value and the blank " " are dropped.
		assertEquals("a=1", util.string_ParameterMap(map, true));
	}

	@Test
	public void tamperedReplyGivesXXXX() throws Exception {
		// A hashData that does not match turns the reply's Code into XXXX.
		String json = util.hashCheck(request("JSON"), "{\"Code\":\"0000\",\"traceNo\":\"T1\",\"hashData\":\"forged\"}");
		assertTrue(json, json.contains("\"Code\":\"XXXX\""));

		String xml = util.hashCheck(request("XML"), "<response><data><Code>0000</Code><traceNo>T1</traceNo><hashData>forged</hashData></data></response>");
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"EUC-KR\" ?><response><data><Code>XXXX</Code>"));
	}

	@Test
	public void responseCheckCodes() {
		assertArrayEquals(new String[] {"0000", "정상"}, util.responseCheck(request("JSON"), "{\"Code\":\"0000\",\"Message\":\"anything\"}"));
		// A plain-text reply with an unknown code gives EXOB, and an unclosed XML reply gives
		// EXSA.
		assertEquals("EXOB", util.responseCheck(request(""), "9999:x:msg")[0]);
		assertEquals("EXSA", util.responseCheck(request("XML"), "<response><data>")[0]);
	}

	@Test
	public void shuffleHash() {
		OpenHash oh = new OpenHash();

		assertEquals("900150983cd24fb0d6963f7d28e17f72", oh.ShuffleHashString("abc", "MD5"));
		// The SHA-256 of "abc" is ba7816bf… and its shuffled form moves the first five hex digits
		// "ba781" to the end. MD5 is left unshuffled.
		assertEquals("6bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad" + "ba781", oh.ShuffleHashString("abc", "SHA-256"));
	}
}
