/*
 * Runs the group-list screen against a local SheetsServer that holds one sheet per category, each
 * with a header row above its groups. Funny has four groups, so a banner follows the third.
 * Education has a row that lacks its link, Jobs holds only its header, and Music has no sheet at
 * all. The tests check what the list shows, where taps lead, how failures are reported and how the
 * adapter moves a banner.
 */
package com.jalvonex.joinsocialgroups

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.jalvonex.joinsocialgroups.adapters.RecyclerViewAdapter
import com.jalvonex.joinsocialgroups.dto.ContentsDto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GroupListTest {
    private val server = SheetsServer(mapOf(
            "Funny" to listOf(listOf("Name", "Link")) + (1..4).map { listOf("Group $it", "https://chat.whatsapp.com/g$it") },
            "Education" to listOf(listOf("Name", "Link"), listOf("Group 1"), listOf("Group 2", "https://chat.whatsapp.com/g2")),
            "Jobs" to listOf(listOf("Name", "Link"))))

    init {
        // Set in init, after the server property above has started the server, because baseUrl
        // carries the server's port.
        System.setProperty("sheets.api", server.baseUrl)
    }

    @After
    fun stopServer() = server.close()

    /**
     * The category name is passed as both ContentsDto arguments, and setup() takes the screen
     * through create, start and resume.
     */
    private fun open(category: String) = Robolectric.buildActivity(GroupListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GroupListActivity::class.java)
                    .putExtra("OBJECT", ContentsDto(category, category))).setup()

    @Test
    fun listsTheCategorysGroupsWithBannersAndOpensATappedGroup() {
        val activity = open("Funny").get()
        assertEquals("Funny", activity.supportActionBar!!.title)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 5 }
        val rows = (0 until 5).map { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
        // The fourth row is the banner entry, which has no title view, hence the null.
        assertEquals(listOf("Group 1", "Group 2", "Group 3", null, "Group 4"), rows)
        assertTrue((list.getChildAt(3) as ViewGroup).getChildAt(0) is AdView)
        // Only group rows have a strip: rows 0 and 4 share a colour, and row 1 has another.
        val strips = listOf(0, 1, 4).map { (list.getChildAt(it).findViewById<View>(R.id.strip).background as ColorDrawable).color }
        assertEquals(listOf(0xFFFF3D00, 0xFFFFEB3B, 0xFFFF3D00).map { it.toInt() }, strips)

        tap(list, 3)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        tap(list, 4)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(JoinGroupActivity::class.java.name, started.component!!.className)
        assertEquals("https://chat.whatsapp.com/g4", started.getParcelableExtra<ContentsDto>("OBJECT")!!.url)
        assertEquals("Funny", started.getStringExtra("Category"))
    }

    @Test
    fun aRowWithAnEmptyLinkCellLeavesTheOtherRowsListed() {
        val list = open("Education").get().findViewById<RecyclerView>(R.id.recyclerView)
        // Two rows and no banner, since a banner only goes in after three groups, and the row
        // after the short one is still listed.
        waitFor { list.childCount == 2 }
        assertEquals("Group 2", list.getChildAt(1).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun anAnswerThatComesAfterTheScreenTurnedIsShownOnTheNewScreen() {
        // recreate() replaces the activity as a configuration change does, and the test only needs
        // the new instance's list to fill.
        val controller = open("Funny").recreate()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 5 }
    }

    @Test
    fun aBannerStillHeldByAPooledRowMovesToTheRowBoundToIt() {
        val app = RuntimeEnvironment.getApplication()
        val banner = AdView(app)
        val adapter = RecyclerViewAdapter(arrayListOf(ContentsDto(banner)), app)
        // The FrameLayouts serve only as parents for creating the holders, and both holders are
        // bound to the same banner entry.
        val pooled = adapter.createViewHolder(FrameLayout(app), adapter.getItemViewType(0))
        adapter.bindViewHolder(pooled, 0)
        val bound = adapter.createViewHolder(FrameLayout(app), adapter.getItemViewType(0))
        adapter.bindViewHolder(bound, 0)
        // A view can have only one parent, so binding the second holder has to take the banner out
        // of the first.
        assertSame(bound.itemView, banner.parent)
    }

    @Test
    fun aFailedRequestOrABodyWithoutValuesShowsAnError() {
        // Music has no sheet, so the server answers 400, and Jobs holds only its header row; both
        // have to end in the error toast.
        for (category in listOf("Music", "Jobs")) {
            ShadowToast.reset()
            open(category)
            waitFor { ShadowToast.getTextOfLatestToast() == " Some Error occure " }
        }
    }

    @Test
    fun withoutAConnectionOkLeavesTheScreen() {
        offline()
        val activity = open("Funny").get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        clickButton(dialog, "No internet Connection", " Ok ")
        assertTrue(activity.isFinishing)
    }
}
