/*
 * Shows one group, taken from the "OBJECT" ContentsDto extra and the "Category" string extra, and
 * lets the user open or share its url. rootContainer stays hidden until an interstitial ad closes
 * or fails to load. onPause clears mInterstitialAd so that an ad loading late reveals the content
 * instead. The join button opens contents.url through ACTION_VIEW. The share button sends text
 * holding the url and a store link built from this app's package name.
 */
package com.jalvonex.joinsocialgroups

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.Window

import com.jalvonex.joinsocialgroups.dto.ContentsDto
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import kotlinx.android.synthetic.main.fragment_joingroup.*

class JoinGroupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before setContentView, so it is placed ahead of
        // super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_joingroup)

        setSupportActionBar(toolbar)
        val mAdView = findViewById<AdView>(R.id.adView)
        val adBRequest = AdRequest.Builder().build()
        mAdView.loadAd(adBRequest)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd!!.adUnitId = resources.getString(R.string.interstitial_full_screen)
        mInterstitialAd!!.loadAd(adBRequest)

        // Content stays hidden until the interstitial is closed or fails to load
        rootContainer.visibility = View.GONE
        mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                rootContainer.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                rootContainer.visibility = View.VISIBLE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // onPause clears this field, so an ad that finishes loading after the screen is
                // paused is never shown, and the content shows instead.
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show()
                } else {
                    rootContainer.visibility = View.VISIBLE
                }
            }
        }


        // contents is dereferenced without checks, so the "OBJECT" extra must be present. A
        // missing "Category" extra shows as "( null )".
        val contents = intent.getParcelableExtra<ContentsDto>("OBJECT")
        val mcategory = intent.getStringExtra("Category")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        // The title uses the ContentsDto's own category field. The label below wraps the separate
        // extra, so "Sports" shows as "( Sports )".
        titleText.text = contents.category
        category.text = ("( "+mcategory+" )")


        joinGroup.setOnClickListener(View.OnClickListener {
            try {

                // Any exception here, such as no app able to open the url, is caught and only
                // logged, so the tap silently does nothing.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(contents.url)))

            } catch (e: Exception) {
                Log.d(" ", "Exception " + e)
            }
        })
        shareLink.setOnClickListener(View.OnClickListener {
            // The text joins the app name, the group url and a store link built from packageName,
            // separated by line breaks.
            val txt = "${getString(R.string.app_name)}: \n Join Now :- ${contents.url}\n\nVisit for more groups \nhttps://play.google.com/store/apps/details?id=${packageName}"
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, txt)
            sendIntent.type = "text/plain"
            // Wrapping the intent in a chooser shows the app picker on every share.
            startActivity(Intent.createChooser(sendIntent, "Share Via :"))

        })
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    // Declared below onCreate but still initialized to null at construction, before onCreate
    // assigns the ad.
    var mInterstitialAd: InterstitialAd? = null

    override fun onPause() {
        if (mInterstitialAd != null)
        {
            mInterstitialAd = null;
        }
        super.onPause()
    }


}
