/*
 * Builds a TLS 1.2 context for an HTTP client.
 */
package network

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS 1.2 over the platform's default trust manager; the socket factory and the trust manager
 * are one pair.
 */
class TlsSocketFactoryProvider {

    /**
     * A null KeyStore makes the factory trust the platform's default CAs. first throws
     * NoSuchElementException if no X509 manager is returned.
     */
    private val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()

    /**
     * No key managers means no client certificate; a null SecureRandom uses the default.
     */
    private val sslContext = SSLContext.getInstance("TLSv1.2").apply { init(null, arrayOf(trustManager), null) }

    /**
     * OkHttp's sslSocketFactory takes this together with getTrustManager, and the two must match.
     */
    fun getSocketFactory(): SSLSocketFactory = sslContext.socketFactory

    fun getTrustManager(): X509TrustManager = trustManager
}
