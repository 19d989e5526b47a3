package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * The protocol's cipher, shared by the app and the API server: AES/CBC/PKCS5Padding with the
 * aes_key and aes_iv of the configuration document, sent as standard Base64 without line breaks.
 * One instance; each call makes its own Cipher, so requests may encrypt in parallel.
 */
public final class PlayerFactory {
    private static final PlayerFactory INSTANCE = new PlayerFactory();

    /**
     * Key material, installed at start-up from the configuration document (Factory.loadRemoteConfig);
     * the same object as AppConfig.config.cryptoKeys.
     */
    public volatile RequestKeys keys;

    public static PlayerFactory getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) throws GeneralSecurityException {
        byte[] encrypted = keys.cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * The playable address in the "a" value of a cloud/get reply, which the server encrypts like
     * its other payloads.
     */
    public static String resolveCloudUrl(String value) throws GeneralSecurityException {
        return Decryptor.decrypt(value, true);
    }
}
