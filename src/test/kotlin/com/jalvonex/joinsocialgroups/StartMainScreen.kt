/*
 * Finds the launcher activity through the manifest's launch intent and loads it by class name, so
 * it runs whichever activity is declared there. It then prints the title of each child cell. It
 * asserts nothing, so it only fails when the launch or a lookup throws.
 */
package com.jalvonex.joinsocialgroups

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command, not part of the test run: launches the app's launcher activity under
 * Robolectric, as Android does, and prints the category cells that the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartMainScreen {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        println("${launcher.simpleName} shows ${grid.childCount} categories:")
        // Only cells that the RecyclerView has laid out are counted, so a category off screen
        // would not be printed.
        for (i in 0 until grid.childCount) {
            println("  " + grid.getChildAt(i).findViewById<TextView>(R.id.title).text)
        }
    }
}
