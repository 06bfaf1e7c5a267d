package com.jalvonex.joinsocialgroups

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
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

/**
 * Main screen: one grid cell per entry in R.array.Categories, three cells per row; tapping a cell
 * opens GroupListActivity for that category.
 */
class MainActivity : AppCompatActivity() {

    lateinit var dataList: ArrayList<ContentsDto>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scrolling)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val mAdView = findViewById<AdView>(R.id.adView)
        val adBRequest = AdRequest.Builder().build()
        mAdView.loadAd(adBRequest)

        // Must run before the adapter is built: dataList is lateinit, and reading it earlier
        // throws UninitializedPropertyAccessException.
        prepareData()
        val view2 = findViewById<RecyclerView>(R.id.recyclerView)
        view2!!.layoutManager = GridLayoutManager(this,3)
        val view3 = findViewById<RecyclerView>(R.id.recyclerView)
        view3!!.itemAnimator = DefaultItemAnimator()
        val view4 = findViewById<RecyclerView>(R.id.recyclerView)
        view4!!.adapter = RecyclerViewAdapter(dataList, this)
        val view5 = findViewById<RecyclerView>(R.id.recyclerView)
        view5!!.addOnItemTouchListener(RecyclerItemClickListener(this, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The adapter shows this same dataList, so the tapped position indexes it
                // directly. The cast needs ContentsDto to be Parcelable, or it throws
                // ClassCastException.
                this@MainActivity.startActivity(Intent(this@MainActivity,  GroupListActivity::class.java).putExtra("OBJECT", dataList[position] as Parcelable))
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
     * Builds one ContentsDto per category in resource order, with the same string for both
     * arguments. Three categories give three cells; an empty array gives an empty grid.
     */
    private fun prepareData() {
        this.dataList = ArrayList()
        val categories = this.resources.getStringArray(R.array.Categories)
        (0 until categories.size).mapTo(this.dataList) { ContentsDto(categories[it], categories[it]) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_scrolling, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        var z: Boolean
        when (item!!.getItemId()) {
            R.id.about_us -> {
                val policy = Intent(this, PolicyActivity::class.java)
                startActivity(policy)
                z = true
            }
            R.id.more_apps -> {
                val _intent = Intent("android.intent.action.VIEW")
                _intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"))
                startActivity(_intent)
                z = true
            }
            R.id.nav_rate_us -> {
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                val goToMarket = Intent("android.intent.action.VIEW", uri).addFlags(1207959552)
                // If no activity accepts the flagged intent, this retries with a plain VIEW intent
                // for the same URL.
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
                }

                z = true
            }
            R.id.nav_share -> {
                val shareIntent = Intent("android.intent.action.SEND")
                // With app_name "Groups" the text is "@Groups", a newline, then the store link
                // ending in this package name.
                val shareUrl = "@" + this.getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + packageName
                shareIntent.type = "text/plain"
                shareIntent.putExtra("android.intent.extra.TEXT", shareUrl)
                startActivity(Intent.createChooser(shareIntent, "Share via" as CharSequence))
                z = true
            }
            else -> z = super.onOptionsItemSelected(item)
        }
        // True for the four items handled here; any other item is left to the superclass.
        return z
    }

}
