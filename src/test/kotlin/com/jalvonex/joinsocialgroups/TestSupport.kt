/*
 * Helpers that the screen tests share: some act as a user would, some let asynchronous work finish
 * by running the main looper, and some set up a lost network or an interstitial that loads while
 * its screen is paused. All of them work on the Robolectric application and its main looper, so
 * they only make sense inside a RobolectricTestRunner test.
 */
package com.jalvonex.joinsocialgroups

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Taps the centre of the RecyclerView's child at position, as a finger would. */
fun tap(recyclerView: RecyclerView, position: Int) {
    val child = recyclerView.getChildAt(position)
    val x = (child.left + child.right) / 2f
    val y = (child.top + child.bottom) / 2f
    // Down and up share one time and one point, so the gesture detector sees a tap with no
    // movement and no hold.
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }
}

/** Runs the main looper until condition holds, for at most ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives background threads time to post their results.
        Thread.sleep(20)
    }
    // Checked once more, so a timeout fails the test with an assertion error.
    assertTrue(condition())
}

/** Checks that the dialog shows title, then clicks its button labelled text. */
fun clickButton(dialog: Dialog, title: String, text: String) {
    val views = ArrayList<View>()
    fun collect(view: View) {
        views.add(view)
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
    }
    collect(dialog.window!!.decorView)
    assertTrue(views.any { it is TextView && it.text.toString() == title })
    views.first { it is Button && it.text.toString() == text }.performClick()
}

/** Leaves the device with no active network. */
fun offline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(connectivity).setActiveNetworkInfo(null)
}

/** Has the interstitial load while its screen is paused, as the ads SDK can (the stand-in serves none), and comes back. */
fun loadInterstitialWhileAway(controller: ActivityController<*>, ad: InterstitialAd) {
    val listener = ad.adListener!!
    // Taken off first, so the failure that the ad's load posted finds no listener when start and
    // resume run the looper.
    ad.adListener = null
    controller.start().resume().pause()
    // Called by hand while the screen is paused, and resume then shows whether the screen revealed
    // its content on coming back.
    listener.onAdLoaded()
    controller.resume()
}
