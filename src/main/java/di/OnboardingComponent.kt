/*
 * Exposes AnalyticsUtility to components that depend on this one.
 */
package di

import analytics.AnalyticsUtility

interface OnboardingComponent {

    fun analyticsUtility(): AnalyticsUtility
}
