/*
 * Lets the user submit a group link with a name and a category, and emails that request from a
 * background task. onCreate loads a banner ad and an interstitial ad, keeps the form hidden until
 * the interstitial closes or fails, fills the category spinner and wires the submit button. The
 * button checks the connection and the link prefix before it starts SendMailTask. SendMailTask
 * reads the text fields and groupCategory, shows a progress dialog while sending, and reports the
 * outcome in a toast. onPause clears mInterstitialAd, so an ad that loads late reveals the form
 * instead of showing itself.
 */
package com.jalvonex.joinsocialgroups

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.jalvonex.joinsocialgroups.mailutils.GMailSender
import com.jalvonex.joinsocialgroups.util.ConnectionDetector
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import kotlinx.android.synthetic.main.activity_add_group.*

import libs.mjn.prettydialog.PrettyDialog

class AddGroupActivity : AppCompatActivity() {

    /**
     * Assigned to the activity in onCreate. SendMailTask uses it for its progress dialog and
     * toast, so the task must not start before onCreate runs.
     */
    lateinit var context: Context

    /**
     * Set by the spinner listener and read by SendMailTask for the mail body. It holds a single
     * space until the spinner reports a selection.
     */
    var groupCategory: String = " "
    /**
     * Nullable so that onPause can clear it. The listener's onAdLoaded tests it to choose between
     * showing the ad and revealing the form.
     */
    var mInterstitialAd: InterstitialAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_group)
        context = this
        setSupportActionBar(mtoolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val mAdView = findViewById<AdView>(R.id.adView)
        // One request object is built and passed to both the banner and the interstitial.
        val adBRequest = AdRequest.Builder().build()
        mAdView.loadAd(adBRequest)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd!!.adUnitId = resources.getString(R.string.interstitial_full_screen)
        mInterstitialAd!!.loadAd(adBRequest)

        // Content stays hidden until the interstitial is closed or fails to load
        rootLayout.visibility = View.GONE
        mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                rootLayout.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                rootLayout.visibility = View.VISIBLE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // onPause clears this field, so an ad that finishes loading after the screen is
                // paused is never shown, and the content shows instead.
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show()
                } else {
                    rootLayout.visibility = View.VISIBLE
                }
            }
        }


        // The listener indexes this same array by spinner position, so the adapter and the
        // listener must both use it. For example, position 2 selects categories[2].
        val categories = resources.getStringArray(R.array.Categories)
        val categoryAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, categories)
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spinner.adapter = categoryAdapter
        spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                groupCategory = categories[position]

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Falls back to the first category, so groupCategory still holds a real entry if
                // the selection is cleared.
                groupCategory = categories[0]
            }
        })

        addToGroupBtn.setOnClickListener {
            // A new ConnectionDetector is built on each tap. When offline, the dialog's Ok button
            // finishes the whole activity rather than only closing the dialog.
            if (ConnectionDetector(this@AddGroupActivity).isConnectingToInternet()) {
                // The request is sent only when the link is non-empty and starts with the fixed
                // prefix. An empty field, or a link with any other prefix, falls through to the
                // "valid link" toast.
                if (groupLinkET.length() > 0) {
                    if (groupLinkET.text.startsWith("https://chat.whatsapp.com/")) {

                        SendMailTask().execute()
                        // Returning here skips the invalid-link toast that follows.
                        return@setOnClickListener
                    }
                }
                Toast.makeText(this,"Please enter valid link." ,Toast.LENGTH_SHORT).show()
            } else {

                PrettyDialog(this@AddGroupActivity)
                        .setTitle("No internet Connection")
                        .setMessage("Please trun on your internet connection for further features.")
                        .setIcon(R.drawable.error_icon)
                        .setIconTint(R.color.pdlg_color_yellow)
                        .addButton(
                                " Ok ",
                                R.color.pdlg_color_white,
                                R.color.colorPrimary
                        ) {
                            finish()

                        }
                        .show()
            }
        }


    }

    /**
     * An inner class so it can read context, groupCategory and the form fields. It takes no
     * params, which matches the plain execute() call.
     */
    inner class SendMailTask : AsyncTask<String, Unit, Unit>() {
        lateinit var pDialog: ProgressDialog
        /**
         * Becomes true only when sendMail returns without throwing. onPostExecute chooses its
         * toast text from this flag.
         */
        var sent = false

        override fun onPreExecute() {
            super.onPreExecute()
            // Created on the UI thread before doInBackground runs, so pDialog is initialized by
            // the time onPostExecute reads it.
            pDialog = ProgressDialog(context)


            pDialog.setMessage("Please wait...")
            pDialog.show()

        }

        override fun doInBackground(vararg params: String?): Unit? {

            try {
                val sender = GMailSender("sender@mail.example", "YOUR_MAIL_PASSWORD")
                // Sends a fixed subject. The body is built from the current group name,
                // groupCategory and link text.
                sender.sendMail("Request To Add WhatsApp Group",
                        "Hello Sir," + "\n" +
                                " I am intersted in group${groupNameET.text} I request you to add me in these " +
                                " whatsapp group. These group info is  :\n\n"
                                + " Group Name : ${groupNameET.text}" + "\n" +
                                " Group Category : $groupCategory" + "\n" +
                                " Group Link : ${groupLinkET.text}" +
                                "\n" +
                                "\n" +
                                "\n" +
                                "\n" +
                                " Thanking You.",
                        "sender@mail.example", "recipient@mail.example")
                sent = true

            } catch (e: Exception) {
                // Failures are logged, and onPostExecute then tells that the request was not sent.
                Log.e("SendMail", "do in $e")
            }

            // The result is carried by sent rather than by the return value, so null is returned.
            return null
        }


        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            // Dismisses only a dialog that is still showing.
            if (pDialog.isShowing) {
                pDialog.dismiss()
            }

            Toast.makeText(context,if (sent) "  Request sent " else "  Request not sent " ,Toast.LENGTH_SHORT).show()
            Log.e("SendMail", "onPostExecute")

        }

    }

    /**
     * Finishes this activity, then lets the superclass handle the navigation.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
    override fun onPause() {
        // Only the field is cleared here. The interstitial is loaded once, in onCreate, so after a
        // pause it is not shown again on this screen.
        if (mInterstitialAd != null)
        {
            mInterstitialAd = null;
        }
        super.onPause()
    }
}
