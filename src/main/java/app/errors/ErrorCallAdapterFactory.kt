/*
 * Reports HTTP failures of Retrofit calls without changing what subscribers receive. get wraps the
 * adapter that the RxJava 2 factory would return and keeps its response type. adapt then adds an
 * error tap to the stream the adapter builds. doOnError only observes, so the error still reaches
 * the subscriber.
 */
package app.errors

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import storage.CredentialStore

/**
 * RxJava 2 call adapters that hand each HttpException of a Single, Observable or Completable to
 * the ErrorLogger before it reaches the caller.
 */
class ErrorCallAdapterFactory private constructor(private val errorLogger: ErrorLogger) : CallAdapter.Factory() {

    private val delegate = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A null from the delegate means it can't adapt this return type, so Retrofit goes on to
        // the next factory.
        @Suppress("UNCHECKED_CAST")
        val adapter = delegate.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            /**
             * Flowable and Maybe fall to else and are returned unlogged.
             */
            override fun adapt(call: Call<Any>): Any = when (val result = adapter.adapt(call)) {
                is Single<*> -> result.doOnError(::log)
                is Observable<*> -> result.doOnError(::log)
                is Completable -> result.doOnError(::log)
                else -> result
            }
        }
    }

    /**
     * Only HttpException, a response with a non-2xx code, is logged; IO and parsing errors pass
     * silently.
     */
    private fun log(error: Throwable) {
        if (error is HttpException) errorLogger.logHttpException(error)
    }

    companion object {
        /**
         * The constructor is private, so factories are made only here.
         */
        fun getFactory(credentialStore: CredentialStore, errorLogger: ErrorLogger): CallAdapter.Factory =
            ErrorCallAdapterFactory(errorLogger)
    }
}
