/*
 * Main screen that loads a banner ad, builds one grid cell per entry of the Categories string
 * array and shows the cells three per row. Tapping a cell opens GroupListActivity with that cell's
 * ContentsDto attached. The floating button opens AddGroupActivity. The options menu opens
 * PolicyActivity, a store listing, this app's store page, or a share chooser with a link to this
 * app.
 */
package com.jalvonex.joinsocialgroups

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.jalvonex.joinsocialgroups.adapters.RecyclerViewAdapter
import com.jalvonex.joinsocialgroups.dto.ContentsDto
import com.jalvonex.joinsocialgroups.util.RecyclerItemClickListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class MainActivity : AppCompatActivity() {

    /**
     * Holds one entry per category, in array order. The adapter shows this list, and tapped
     * positions index into it.
     */
    lateinit var dataList: ArrayList<ContentsDto>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scrolling)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val mAdView = findViewById<AdView>(R.id.adView)
        val adBRequest = AdRequest.Builder().build()
        mAdView.loadAd(adBRequest)

        // This call must come before the adapter is built: dataList is lateinit, and reading it
        // before it is assigned throws.
        prepareData()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The grid has three columns, so seven categories fill two full rows and one cell of a
        // third.
        recyclerView!!.layoutManager = GridLayoutManager(this,3)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = RecyclerViewAdapter(dataList, this)
        recyclerView.addOnItemTouchListener(RecyclerItemClickListener(this, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The adapter shows this same dataList, so the tapped position indexes it
                // directly.
                this@MainActivity.startActivity(Intent(this@MainActivity,  GroupListActivity::class.java).putExtra("OBJECT", dataList[position]))
            }
        }))

        val button = findViewById<FloatingActionButton>(R.id.addToGroup)
        button!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@MainActivity.startActivity(Intent(this@MainActivity,  AddGroupActivity::class.java))
            }
        })
    }

    /**
     * Rebuilds dataList from scratch with one ContentsDto per Categories string, passing that
     * string as both constructor arguments. An empty array yields an empty grid.
     */
    private fun prepareData() {
        this.dataList = ArrayList()
        val categories = this.resources.getStringArray(R.array.Categories)
        (0 until categories.size).mapTo(this.dataList) { ContentsDto(categories[it], categories[it]) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_scrolling, menu)
        // Returning true makes the inflated menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Each branch assigns handled. Items listed here report true, and any other item is passed
        // to the superclass.
        var handled: Boolean
        // item!! throws if a null item is passed in.
        when (item!!.getItemId()) {
            R.id.about_us -> {
                val policy = Intent(this, PolicyActivity::class.java)
                startActivity(policy)
                handled = true
            }
            R.id.more_apps -> {
                val moreAppsIntent = Intent(Intent.ACTION_VIEW)
                moreAppsIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"))
                startActivity(moreAppsIntent)
                handled = true
            }
            R.id.nav_rate_us -> {
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                // If no app can handle this intent, the catch below starts a plain view intent for
                // the same address without these flags.
                val goToMarket = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
                }

                handled = true
            }
            R.id.nav_share -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                // The shared text is an @ followed by the app name, then, on a new line, this
                // app's store address built from packageName.
                val shareUrl = "@" + this.getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + packageName
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                // createChooser lets the user pick the target app each time, under the title Share
                // via.
                startActivity(Intent.createChooser(shareIntent, "Share via"))
                handled = true
            }
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

}
