/*
 * Loads Google Mobile Ads native ads for one ad unit and hands out each ad that arrives in two
 * ways: it is queued in a list that getNextAd reads, and it is sent into an unbounded channel
 * exposed as adFlow. initialize must run first, because loadNativeAds does nothing until
 * initialize has set isInitialized. loadNativeAds builds a fresh AdLoader, stores it in adLoader,
 * and issues count requests from a main-thread coroutine. Each delivered ad passes through the
 * forNativeAd callback. preloadMoreAds tops up with three requests, and destroy releases the
 * queued ads and drops the loader.
 */
package com.galvedex.lusogahub.utils

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.galvedex.lusogahub.common.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NativeAdManager(private val context: Context) {

    companion object {
        private const val TAG = "NativeAdManager"
    }

    /**
     * Unlimited capacity means trySend in the load callback never fails for lack of room, so ads
     * sent before anyone collects are buffered. receiveAsFlow reads one channel, so with several
     * collectors each ad reaches only one of them.
     */
    private val _adChannel = Channel<NativeAd>(Channel.UNLIMITED)
    val adFlow: Flow<NativeAd> = _adChannel.receiveAsFlow()

    /**
     * Holds ads in arrival order; getNextAd takes from the front, and destroy releases whatever
     * remains.
     */
    private val loadedAds = mutableListOf<NativeAd>()
    /**
     * Replaced on every loadNativeAds call and nulled by destroy; the load callback and the
     * request loop read it to tell whether the manager is still live.
     */
    private var adLoader: AdLoader? = null
    /**
     * Set once by initialize and never reset, so repeated initialize calls return at once.
     */
    private var isInitialized = false

    /**
     * Initialize the native ad system
     * Note: MobileAds is expected to be initialized already
     */
    suspend fun initialize() {
        if (isInitialized) return

        try {
            // MobileAds is expected to be initialized already, so there is
            // no need to initialize it again.
            // Add a small delay to ensure everything is ready
            kotlinx.coroutines.delay(100)

            isInitialized = true

            if (AppConfig.LOGGING_ENABLED) {
                Log.d(TAG, "NativeAdManager ready (MobileAds already initialized)")
            }
        } catch (e: Exception) {
            if (AppConfig.LOGGING_ENABLED) {
                Log.e(TAG, "Failed to initialize NativeAdManager", e)
            }
            // Rethrown so the caller sees the failure; the flag stays false, so a later call can
            // try again.
            throw e
        }
    }

    /**
     * Load native ads
     */
    fun loadNativeAds(count: Int = 5) {
        // Requests made before initialize are dropped with only a warning; they are not queued for
        // later.
        if (!isInitialized) {
            if (AppConfig.LOGGING_ENABLED) {
                Log.w(TAG, "AdManager not initialized, cannot load ads")
            }
            return
        }

        // Each call overwrites the previous loader, and request loops still running from an
        // earlier call read adLoader at send time, so their remaining requests go through this new
        // loader.
        adLoader = AdLoader.Builder(context, AppConfig.NATIVE_AD_UNIT)
            .forNativeAd { nativeAd ->
                // An ad that arrives after destroy() is released at once rather than kept.
                if (adLoader == null) return@forNativeAd nativeAd.destroy()
                if (AppConfig.LOGGING_ENABLED) {
                    Log.d(TAG, "Native ad loaded successfully")
                    Log.d(TAG, "- Headline: '${nativeAd.headline}'")
                    Log.d(TAG, "- Body: '${nativeAd.body}'")
                    Log.d(TAG, "- Call to Action: '${nativeAd.callToAction}'")
                    Log.d(TAG, "- Icon available: ${nativeAd.icon != null}")
                    Log.d(TAG, "- Media content available: ${nativeAd.mediaContent != null}")
                    Log.d(TAG, "- Images count: ${nativeAd.images?.size ?: 0}")
                }

                // Each ad is both queued for getNextAd and sent to adFlow, so the same object can
                // reach callers by both routes.
                loadedAds.add(nativeAd)
                _adChannel.trySend(nativeAd)
            }
            .withAdListener(object : AdListener() {
                // Failures are only logged and never retried, so each failed request yields one ad
                // fewer than count.
                override fun onAdFailedToLoad(loadAdError: com.google.android.gms.ads.LoadAdError) {
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.e(
                            TAG,
                            "Failed to load native ad: ${loadAdError.message} (Code: ${loadAdError.code})"
                        )

                        // Log additional debugging info
                        when (loadAdError.code) {
                            AdRequest.ERROR_CODE_INVALID_REQUEST -> {
                                Log.w(TAG, "Invalid ad request")
                            }

                            AdRequest.ERROR_CODE_NETWORK_ERROR -> {
                                Log.w(TAG, "Network error loading ad")
                            }

                            AdRequest.ERROR_CODE_NO_FILL -> {
                                Log.w(TAG, "No ad inventory available")
                            }

                            AdRequest.ERROR_CODE_APP_ID_MISSING -> {
                                Log.e(TAG, "App ID missing in manifest")
                            }
                        }
                    }
                }

                override fun onAdLoaded() {
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.d(TAG, "AdListener: Ad loaded successfully")
                    }
                }

                override fun onAdOpened() {
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.d(TAG, "Ad opened")
                    }
                }

                override fun onAdClosed() {
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.d(TAG, "Ad closed")
                    }
                }

            }).withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setReturnUrlsForImageAssets(false)
                    .setRequestMultipleImages(false)
                    .setRequestCustomMuteThisAd(true)
                    .build()
            ).build()

        // Load multiple ads sequentially with delay
        CoroutineScope(Dispatchers.Main).launch {
            // Waits accumulate: request index i waits 200·i ms after the previous one, so with
            // count 5 requests go out at about 0, 200, 600, 1200 and 2000 ms. The scope is new and
            // tied to no caller lifecycle.
            repeat(count) { index ->
                delay(200L * index) // Stagger requests
                // Exceptions are caught per request, so one failing request does not end the loop.
                try {
                    adLoader?.loadAd(AdRequest.Builder().build())
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.d(TAG, "Requested ad #${index + 1}")
                    }
                } catch (e: Exception) {
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.e(TAG, "Error requesting ad #${index + 1}", e)
                    }
                }
            }
        }
    }

    /**
     * Get the next available ad
     */
    fun getNextAd(): NativeAd? {
        // Hands out ads oldest first and removes each one, so an ad comes out of this method at
        // most once; returns null when the queue is empty.
        return if (loadedAds.isEmpty()) null else loadedAds.removeAt(0)
    }

    /**
     * Preload more ads when needed
     */
    fun preloadMoreAds() {
        // With 0 or 1 queued ads, three more requests go out; with 2 or more nothing happens. This
        // still needs initialize to have run.
        if (loadedAds.size < 2) {
            if (AppConfig.LOGGING_ENABLED) {
                Log.d(TAG, "Preloading more ads, current count: ${loadedAds.size}")
            }
            loadNativeAds(3)
        }
    }

    /**
     * Clean up resources
     */
    fun destroy() {
        try {
            // Each ad is destroyed in its own try, so one failure does not stop the rest from
            // being released.
            loadedAds.forEach {
                try {
                    it.destroy()
                } catch (e: Exception) {
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.w(TAG, "Error destroying ad", e)
                    }
                }
            }
            // Ads already taken by getNextAd are no longer in the list, so releasing them is up to
            // whoever took them.
            loadedAds.clear()
            // Any request loop still running then finds no loader, and its remaining requests do
            // nothing; ads still in flight are destroyed when they arrive.
            adLoader = null

            if (AppConfig.LOGGING_ENABLED) {
                Log.d(TAG, "NativeAdManager destroyed successfully")
            }
        } catch (e: Exception) {
            if (AppConfig.LOGGING_ENABLED) {
                Log.e(TAG, "Error during cleanup", e)
            }
        }
    }
}
