/*
 * Build switches; as const vals they are inlined where used, so changing one needs callers
 * rebuilt.
 */
package config

object BuildConfigFlags {

    /** A tester build: tester options, such as tester credentials, are available. */
    const val TESTER_OPTIONS_AVAILABLE = true

    /** A debug build: requests and responses are written to the log. This build is a release one. */
    const val DEBUG = false
}
