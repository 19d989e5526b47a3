package app.core;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key material of the configuration document ("Major"/"app"): aes_key and aes_iv for the
 * protocol's cipher, request_key sent inside every request body as auth.secret_key.
 */
public class RequestKeys {
    private String aes_key = "";
    private String aes_iv = "";
    private String request_key = "";

    public String getRequest_key() {
        return request_key;
    }

    public void setRequest_key(String request_key) {
        this.request_key = request_key;
    }

    public void setAes_key(String aes_key) {
        this.aes_key = aes_key;
    }

    public void setAes_iv(String aes_iv) {
        this.aes_iv = aes_iv;
    }

    /**
     * A new AES/CBC/PKCS5Padding cipher (Cipher objects are not thread-safe) keyed with the UTF-8
     * bytes of aes_key, its IV the UTF-8 bytes of aes_iv.
     */
    Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aes_key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(aes_iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
