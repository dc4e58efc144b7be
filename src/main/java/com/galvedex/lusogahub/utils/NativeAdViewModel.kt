/*
 * Keeps native ads for Compose UI. On creation it starts a NativeAdManager, requests five ads and
 * appends each ad from adFlow to a snapshot state list; it destroys the manager when the ViewModel
 * is cleared.
 */
package com.galvedex.lusogahub.utils

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.launch

class NativeAdViewModel(appContext: Context) : ViewModel() {
    private val nativeAdManager = NativeAdManager(appContext.applicationContext)

    private val _ads = mutableStateListOf<NativeAd>()
    val ads: List<NativeAd> get() = _ads

    init {
        viewModelScope.launch {
            nativeAdManager.initialize()
            nativeAdManager.loadNativeAds(5)

            nativeAdManager.adFlow.collect { ad ->
                ad?.let {

                    _ads.add(it)
                }
            }
        }
    }

    fun getAdAt(index: Int): NativeAd? {
        // The index wraps, so with 3 ads index 7 returns the ad at position 1; the method returns
        // null until the first ad arrives.
        return if (_ads.isEmpty()) null else _ads[index % _ads.size]
    }

    override fun onCleared() {
        nativeAdManager.destroy()
        super.onCleared()
    }
}
