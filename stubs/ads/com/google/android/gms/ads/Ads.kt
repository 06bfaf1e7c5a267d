/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
 * members that this app calls. No ad is ever served here, so each interstitial load fails.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

open class AdListener {
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdLoaded() {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

/** An empty banner slot: the load that serves no ad leaves it empty, and no listener is set on it. */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /** Reports the failed load later on the main looper, as the listener is often set after this call. */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(ERROR_CODE_NO_FILL) }
    }

    /**
     * Does nothing in this stub, while the real InterstitialAd shows a loaded ad full screen.
     */
    fun show() {}

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
