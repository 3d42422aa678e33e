/*
 * Reads device and user values from one private preferences file.
 */
package storage

import android.content.Context
import java.util.UUID

/**
 * What the app keeps about this device and its user, in SharedPreferences.
 */
class CredentialStore(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * apply writes to disk later, but the in-memory preferences hold the new ID at once, so later
     * reads in this process return it.
     */
    fun getDeviceId(): String = preferences.getString(DEVICE_ID, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(DEVICE_ID, it).apply() }

    /**
     * This class only reads CLIENT_ID; it is null until something else writes it.
     */
    fun clientId(): String? = preferences.getString(CLIENT_ID, null)

    fun getToken(): String? = preferences.getString(TOKEN, null)

    fun getTesterCredentials(): String? = preferences.getString(TESTER_CREDENTIALS, null)

    /**
     * Any stored value enables them; only an absent key disables them.
     */
    fun isTesterCredentialsEnabled() = getTesterCredentials() != null

    companion object {
        /**
         * File name and keys; renaming one loses the values saved under the old name.
         */
        const val PREFERENCES = "credentials"
        const val DEVICE_ID = "device_id"
        const val CLIENT_ID = "client_id"
        const val TOKEN = "token"
        const val TESTER_CREDENTIALS = "tester_credentials"
    }
}
