/*
 * Drives the add-group screen under Robolectric against a GreenMail SMTP server on a free port,
 * which GMailSender reaches through its host and port properties. JUnit makes a new instance per
 * test, so each test has its own server and activity. Each test fills in and submits the form
 * through send, then reads the outcome from the latest toast, the server's received mail or the
 * no-connection dialog.
 */
package com.jalvonex.joinsocialgroups

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetupTest
import com.jalvonex.joinsocialgroups.mailutils.GMailSender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddGroupTest {
    private val mail = GreenMail(ServerSetupTest.SMTP.dynamicPort())

    init {
        mail.start()
        mail.setUser("sender@mail.example", "YOUR_MAIL_PASSWORD")
        System.setProperty(GMailSender.HOST_SETTING, "127.0.0.1")
        // Kotlin runs this init between the mail property and the activity property below, so the
        // server is up and the properties are set before the activity exists.
        System.setProperty(GMailSender.PORT_SETTING, mail.smtp.port.toString())
    }

    @After
    fun stopMail() = mail.stop()

    private val activity = Robolectric.buildActivity(AddGroupActivity::class.java).setup().get()

    private fun send(link: String) {
        activity.findViewById<EditText>(R.id.groupNameET).setText("Cricket fans")
        activity.findViewById<EditText>(R.id.groupLinkET).setText(link)
        activity.findViewById<View>(R.id.addToGroupBtn).performClick()
    }

    @Test
    fun mailsTheRequest() {
        // Position 1 of the category spinner has to be Sports, the category that the mailed body
        // is checked for below.
        activity.findViewById<Spinner>(R.id.spinner).setSelection(1)
        // Runs the work queued on the main looper, so the selection has reached the screen before
        // the form is sent.
        ShadowLooper.idleMainLooper()
        send("https://chat.whatsapp.com/abc")
        // The result comes later, so this keeps running the main looper until the toast text
        // matches, spaces included.
        waitFor { ShadowToast.getTextOfLatestToast() == "  Request sent " }
        val messages = mail.receivedMessages
        assertEquals(1, messages.size)
        assertEquals("Request To Add WhatsApp Group", messages[0].subject)
        val body = GreenMailUtil.getBody(messages[0])
        for (line in listOf(" Group Name : Cricket fans", " Group Category : Sports", " Group Link : https://chat.whatsapp.com/abc")) {
            assertTrue(body, body.contains(line))
        }
    }

    @Test
    fun aMailThatFailsIsNotReportedAsSent() {
        mail.stop()
        send("https://chat.whatsapp.com/abc")
        waitFor { ShadowToast.getTextOfLatestToast() == "  Request not sent " }
    }

    @Test
    fun formShowsWhenTheInterstitialLoadsWhileTheScreenIsAway() {
        val controller = Robolectric.buildActivity(AddGroupActivity::class.java).create()
        // create() alone leaves the screen unstarted, so the helper can take its ad listener
        // before start and resume run the looper.
        loadInterstitialWhileAway(controller, controller.get().mInterstitialAd!!)
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.rootLayout).visibility)
    }

    @Test
    fun anEmptyOrWrongLinkIsRefused() {
        for (link in listOf("", "https://example.com/chat.whatsapp.com/abc")) {
            // Cleared each round, so the second link's check can't pass on the toast left by the
            // first link.
            ShadowToast.reset()
            send(link)
            assertEquals("Please enter valid link.", ShadowToast.getTextOfLatestToast())
        }
        ShadowLooper.idleMainLooper()
        assertEquals(0, mail.receivedMessages.size)
    }

    @Test
    fun withoutAConnectionOkClosesTheScreen() {
        offline()
        send("https://chat.whatsapp.com/abc")
        clickButton(ShadowDialog.getLatestDialog(), "No internet Connection", " Ok ")
        assertTrue(activity.isFinishing)
    }
}
