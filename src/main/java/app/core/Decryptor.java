package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Opens the API's replies. An encrypted reply is what PlayerFactory.encrypt makes: Base64 of the
 * AES/CBC/PKCS5Padding ciphertext of UTF-8 text, with the keys of the configuration document.
 */
public final class Decryptor {

    private Decryptor() {
    }

    /** With encrypted false the text is plain JSON already and comes back unchanged. */
    public static String decrypt(String text, boolean encrypted) throws GeneralSecurityException {
        if (!encrypted) {
            return text;
        }
        byte[] plain = PlayerFactory.getInstance().keys.cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
