/*
 * Reports HTTP 500 failures to a remote log in the background and ignores every other status code.
 * For a 500, logHttpException builds a BodyLog with the fixed subdomain, the request URL joined to
 * the HTTP message, and the client id from the credential store. It then passes that log to
 * LogMethods on the IO scheduler.
 */
package app.errors

import storage.CredentialStore
import io.reactivex.schedulers.Schedulers
import logs.BodyLog
import retrofit2.HttpException
import ru.lifemart.android.network.deprecated.LogMethods

class ErrorLogger(
    private val credentialStore: CredentialStore,
) {

    /**
     * LogMethods is created on first use, so a logger that never sees a 500 never constructs it.
     */
    private val logMethods: LogMethods by lazy { LogMethods() }

    private fun buildErrorBody(exception: HttpException): BodyLog? {
        return when (exception.code()) {
            Error500 -> {
                val url = "https://app.service.example/rest/"
                BodyLog(
                    // part of the host between the scheme and the first dot
                    subdomain = url.substring(url.indexOf("//") + 2, url.indexOf('.')),
                    source = "error",
                    error = describeException(exception),
                    clientId = credentialStore.clientId(),
                )
            }
            else -> null
        }
    }

    private fun describeException(exception: HttpException): String {
        return "${exception.response()!!.raw().request.url} ${exception.message()}"
    }

    /**
     * Nothing observes the subscription, so logHttpException returns at once and the outcome of
     * the upload is not reported back.
     */
    private fun sendErrorLog(bodyLog: BodyLog) {
        logMethods.logInternalServerError(bodyLog)
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    fun logHttpException(exception: HttpException) {
        val bodyLog = buildErrorBody(exception) ?: return
        if (exception.code() == Error500) {
            sendErrorLog(bodyLog)
        }
    }

    private companion object {
        private const val Error500 = 500
    }

}
