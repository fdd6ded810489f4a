/*
 * Hashes a string with a MessageDigest algorithm named by the caller, with "MD5" as the nvlStr
 * fallback, and renders the digest as lowercase hex. ShuffleHashString calls HashString_byte, and
 * for any algorithm other than MD5 it rotates the first five hex characters to the end.
 */
package kr.co.dratelix.net.connection.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OpenHash extends Nvl
{
    protected String HashString_byte (String strInput , String hashData_type)
    {
        byte[] arrBuf = null;
        int            iLen    = 0;
        MessageDigest  clsDigest  = null;
        StringBuffer   clsBuffer = null;

        // An unknown algorithm name makes the method return null instead of throwing.
        try                  { clsDigest   = MessageDigest.getInstance(nvlStr(hashData_type, "MD5"));}
        catch (NoSuchAlgorithmException e) { return null;  }

        // getBytes uses the platform default charset, so the same text can hash differently under
        // another default.
        clsDigest.update(strInput.getBytes());

        arrBuf  = clsDigest.digest();
        iLen    = arrBuf.length;
        clsBuffer = new StringBuffer();

        if (clsBuffer == null) return null;

        for (int i = 0; i < iLen; i++)
        {
            // Masking with 0xFF turns the signed byte into 0..255, and a one-digit result is
            // zero-padded, so every byte gives two characters: -1 gives "ff" and 10 gives "0a".
            String tmp = Long.toHexString(arrBuf[i] & 0xFF);

            clsBuffer.append((tmp.length() == 1)? ("0" + tmp): tmp);
        }

        return clsBuffer.toString();
    }

    public String ShuffleHashString( String strInput , String hashData_type) {
        String[] temp             = new String[3];
        String ret_hash_str          = "";

        ret_hash_str   = HashString_byte  ( strInput , nvlStr(hashData_type, "MD5"));  //encrypt_type, MD5, SHA-256, SHA-512

        // The check uses the same fallback as the hash call, so it matches the algorithm that was
        // actually used. A null hash from an unknown algorithm skips the shuffle and is returned
        // as null.
        if (ret_hash_str != null && !nvlStr(hashData_type, "MD5").equals("MD5")) { //MD5 일경우 shuffle 하지 않음.
            temp[0]        = ret_hash_str.substring( 0  ,  5);
            temp[1]        = ret_hash_str.substring( 5  , 10);
            temp[2]        = ret_hash_str.substring(10 );

            // For example, "abcde12345f…" becomes "12345f…abcde".
            ret_hash_str  = temp[1] + temp[2] + temp[0]; // [1], [2], [0] 순서
        }

        return ret_hash_str;
    }
}
