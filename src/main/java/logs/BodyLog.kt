/*
 * The JSON body posted to the log server; only clientId may be null.
 */
package logs

data class BodyLog(
    val subdomain: String,
    val source: String,
    val error: String,
    val clientId: String?,
)
