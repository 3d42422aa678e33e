/*
 * Checks the network setup in NetworkModule and the error path: the headers the OkHttp client
 * adds, how the Gson instance treats dates, and which HTTP errors ErrorLogger posts to a log
 * server. Two MockWebServer instances stand in for the API and the log server. Values are written
 * into the credential preferences directly, before the client or adapter that should read them is
 * built.
 */
package network

import app.errors.ErrorCallAdapterFactory
import app.errors.ErrorLogger
import di.NetworkModule
import io.reactivex.Single
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import ru.lifemart.android.network.deprecated.LogMethods
import storage.CredentialStore

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private val context = RuntimeEnvironment.getApplication()
    private val store = CredentialStore(context)
    private val api = MockWebServer()
    /**
     * The log server's URL is put into a system property under LogMethods.LOG_SERVER_URL while the
     * test object is built, before any test method runs, so ErrorLogger posts reach this server.
     */
    private val logServer = MockWebServer().also { System.setProperty(LogMethods.LOG_SERVER_URL, it.url("/").toString()) }

    @After
    fun stopServers() {
        api.shutdown()
        logServer.shutdown()
    }

    /**
     * Writes straight into the preferences file named CredentialStore.PREFERENCES in private mode;
     * commit writes synchronously, so the value is already stored when the next client or logger
     * is built.
     */
    private fun keep(key: String, value: String) =
        context.getSharedPreferences(CredentialStore.PREFERENCES, 0).edit().putString(key, value).commit()

    /**
     * Queues an empty 200 response, sends one GET to the mock API and returns the headers the
     * server received, which include what the interceptors added.
     */
    private fun OkHttpClient.headersSent(): okhttp3.Headers {
        api.enqueue(MockResponse())
        newCall(Request.Builder().url(api.url("/")).build()).execute().close()
        return api.takeRequest().headers
    }

    @Test
    fun clientSendsTheAppHeadersAndTokenOrTesterCredentialsOnlyWhenKeptAndLogsNeither() {
        val logged = mutableListOf<String>()
        // Collects what the logger named after OkHttpClient records while both clients run; the
        // last check requires that neither the token nor the tester credentials appear in it.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        })
        val plain = NetworkModule.createOkHttpClient(store, TimeInterceptor()).headersSent()
        // User-Agent joins the platform, the app version and the device id with slashes.
        assertEquals("android/1.53.00/${store.getDeviceId()}", plain["User-Agent"])
        assertEquals(store.getDeviceId(), plain["Device-Id"])
        assertEquals(TimeZone.getDefault().id, plain["Time-Zone"])
        // With nothing stored, neither header is sent at all.
        assertNull(plain["Authorization"])
        assertNull(plain["Tester-Credentials"])

        keep(CredentialStore.TOKEN, "t-1")
        keep(CredentialStore.TESTER_CREDENTIALS, "tester")
        val signedIn = NetworkModule.createOkHttpClient(store, TimeInterceptor()).headersSent()
        // The token goes out with the Bearer scheme, and the tester credentials go out exactly as
        // stored.
        assertEquals("Bearer t-1", signedIn["Authorization"])
        assertEquals("tester", signedIn["Tester-Credentials"])
        assertTrue(logged.none { "t-1" in it || "tester" in it })
    }

    @Test
    fun gsonReadsAndWritesIsoDatesAndNulls() {
        val gson = NetworkModule.createGson()
        // 18:30 at +03:00 is 15:30 UTC, the instant the Date must hold; the round trip through
        // toJson must give the same instant back.
        val date = gson.fromJson("\"2026-12-15T18:30:00+03:00\"", Date::class.java)
        assertEquals(Date(1_797_348_600_000), date)
        assertEquals(date, gson.fromJson(gson.toJson(date), Date::class.java))
        assertNull(gson.fromJson("null", Date::class.java))
        assertEquals("null", gson.toJson(null, Date::class.java))

        // Only checks that the API and SBP services can be built from these parts.
        assertNotNull(NetworkModule.createApiService(OkHttpClient(), gson, ErrorLogger(store), store))
        assertNotNull(NetworkModule.createSbpService())
    }

    interface Orders {
        @GET("orders")
        fun orders(): Single<String>
    }

    @Test
    fun errorAdapterHandsHttpErrorsToTheLoggerWhichPostsOnlyA500() {
        // Stored first because the posted error body carries the client id.
        keep(CredentialStore.CLIENT_ID, "c-1")
        val orders = Retrofit.Builder()
            .baseUrl(api.url("/"))
            .addCallAdapterFactory(ErrorCallAdapterFactory.getFactory(store, ErrorLogger(store)))
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(Orders::class.java)

        // 200, 404 and 500 all go through the error adapter; runCatching absorbs what blockingGet
        // throws for the two failures, since only what reaches the log server is checked.
        for (code in listOf(200, 404, 500)) {
            api.enqueue(MockResponse().setResponseCode(code))
            runCatching { orders.orders().blockingGet() }
        }

        // Waits up to a second for one post, which must be for the 500: its error is the request
        // URL followed by "Server Error", the reason phrase MockWebServer gives a 5xx code.
        val posted = logServer.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("POST", posted.method)
        assertEquals(
            """{"subdomain":"app","source":"error","error":"${api.url("/orders")} Server Error","clientId":"c-1"}""",
            posted.body.readUtf8(),
        )
        // A second wait finds nothing, so the 404 posted nothing.
        assertNull(logServer.takeRequest(1, TimeUnit.SECONDS))
    }
}
