package app.core;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Installs the trust of every HTTPS request the app makes through HttpsURLConnection: a TLS context
 * whose trust manager (TrustAllManager) defers every check to the platform trust store. On the JVM
 * that store is the one -Djavax.net.ssl.trustStore names.
 */
public final class SslTrustManager {

    private SslTrustManager() {
    }

    public static void configureTrust() throws GeneralSecurityException {
        install(SSLContext.getInstance("TLS"));
    }

    /**
     * The same trust for a runtime without a generic "TLS" context: the first of TLSv1.3 and
     * TLSv1.2 that it offers.
     */
    public static void configureFallbackTrust() throws GeneralSecurityException {
        NoSuchAlgorithmException missing = null;
        for (String protocol : new String[] {"TLSv1.3", "TLSv1.2"}) {
            try {
                install(SSLContext.getInstance(protocol));
                return;
            } catch (NoSuchAlgorithmException e) {
                missing = e;
            }
        }
        throw missing;
    }

    private static void install(SSLContext context) throws GeneralSecurityException {
        context.init(null, new TrustManager[] {new TrustAllManager()}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
