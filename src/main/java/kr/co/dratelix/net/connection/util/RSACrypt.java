/*
 * RSA-encrypts and decrypts strings with keys held in a JKS keystore that is embedded in the class
 * as Base64 text. Both methods first write the caller's key into the inherited SECURITYKEY field
 * and run the inherited init on decryptDES(seedkey). They then recover the keystore password from
 * rsa_key through the inherited decrypt and load the store. Encryption uses the public key of a
 * certificate under one alias. Decryption uses the private key stored under another alias. The
 * formats differ: encryption returns raw cipher bytes, while decryption expects Base64 text.
 */
package kr.co.dratelix.net.connection.util;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class RSACrypt extends SEED_KCP
{

   // Base64-encoded JKS keystore
   private String cltC = "/u3+7QAAAAIAAAACAAAAAgAFa2Nwc3YAAAFATZmFXAAFWC41MDkAAAMuMIIDKjCCAhKgAwIBAgIEUf9ghzANBgkqhkiG9w0BAQQFADBXMQswCQYDVQQGEwJLUjEOMAwGA1UEBxMFU2VvdWwxETAPBgNVBAoTCEtDUCBMdGQuMRAwDgYDVQQLEwdQcm9kdWN0MRMwEQYDVQQDEwpNaW4gU3UgS2ltMB4XDTEzMDgwNTA4MjEyN1oXDTQwMTIyMDA4MjEyN1owVzELMAkGA1UEBhMCS1IxDjAMBgNVBAcTBVNlb3VsMREwDwYDVQQKEwhLQ1AgTHRkLjEQMA4GA1UECxMHUHJvZHVjdDETMBEGA1UEAxMKTWluIFN1IEtpbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAJDkUEE0JJC7/BR6GtxqxTeU2po0X02Rk9/xYf15+y/EMj5+iIxBWviDkdKfmCI+qouqESDLvew+I+tCfJMt5NGwBc2gHIIjFTdrMMMK0HCtlPvry48vC/jvKC1FYFXKDB5ZG4PgrngqbyPtSCjDB2vO6/Vz0LW2f5q+QdcK+cbV1XCbS0PHtoWwJMHfjjhLRKGDFNRapa5gSercT/Lz/tj1jvY/yy7OjqpOSqzxBYhLXgqA4ZypFDfEScx2dGhWB0JXbjGou70wwGtuQPQpUpoRjn3sg6dyG8wss03JX9c3hdXwZ+ZAMs43jYhkIfkPr2yqXeEL1h5BYn3nwawAZtsCAwEAATANBgkqhkiG9w0BAQQFAAOCAQEAE1hYz/n74OrbtBhdruPK7FnTQnoxVp2zIu5eyWT6us4F6n8CtS7qhQ7r2ZNKzdgI2Ld1unwkDCKbt/CLJ9RoMxqeMfrXtWD6Mhdo26xBUBthbBIbKV4Aqcv3Vn9sl1uBP9CB66k2FESjepj1fnZTNC1HM0Jrn2jrMnFSN0GQz/iklK9z4kH/mwqUJ3iq3VTeFV1ld0O79MCDmH6wKVKzyqrQ0Zd4ky0wOHOSaPLK1EPoyiRUaHLGU8wIzGzcDNXEpig42zBeyEoA859fiU2cMUlDnGOv+TndVueEz8kWq/npOFMSWWJfPinZteBo0zqc2XTnceVAUR2ikyw71R3zTgAAAAEABWtjcGNsAAABQE2RJxYAAAUEMIIFADAOBgorBgEEASoCEQEBBQAEggTscfjlHjZ7ywUx6toq8f2gcS2/AxrhC6vKwCtXRHWR6W9Jkf+0rxB3zX+3DT2ZpCWh90RkY17p4kUCwm6AodaLUqQ+j36P3fHQ1Z5uFPIYrHX8RQsPjNfk1Papd12sVRjM4LsnzOtraEydkWJjCUEoI/nsi6i5TlxKU6r/i7KK912QxGle0IslqKBnwqLklF39TWqavk28eIEGgdraiwHTEL+UAen3dfJHnCGFsrq6ho7HJ1OBrTPXqfPzTFqvsfd0OXLoJivuE7bCeqF77iI1ER+C23zBfs4/bBauvGJYQp4a00/Uw8GxpJxvjYgPKR4riuDCTyMXdjiNpiSvBCoWatEP8+xM+PWv1ixPJGax4ievu8VNhgTR8/ZVW1DAaHojEmXTjr13fXUI3vmBoCrEgp7/Tq4t85ZhD4HQw846vtT+N1lw+Ma0F/aO+GGx82RH7MuNnYGU/B6L8a8T9xiN+mvKleKs/jPaKMB0Y3kboGq7y5Bd6myYIEjaSyQj7/r297uuppjBzc+SIly/8/r87K37hBJuoxLD3PH3KEvqv+Tw32RFWww4ExdB74nnGqws4+ZwjjPM8NrQ6O6PkNnr1NBkzcfvmKOj2r6KnZoiLHY9k5B/ibso8ireLkoJMoI4HJpEX5efBhUSdN+phPubJefR+5hsPOtlZg2F4kfIWdyJpnfHUZEWu5Zqkmtw20zlJXU8Ab/W60+ioDeCrFPUxAdTosVIgqjfIb+3l3njRhUfRLH8Jtx3Vx16/5pntb9I+onQL4YpT7CoyBIpM1B+sbAPlntOUhYl1e1bn9dyERxRQfy72REpVAG9t46n2Tm7RnBiJwxeY4f3Oak8GiQ3F3974K5fvi4FsZIn09FiE8IRL3860DrHPkO4iKIKG38XT/Oh/mih6jFNuLdfaMOxhiXcx0AmqBu0h1mLU8Llq8p/jWlOV+deV+WUhcqgPiB9oTWlGL07fhgNPuMjzQyB4Uv1zy9Xwaq35Mjqzyc+waTCSfjdJXtAR/Ej/wsLyrJXy1dblzfBkxLr7Ub2Gvnc3LKk0Lwr8ll/hkp9D0XwuT82T9uHi7QjPYZR42wzxLyNwGvH+h3HAFuAaNKhmpYt+XLbuS66nxHFHDkJ/LLAp2pH8okJr4p00BbxiNRXEA45kp83tfwN7R0j8hh++PSucbwqKIP3Ue3YbL9Akv6bDKZX1SHCqhOrg55B1r6Y2a+SMRbLWekHnxUIGDmWiHmnguiKAzi+LO3WoKYKn+w//J0Z19xJTqZKjqNN24Qfwj6ZsvYrTNs2hrqkfk6JRxnGzjR4GLxTTahpdWDOcy03YFzAL4FxewCqdMb/faaWSf7yvmiN4lyyGGA0t9Aexne5lx/xv2jWR56xlWT/N2UBIvgGK5D+zmbfc/ACF4OUkrTT4It5CV4meM0eBRbHdfVulvZHeeTPAXa1/3VyBlajA5Rtbv8BH149xEdC/aD+ToslALRp5kAO56x6zCyy1OLfbI+36M+MWBpRGtAMGIB0IqOp6JSrX3rKlskZPEqjyywENB+13excr78WFvtbO6Xh2KfTO8atpWOLKpEiV4xRx/z+wVZyDlwho0RhD5x7XSO2cE8gZMbqAxKrF1Zh276ZCmSj33Rz+bbqbktMvWiZBhTC4C8yezxKAKyhsO4h/dzB52ukv0Hfp25nv166AAAAAQAFWC41MDkAAAMuMIIDKjCCAhKgAwIBAgIEUf9gjTANBgkqhkiG9w0BAQQFADBXMQswCQYDVQQGEwJLUjEOMAwGA1UEBxMFU2VvdWwxETAPBgNVBAoTCEtDUCBMdGQuMRAwDgYDVQQLEwdQcm9kdWN0MRMwEQYDVQQDEwpNaW4gU3UgS2ltMB4XDTEzMDgwNTA4MjEzM1oXDTQwMTIyMDA4MjEzM1owVzELMAkGA1UEBhMCS1IxDjAMBgNVBAcTBVNlb3VsMREwDwYDVQQKEwhLQ1AgTHRkLjEQMA4GA1UECxMHUHJvZHVjdDETMBEGA1UEAxMKTWluIFN1IEtpbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANXSHH+2g5k6TAytcJzfj5oZABQPSxkGc7GkF1CuTgWb6h5eq6wBru8jjsJiSKgF7odxJo2uQyn21abDV1iBfX/Lrnu+r6hh1SOckcboYRo+8UbSIEkImSaR3CfPo598GAt42J9UOY5JcoFc3egATzK7HKBqe9r/ES/rqL3x2B4BypLC23t3tZutjq2ZfVCP73ZhElqw3DCODQBwMZM4E8M9mh2pFtFoZuVvGlSiXm9LxT/Wc+QsOquJXiUln7poEdBnMpbs6E309f7xxy9Lal1dIeH4d7ou3n2EPtDpQOFmZMLBXxPdGSDSZoAdxTawEXLnxIuGtC8mN9BTjL2T93cCAwEAATANBgkqhkiG9w0BAQQFAAOCAQEAIfLh1W5pEyZT5+4ZNkWwzjhFCF/YqoS2r1WWXxE1zczgy8LLexOCVsBQLI66UiRdyYgnLpRBlpeuTafetI2l7nT4t81V0KR0WvzRECD2fYMSyWa8BPLfCiHHolSa4bJvHOaeHsqWxC1O12cQPCUm0Z7PFyK5tsIOR5Ov17wUKUHTkgYTLwX4b212kQ6wDee8jd+tLMYGyGezAIXdH0gfnmjL/ibCO2nro9/oKaINKA4CMxY3XSC+r1YyfXBumIpm/APidUYcu22IWPXbBjvL+UtUjHrZr+Qj2f9PowIBtpbD6Gin+aWD/wmm60v6YaB6v5lDfpxF/fzO7Tgu8Bi6GpXmnMIZ5ZLWdnZFu+lTVpC1v37B";

   /**
    * Base64 text that is decoded and passed through the inherited decrypt. The resulting
    * characters serve as both the store password and the private-key password.
    */
   private String rsa_key = "4Q9V7Va8K/4iyHXOI+p0lg==";

   /**
    * Declares throws Exception and catches nothing, so keystore, decoding and cipher failures all
    * reach the caller.
    */
   protected byte[] RSA_Crt_Enc(String authData , String key) throws Exception
   {
      byte[] arrCipherData = null;
      // SECURITYKEY is instance state that every call overwrites before init and decrypt run, so
      // callers sharing one instance overwrite each other's value.
      SECURITYKEY = key;
      init(decryptDES(seedkey).getBytes());

      KeyStore       ks;
      PublicKey      publickey;

      ks  = KeyStore.getInstance("JKS");
      // The keystore is rebuilt from cltC on every call rather than cached.
      ks.load(new ByteArrayInputStream(Base64.decode(cltC)), decrypt(Base64.decode(rsa_key)).toCharArray());
      // getCertificate returns null for an unknown alias, and getPublicKey then throws
      // NullPointerException.
      publickey  = ks.getCertificate("kcpSV").getPublicKey();

      // "RSA" alone leaves the mode and padding to the provider defaults.
      Cipher clsCipher = Cipher.getInstance("RSA");
      clsCipher.init(Cipher.ENCRYPT_MODE, publickey);
      // authData is turned into bytes with the platform default charset and encrypted in one
      // doFinal. The raw cipher bytes are returned without Base64 encoding.
      arrCipherData = clsCipher.doFinal(authData.getBytes());

      return arrCipherData;

   }

   /**
    * certData must be Base64 text because it is decoded before decryption. The plain bytes become
    * a String in the platform default charset.
    */
   protected String RSA_Crt_Dec(String certData , String key) throws Exception
   {
      String          strResult  = "";
      SECURITYKEY = key;
      init(decryptDES(seedkey).getBytes());

      KeyStore        ks;
      PrivateKey      privatekey;
      ks = KeyStore.getInstance("JKS");
      ks.load(new ByteArrayInputStream(Base64.decode(cltC)), decrypt(Base64.decode(rsa_key)).toCharArray());
      // The key entry is unlocked with the same decrypted password that opened the store. getKey
      // returns null for an unknown alias, and Cipher.init then throws.
      privatekey  = (PrivateKey)ks.getKey("kcpCL", decrypt(Base64.decode(rsa_key)).toCharArray());

      Cipher clsCipher = Cipher.getInstance("RSA");
      clsCipher.init(Cipher.DECRYPT_MODE, privatekey);
      byte[] arrData = clsCipher.doFinal(Base64.decode(certData));

      strResult = new String(arrData);
      return strResult;
   }
}
