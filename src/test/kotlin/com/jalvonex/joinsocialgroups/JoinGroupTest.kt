/*
 * Checks the join-group details both on their own screen and in the fragment that the list screen
 * shows, through the shared checkDetails: the title, the bracketed category, the view intent for
 * the link, and the share chooser with its fixed text. On the details screen, the details stay
 * hidden until the interstitial has either failed or loaded.
 */
package com.jalvonex.joinsocialgroups

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.jalvonex.joinsocialgroups.dto.ContentsDto
import com.jalvonex.joinsocialgroups.fragment.JoinGroupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class JoinGroupTest {
    private val group = ContentsDto("Cricket fans", "https://chat.whatsapp.com/abc")

    /** The join and share buttons of the shown details, and the texts that they show. */
    private fun checkDetails(activity: Activity, root: View) {
        assertEquals("Cricket fans", root.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("( Sports )", root.findViewById<TextView>(R.id.category).text.toString())
        // performClick runs the click handler at once, so the intent it started can be read right
        // after.
        root.findViewById<View>(R.id.joinGroup).performClick()
        val join = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, join.action)
        assertEquals("https://chat.whatsapp.com/abc", join.dataString)
        root.findViewById<View>(R.id.shareLink).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Share Via :", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        assertEquals("Groups: \n Join Now :- https://chat.whatsapp.com/abc\n\nVisit for more groups \n" +
                "https://play.google.com/store/apps/details?id=com.jalvonex.joinsocialgroups",
                chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    private val intent = Intent(RuntimeEnvironment.getApplication(), JoinGroupActivity::class.java)
            .putExtra("OBJECT", group).putExtra("Category", "Sports")

    @Test
    fun activityShowsTheGroupOnceTheInterstitialFails() {
        // The screen is only created: the interstitial's failure is posted to the main looper and
        // hasn't run yet, so the details are still hidden.
        val controller = Robolectric.buildActivity(JoinGroupActivity::class.java, intent).create()
        val activity = controller.get()
        val content = activity.findViewById<View>(R.id.rootContainer)
        assertEquals(View.GONE, content.visibility)
        // Running the posted failure is what reveals the details.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, content.visibility)
        controller.start().resume().visible()
        checkDetails(activity, content)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun groupShowsWhenTheInterstitialLoadsWhileTheScreenIsAway() {
        val controller = Robolectric.buildActivity(JoinGroupActivity::class.java, intent).create()
        loadInterstitialWhileAway(controller, controller.get().mInterstitialAd!!)
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.rootContainer).visibility)
    }

    @Test
    fun listScreenShowsTheGroupInAFragment() {
        // No SheetsServer runs here, so the list screen is taken offline and shows its
        // no-connection dialog, which this test leaves open.
        offline()
        val list = Intent(RuntimeEnvironment.getApplication(), GroupListActivity::class.java)
                .putExtra("OBJECT", ContentsDto("Sports", "Sports"))
        val activity = Robolectric.buildActivity(GroupListActivity::class.java, list).setup().get()
        // Calls the screen's item handler directly, with no list rows involved.
        activity.onItemClickListner("Sports", group)
        // Fragment transactions commit asynchronously, so the looper has to run before the
        // fragment can be found.
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        assertTrue(fragment is JoinGroupFragment)
        checkDetails(activity, fragment.view!!)
    }
}
