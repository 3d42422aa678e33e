/*
 * Stand-in for the analytics service: keeps each tracked event and writes it to the log.
 */
package analytics

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsUtility @Inject constructor() {

    val events = mutableListOf<String>()

    fun trackLogin(method: LoginMethod, screenSource: String) {
        val event = "login method=$method screenSource=$screenSource"
        events += event
        Log.i("AnalyticsUtility", event)
    }
}
