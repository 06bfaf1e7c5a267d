/*
 * Lists the groups of one category, passed in the "OBJECT" extra as a ContentsDto, and switches to
 * a join screen when the user picks an item. onCreate puts the category in the action bar title,
 * loads a banner ad and places GroupsListFragment in fragmentContainer. The fragment calls back
 * through onItemClickListner, which swaps in JoinGroupFragment.
 */
package com.jalvonex.joinsocialgroups

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.jalvonex.joinsocialgroups.dto.ContentsDto
import com.jalvonex.joinsocialgroups.fragment.GroupsListFragment
import com.jalvonex.joinsocialgroups.fragment.JoinGroupFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class GroupListActivity : AppCompatActivity(), GroupsListFragment.FragmentListner {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grouplist)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The extra must be present and its category non-null, because both are dereferenced below
        // without checks.
        val contentsObj = intent.getParcelableExtra<ContentsDto>("OBJECT")
        supportActionBar!!.setTitle(contentsObj.category)

        val mAdView = findViewById<AdView>(R.id.adView)
        val adBRequest = AdRequest.Builder().build()
        mAdView.loadAd(adBRequest)
        loadFragment(GroupsListFragment.newInstance(contentsObj.category!!))
    }

    /**
     * Uses replace without addToBackStack, so each load discards the previous fragment. Back then
     * leaves the activity instead of returning to the list.
     */
    private fun loadFragment(fragment: Fragment) {
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.replace(R.id.fragmentContainer, fragment)
        fragmentTransaction.commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onItemClickListner(category: String, contentsDto: ContentsDto) {
        loadFragment(JoinGroupFragment.newInstance(contentsDto, category))
        // Action bar elevation drops to zero once the join fragment shows and is not restored
        // afterwards.
        supportActionBar!!.setElevation(0f)
    }

    override fun onBackPressed() {
        // The logged count stays at zero, because loadFragment never adds to the back stack.
        Log.d("mFragment ", "backStackEntryCount called " + supportFragmentManager.backStackEntryCount)

        super.onBackPressed()
    }
}
