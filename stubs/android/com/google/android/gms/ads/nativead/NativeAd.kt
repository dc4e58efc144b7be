// Stand-in for the Google Mobile Ads SDK's native ad (not the real SDK): a plain headline, body and
// call to action, with no images or media.
package com.google.android.gms.ads.nativead

class NativeAd(val headline: String?, val body: String?, val callToAction: String?) {
    val icon: Any? = null
    val mediaContent: Any? = null
    val images: List<Any>? = null

    fun destroy() {}
}

class NativeAdOptions private constructor() {
    class Builder {
        fun setReturnUrlsForImageAssets(value: Boolean) = this
        fun setRequestMultipleImages(value: Boolean) = this
        fun setRequestCustomMuteThisAd(value: Boolean) = this
        fun build() = NativeAdOptions()
    }
}
