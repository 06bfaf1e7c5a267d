/*
 * Builds the launcher screen from the package's launch intent, as a device launch would. The tests
 * check its category grid against the Categories array and check where a tapped cell, the floating
 * button and each menu item lead. They also check the text of the policy screen.
 */
package com.jalvonex.joinsocialgroups

import android.content.Intent
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalvonex.joinsocialgroups.dto.ContentsDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The launch intent is resolved from the manifest, so the first test also proves that
     * MainActivity is the launcher.
     */
    private val launch = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }
    private val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    private val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun showsOneCellPerCategoryInOrderWithItsIcon() {
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val categories = activity.resources.getStringArray(R.array.Categories)
        // RecyclerView only creates children for cells in view, so every category has to fit on
        // Robolectric's screen for the counts to match.
        assertEquals(categories.size, grid.childCount)
        categories.forEachIndexed { i, name ->
            val cell = grid.getChildAt(i)
            assertEquals(name, cell.findViewById<TextView>(R.id.title).text.toString())
            assertNotNull(cell.findViewById<ImageView>(R.id.imageIcon).drawable)
        }
    }

    @Test
    fun tappingACellOpensItsCategory() {
        // Cell 1, the second category, has to open Sports.
        tap(grid, 1)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GroupListActivity::class.java.name, started.component!!.className)
        assertEquals("Sports", started.getParcelableExtra<ContentsDto>("OBJECT")!!.category)
    }

    @Test
    fun floatingButtonOpensAddGroup() {
        activity.findViewById<FloatingActionButton>(R.id.addToGroup).performClick()
        assertEquals(AddGroupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun menuItemsDoWhatTheySay() {
        val store = "https://play.google.com/store/apps/details?id=com.jalvonex.joinsocialgroups"
        shadowOf(activity).clickMenuItem(R.id.about_us)
        val about = shadowOf(activity).nextStartedActivity
        assertEquals(PolicyActivity::class.java.name, about.component!!.className)
        // The intent that the menu started is used to build the policy screen, so the screen runs
        // exactly as the menu would open it.
        val policy = Robolectric.buildActivity(PolicyActivity::class.java, about).setup().get()
        // The layout's root is the first child of android.R.id.content, and its first child has to
        // be the TextView holding the policy string.
        val page = policy.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(policy.getString(R.string.policy), (page.getChildAt(0) as TextView).text.toString())

        shadowOf(activity).clickMenuItem(R.id.more_apps)
        val moreApps = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, moreApps.action)
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", moreApps.dataString)

        shadowOf(activity).clickMenuItem(R.id.nav_rate_us)
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(store, rate.dataString)

        shadowOf(activity).clickMenuItem(R.id.nav_share)
        val chooser = shadowOf(activity).nextStartedActivity
        // Only the share item goes through a chooser; the store items are plain view intents.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("@Groups\n $store", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
