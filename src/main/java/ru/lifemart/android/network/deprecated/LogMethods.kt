/*
 * Sends error reports to a log server over Retrofit.
 */
package ru.lifemart.android.network.deprecated

import io.reactivex.Completable
import logs.BodyLog
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The log server's client. Its URL is the system property LOG_SERVER_URL, the real server when
 * unset.
 */
class LogMethods {

    /**
     * The URL is read once, when a LogMethods is built, and Retrofit needs it to end in a slash or
     * baseUrl throws. The call adapter is the plain RxJava 2 factory, not ErrorCallAdapterFactory,
     * so failures here don't reach the ErrorLogger.
     */
    private val service = Retrofit.Builder()
        .baseUrl(System.getProperty(LOG_SERVER_URL, "https://log.service.example/"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LogService::class.java)

    /**
     * Nothing is sent until the Completable is subscribed, and each subscription sends again.
     */
    fun logInternalServerError(bodyLog: BodyLog): Completable = service.log(bodyLog)

    internal interface LogService {
        @POST("log")
        fun log(@Body bodyLog: BodyLog): Completable
    }

    companion object {
        /**
         * The system property key, not the URL.
         */
        const val LOG_SERVER_URL = "log.server.url"
    }
}
