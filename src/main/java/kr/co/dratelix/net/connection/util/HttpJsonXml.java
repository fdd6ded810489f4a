package kr.co.dratelix.net.connection.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** 응답(JSON, XML) 파싱 및 JSON 문자열 생성 */
public class HttpJsonXml
{
	private JSONObject json = null;
	private Document xml = null;

	/** JSON 응답 파싱. JSON 이 아니면 getJsonStr 은 null */
	public void setJavaJson(String data) {
		Object parsed = JSONValue.parse(data);
		// A JSON array, a bare value or text json-simple cannot parse leaves json null, and every
		// getJsonStr then returns null.
		json = (parsed instanceof JSONObject) ? (JSONObject) parsed : null;
	}

	public String getJsonStr(String name) {
		Object value = (json == null) ? null : json.get(name);
		// Non-string values come back through toString, so a number 1004 gives "1004".
		return (value == null) ? null : value.toString();
	}

	public String setHsahJsonStr(HashMap map) {
		return JSONObject.toJSONString(map);
	}

	/** 이미 decode 된 문자열을 Reader 로 파싱 (XML 선언의 encoding 으로 다시 decode 하지 않음). 응답이 없으면(null) 파싱하지 않음 */
	public void setJavaXML(String data) throws SAXException, IOException, ParserConfigurationException {
		// null clears any earlier document, so getXMLStr then returns null and getXML_HashMap an
		// empty map.
		xml = (data == null) ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(data)));
	}

	/** 해당 tag 첫 element 의 text, 없으면 null */
	public String getXMLStr(String tag) {
		NodeList nodes = (xml == null) ? null : xml.getElementsByTagName(tag);
		return (nodes == null || nodes.getLength() == 0) ? null : nodes.item(0).getTextContent();
	}

	/** data element 의 tag/text map. Code, Message 외의 값은 RSA 복호화 (RSA 모드 응답) */
	public HashMap getXML_HashMap(String key) throws Exception {
		HashMap hMap = new HashMap();
		if (xml == null) return hMap;

		NodeList data = xml.getElementsByTagName("data");
		for (int i = 0; i < data.getLength(); i++) {
			// Only direct element children of each data element are read. With several data
			// elements, a later same-named tag overwrites the earlier one.
			for (Node node = data.item(i).getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE) continue;
				String name = node.getNodeName();
				String text = node.getTextContent();

				if (name.equals("Code") || name.equals("Message") || text.equals("")) hMap.put(name, text);
				else hMap.put(name, new RSACrypt().RSA_Crt_Dec(text, key));
			}
		}
		return hMap;
	}
}
