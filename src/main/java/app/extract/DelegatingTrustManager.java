/*
 * Trust manager that hands every check to the platform's default trust store, installed once as
 * the default for HttpsURLConnection so every HTTPS request the app makes uses the same TLS setup.
 */
package app.extract;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class DelegatingTrustManager implements X509TrustManager {
    /**
     * Guarded by the synchronized installGlobalTls. It becomes true only after the socket factory
     * is installed, so a failed attempt leaves it false and a later call tries again.
     */
    private static boolean installed;
    private final X509TrustManager delegate;

    public DelegatingTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    public static synchronized void installGlobalTls() {
        if (installed) return;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is wrapped and installed, and the method returns.
            // If none exists or any step throws, nothing is installed.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, new TrustManager[]{new DelegatingTrustManager((X509TrustManager) manager)}, null);
                    // This only changes the default for HttpsURLConnection objects created after
                    // this call.
                    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
                    installed = true;
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Each check goes straight to the platform manager. Any CertificateException it throws
        // reaches the caller unchanged, so this wrapper accepts exactly what the default store
        // accepts.
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
