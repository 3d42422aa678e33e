package config

object BuildConfigFlags {

    /** A tester build: tester options, such as tester credentials, are available. */
    const val TESTER_OPTIONS_AVAILABLE = true
}
