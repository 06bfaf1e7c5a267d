/*
 * Shows one group entry passed in through the fragment's arguments, and lets the user open or
 * share its url. newInstance stores the parcelled ContentsDto under "OBJECT" and the category
 * under "Category", and onCreateView reads both back, so creating the fragment another way makes
 * arguments!! throw. The join button opens the url with ACTION_VIEW, and the share button sends
 * plain text through a chooser.
 */
package com.jalvonex.joinsocialgroups.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.jalvonex.joinsocialgroups.R
import com.jalvonex.joinsocialgroups.dto.ContentsDto

import kotlin.jvm.JvmStatic

class JoinGroupFragment : Fragment() {
    lateinit var recyclerView: RecyclerView
    private val TAG = "JoinGroupFragment"

    companion object {


        @JvmStatic
        fun newInstance(contentObj: ContentsDto, category: String): Fragment {
            val fragment = JoinGroupFragment()
            val args = Bundle()
            args.putParcelable("OBJECT", contentObj)
            args.putString("Category", category)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_joingroup, container, false)
        // This is a copy rebuilt from the Parcel, so its bannerAd is null and only category and
        // url are filled.
        val contents = arguments!!.getParcelable<ContentsDto>("OBJECT")

        val title = view.findViewById<TextView>(R.id.titleText)!!
        // The entry's own category field becomes the title, and the category passed separately
        // fills the bracketed label below it.
        title.text = contents.category
        val category = view.findViewById<TextView>(R.id.category)!!
        category.text = "( " + arguments.getString("Category") + " )"
        val join = view.findViewById<Button>(R.id.joinGroup)!!
        join.setOnClickListener {
            // If no activity can open the url, startActivity throws. The catch only logs the
            // exception, so the tap then does nothing.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(contents.url)))
            } catch (e: Exception) {
                Log.d(TAG, "Exception $e")
            }
        }

        val shareLink = view.findViewById<Button>(R.id.shareLink)!!

        shareLink.setOnClickListener {
            // For a url u, the text is the app name, then "Join Now :- u", then a store link built
            // from this app's package name.
            val textShare = getString(R.string.app_name) + ": \n Join Now :- " + contents.url + "\n\nVisit for more groups \nhttps://play.google.com/store/apps/details?id=" + context.packageName
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, textShare)
            sharingIntent.type = "text/plain"
            startActivity(Intent.createChooser(sharingIntent, "Share Via :"))
        }

        return view
    }
}
