package com.galvedex.lusogahub.common

/**
 * The const values are inlined into callers at compile time, while the getter-backed values are
 * evaluated again on every access.
 */
object AppConfig {
    /**
     * This is the only switch for LOGGING_ENABLED; while it is true, verbose logging stays off.
     */
    private const val IS_PRODUCTION = true

    /**
     * Backend API base URL. The system property "lusogahub.api.base_url" points it at another
     * server, such as the backend replacement on this machine.
     */
    val API_BASE_URL: String
        get() = System.getProperty("lusogahub.api.base_url") ?: "https://app-backend.example/"

    /**
     * Google Play In-App Product IDs.
     * These must match exactly what you set up in the Play Console.
     */
    const val CREDITS_1000_PRODUCT_ID = "credits_1000"
    /**
     * These IDs are const, so they can be used in when branches and annotations.
     */
    const val CREDITS_5500_PRODUCT_ID = "credits_5500"
    const val CREDITS_10000_PRODUCT_ID = "credits_10000"

    /**
     * Support email for contact/feedback screens.
     */
    val SUPPORT_EMAIL: String
        get() = "support@app-backend.example"

    /**
     * AdMob Native Ad Unit ID.
     */
    val NATIVE_AD_UNIT: String
        get() = "YOUR_NATIVE_AD_UNIT_ID"

    /**
     * AdMob Rewarded Ad Unit ID.
     */
    val REWARDED_AD_UNIT: String
        get() = "YOUR_REWARDED_AD_UNIT_ID"

    /** Whether verbose logging is enabled. */
    val LOGGING_ENABLED: Boolean
        get() = !IS_PRODUCTION

    /**
     * Credits awarded for successfully watching a rewarded ad.
     */
    val REWARDED_AD_CREDITS: Int
        get() = 25

    /** Maximum number of rewarded ads a user may claim in a single day. */
    val REWARDED_AD_DAILY_MAX: Int
        get() = 5
}
