package kr.co.dratelix.net.connection.util;

/**
 * RSACrypt 의 keystore 비밀번호(rsa_key)를 복호화하는 SEED 부분. <br>
 * 이 프로젝트에서는 숨겨진 key 를 풀지 않는다: SEED/DES 복호화 코드도, key 나 비밀번호도 두지 않으며,
 * decryptDES 와 decrypt 는 항상 Exception 을 던진다. (README 참고)
 */
public class SEED_KCP
{
	protected String SECURITYKEY = "";

	protected String seedkey = "";

	/**
	 * key is ignored and no field changes, so SECURITYKEY and seedkey keep their initial values.
	 */
	protected void init(byte[] key) {
	}

	protected String decryptDES(String data) throws Exception {
		throw new Exception("SEED_KCP: the hidden key is not decoded in this project");
	}

	protected String decrypt(byte[] data) throws Exception {
		throw new Exception("SEED_KCP: the hidden key is not decoded in this project");
	}
}
