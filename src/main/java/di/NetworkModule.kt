/*
 * Builds the network stack. createOkHttpClient assembles one OkHttpClient with a custom TLS socket
 * factory, timeouts and a chain of interceptors that add headers. createGson builds a Gson with a
 * Date adapter and a nullable-type factory. createApiService joins the two into the main Retrofit
 * service, so the caller builds the client and Gson first and passes them in. createSbpService
 * builds a separate Retrofit service with its own default client and Gson, and runs its RxJava
 * calls on the io scheduler.
 */
package di

import api.ApiService
import config.BuildConfigFlags
import app.errors.ErrorCallAdapterFactory
import app.errors.ErrorLogger
import network.AppVersionInterceptor
import network.AuthInterceptor
import network.CredentialInterceptor
import network.DeviceInterceptor
import network.ErrorInterceptor
import network.TimeInterceptor
import network.TlsSocketFactoryProvider
import storage.CredentialStore

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import ru.lifemart.android.network.service.SbpService
import ru.lifemart.android.network.util.DateTypeAdapter
import ru.lifemart.android.network.util.NullableTypeAdapterFactory

object NetworkModule {

    /**
     * Retrofit tries converter factories in the order they were added, so String and primitive
     * bodies go to the scalars converter before Gson sees them, and every call passes through the
     * error call adapter built from the credential store and logger.
     */
    fun createApiService(
        okHttpClient: OkHttpClient,
        gson: Gson,
        errorLogger: ErrorLogger,
        credentialStore: CredentialStore,
    ): ApiService = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl("https://mobile-api.example/api/")
        .addCallAdapterFactory(ErrorCallAdapterFactory.getFactory(credentialStore, errorLogger))
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(ApiService::class.java)

    /**
     * Every Date field is read and written through DateTypeAdapter, and the nullable factory is
     * consulted for the other types.
     */
    fun createGson(): Gson =
        GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .registerTypeAdapterFactory(NullableTypeAdapterFactory())
            .create()

    fun createOkHttpClient(
        credentialStore: CredentialStore,
        timeInterceptor: TimeInterceptor,
    ): OkHttpClient {
        val logger = HttpLoggingInterceptor().apply {
            // Only a debug build logs: the log would show the auth and tester headers and the bodies.
            level = if (BuildConfigFlags.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }
        val socketFactoryProvider = TlsSocketFactoryProvider()

        // A connection must open within 15 seconds, but once connected a single read may wait up
        // to 120 seconds.
        val client = OkHttpClient.Builder()
            .sslSocketFactory(socketFactoryProvider.getSocketFactory(), socketFactoryProvider.getTrustManager())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(ErrorInterceptor())

        // Tester credentials are only applied in builds with tester options
        if (BuildConfigFlags.TESTER_OPTIONS_AVAILABLE && credentialStore.isTesterCredentialsEnabled()) {
            // The flag is checked only once, when the client is built, so switching tester
            // credentials on or off later does not change this client until a new one is built.
            client.addInterceptor(CredentialInterceptor(credentialStore))
        }

        // OkHttp runs these interceptors in the order they were added. ErrorInterceptor sees each
        // request first and its response last. The logger runs last, so in a debug build it
        // records the request after every header has been added.
        return client
            .addInterceptor(AppVersionInterceptor(credentialStore.getDeviceId(), "1.53.00"))
            .addInterceptor(AuthInterceptor(credentialStore))
            .addInterceptor(DeviceInterceptor(credentialStore.getDeviceId()))
            .addInterceptor(timeInterceptor)
            .addInterceptor(logger)
            .build()
    }

    /**
     * No client is passed, so Retrofit makes a plain OkHttpClient: none of the interceptors, the
     * TLS setup or the custom Date adapter above apply to this service.
     */
    fun createSbpService(): SbpService {
        return Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .baseUrl("https://qr.nspk.ru/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SbpService::class.java)
    }
}
