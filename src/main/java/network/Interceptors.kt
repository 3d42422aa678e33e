/*
 * OkHttp interceptors that stamp each request with a header or log failed responses. All the
 * header ones go through proceedWithHeader. CredentialStore values are read on every request, so a
 * changed token applies from the next call.
 */
package network

import android.util.Log
import java.util.TimeZone
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import storage.CredentialStore

/**
 * When value is null, the request goes out unchanged; otherwise header() replaces any earlier
 * header of that name instead of adding a second one.
 */
private fun Interceptor.Chain.proceedWithHeader(name: String, value: String?): Response =
    proceed(if (value == null) request() else request().newBuilder().header(name, value).build())

class AppVersionInterceptor(private val deviceId: String, private val appVersion: String) : Interceptor {
    // With appVersion v and deviceId d the value is android/v/d.
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWithHeader("User-Agent", "android/$appVersion/$deviceId")
}

class DeviceInterceptor(private val deviceId: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWithHeader("Device-Id", deviceId)
}

class AuthInterceptor(private val store: CredentialStore) : Interceptor {
    /**
     * No token means no Authorization header at all, not an empty Bearer.
     */
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWithHeader("Authorization", store.getToken()?.let { "Bearer $it" })
}

class CredentialInterceptor(private val store: CredentialStore) : Interceptor {
    /**
     * Sent only while tester credentials are stored.
     */
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWithHeader("Tester-Credentials", store.getTesterCredentials())
}

class TimeInterceptor @Inject constructor() : Interceptor {
    /**
     * The device's zone ID at request time, such as Europe/Moscow.
     */
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWithHeader("Time-Zone", TimeZone.getDefault().id)
}

class ErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Any exception from proceed propagates before the check, so only responses that arrive
        // are logged.
        val response = chain.proceed(chain.request())
        // isSuccessful covers codes 200 to 299; the response is returned untouched either way, so
        // callers still see the error.
        if (!response.isSuccessful) {
            Log.w("ErrorInterceptor", "${response.request.method} ${response.request.url} ${response.code}")
        }
        return response
    }
}
