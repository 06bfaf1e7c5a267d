package com.jalvonex.joinsocialgroups.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.android.volley.VolleyError
import com.jalvonex.joinsocialgroups.JoinGroupActivity
import com.jalvonex.joinsocialgroups.R
import com.jalvonex.joinsocialgroups.adapters.RecyclerViewAdapter
import com.jalvonex.joinsocialgroups.dto.ContentsDto
import com.jalvonex.joinsocialgroups.util.AddBannerInList
import com.jalvonex.joinsocialgroups.util.ConnectionDetector
import com.jalvonex.joinsocialgroups.util.MakeNetworkRequest
import com.jalvonex.joinsocialgroups.util.RecyclerItemClickListener

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import libs.mjn.prettydialog.PrettyDialog
import libs.mjn.prettydialog.PrettyDialogCallback

import org.json.JSONException
import org.json.JSONObject

 class  GroupsListFragment : Fragment(), MakeNetworkRequest.GetVolleyRequestCallback {
    private val TAG = "DetailFragment"
    lateinit var recyclerView: RecyclerView
     lateinit var  progessDialog: ProgressDialog
    var fragmentListner: FragmentListner? = null
    var urlCategory: String = ""
    var  category : String  = ""
    var data: ArrayList<ContentsDto>? = null
    companion object {
        @JvmStatic
        fun newInstance(category: String): Fragment {
            val fragment = GroupsListFragment()
            val args = Bundle()
            args.putString("CATEGORY", category)
            fragment.arguments = args
            return fragment
        }
    }




    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is FragmentListner) {
            fragmentListner = context
        }

        // Set by newInstance; a fragment created without this argument fails here.
        category = arguments!!.getString("CATEGORY")
        // Range A2:B skips the first sheet row. With majorDimension=ROWS, each entry of "values"
        // is one row holding column A, then column B. The system property "sheets.api" points
        // the request at another server.
        urlCategory = "${System.getProperty("sheets.api", "https://sheets.googleapis.com")}/v4/spreadsheets/YOUR_SPREADSHEET_ID/values/$category!A2:B?majorDimension=ROWS&fields=values&key=YOUR_API_KEY"

        val connectionDetector = ConnectionDetector(context)

        // Check for network connections
        if (connectionDetector.isConnectingToInternet) {
        // progessDialog is assigned only on this branch, which is also the only place this
        // fragment is passed as the request callback. It is therefore initialised whenever
        // onGetResponse or onGetError runs.
        progessDialog = ProgressDialog(activity)
        progessDialog.setMessage("Loading...")
        progessDialog.setCancelable(false)
        progessDialog.show()
         MakeNetworkRequest(this.context, urlCategory,  this).sendRequest(MakeNetworkRequest.getRequestQueue())
        } else {
            val pDialog = PrettyDialog(context)

            pDialog.setTitle("No internet Connection")
                    .setMessage("Please trun on your internet connection for further features.")
                    .setIcon(R.drawable.error_icon)     // icon resource
                    .setIconTint(R.color.pdlg_color_yellow)      // icon tint
                    .addButton(
                            " Ok ",  // button text
                            R.color.pdlg_color_white,  // button text color
                            R.color.colorPrimary,  // button background color
                            PrettyDialogCallback {
                                // Leaves this screen, since nothing can be loaded without a
                                // connection.
                                activity.onBackPressed() })
                    .show()

            // Internet Connection is not present
            // Ask user to connect to Internet

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.list_layout, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addOnItemTouchListener(RecyclerItemClickListener(context, object : RecyclerItemClickListener.OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {
                // Entries carrying a banner ad only show the ad; plain group rows open
                // JoinGroupActivity.
                if ( data!![position].bannerAd==null) {
                    startActivity(Intent(context, JoinGroupActivity::class.java).putExtra("OBJECT",   data!![position]).putExtra("Category",category))
                }
            }
        }))
        return view
    }


    // An answer can come after this fragment was detached, as when the screen turns; a detached
    // fragment only dismisses its dialog.
    override fun onGetResponse(response: JSONObject?) {
        if (progessDialog.isShowing) {
            progessDialog.dismiss()
        }
        if (response != null && isAdded) {
            parseJSONAndPrepareList(response)
            //Below Code for showing Ads
            if (data != null) {
                val addBannerInList = AddBannerInList(context, data!!)
                addBannerInList.addNativeExpressAds()
                addBannerInList.setUpAndLoadNativeExpressAds()
            }

        }
    }

    override fun onGetError(error: VolleyError?) {
        Log.d("DetailFragment ", "onGetError"+error)
        if (progessDialog.isShowing) {
            progessDialog.dismiss()
        }
        if (isAdded) {
            Toast.makeText(activity, " Some Error occure ", Toast.LENGTH_SHORT).show()
        }
    }
    interface FragmentListner {
        fun onItemClickListner(category:String, contentsDto: ContentsDto)
    }

    /**
     * Method to parse using the OrgJson library
     */
    private fun parseJSONAndPrepareList(response: JSONObject) {
        // parsing the given JSON response using OrgJson and preparing the list

        try {
            Log.d(TAG, "parse")
            val jsonArray = response.getJSONArray("values")
           data = ArrayList()
            for (i in 0 until jsonArray.length()) {
                // Column A becomes category and column B becomes url. The API leaves an empty
                // second cell out of its row, which then gets an empty url.
                data!!.add(ContentsDto(jsonArray.getJSONArray(i).getString(0), jsonArray.getJSONArray(i).optString(1)))
            }

            // A new adapter is built for each response instead of updating an existing one.
            recyclerView.adapter = RecyclerViewAdapter(data, activity)
            recyclerView.adapter.notifyDataSetChanged()
        } catch (e: JSONException) {
            Log.d(TAG, "JSONException arrry $e")
            if (progessDialog.isShowing) {
                progessDialog.dismiss()
            }
            Toast.makeText(activity, " Some Error occure ", Toast.LENGTH_SHORT).show()
        }

    }

}
