package kr.co.dratelix.net.connection.util;

/**
 * null 값 처리 기반 클래스 (Log, OpenHash, C_PP_CLI_CON 의 상위 클래스)
 */
public class Nvl
{
	/** null 이면 "", 그 외에는 문자열 값 */
	public String nvlStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/** null 또는 "" 이면 def */
	public String nvlStr(Object obj, String def) {
		return nvlStr(obj).equals("") ? def : obj.toString();
	}

	/** 숫자로 읽을 수 없거나 비어 있으면 def */
	public int nvlInt(String str, int def) {
		try {
			// parseInt rejects spaces, so " 3" gives def. null becomes "" and also gives def.
			return Integer.parseInt(nvlStr(str));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
