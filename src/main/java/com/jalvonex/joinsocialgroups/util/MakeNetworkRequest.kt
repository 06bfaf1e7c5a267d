/*
 * Every instance stores the application context in companion state, and getRequestQueue builds the
 * one shared Volley queue from whichever context is stored at its first call, so an instance must
 * exist before that call. sendRequest adds a JSON GET to whatever queue it is given, and Volley
 * hands the parsed object or the error to the callback on the main thread.
 */
package com.jalvonex.joinsocialgroups.util

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import org.json.JSONObject

/**
 * Sends a GET for a JSON object to url and hands the answer, or the error, to the callback.
 */
class MakeNetworkRequest(context: Context, private val url: String, private val callback: GetVolleyRequestCallback) {

    init {
        // The application context outlives any activity, so keeping it in a static field holds on
        // to no closed screen.
        appContext = context.applicationContext
    }

    fun sendRequest(requestQueue: RequestQueue) {
        requestQueue.add(JsonObjectRequest(Request.Method.GET, url, null,
                Response.Listener { callback.onGetResponse(it) },
                Response.ErrorListener { callback.onGetError(it) }))
    }

    interface GetVolleyRequestCallback {
        fun onGetResponse(response: JSONObject?)
        fun onGetError(error: VolleyError?)
    }

    companion object {
        private var appContext: Context? = null
        private var requestQueue: RequestQueue? = null

        /** The app's one request queue, made on first use with the context of the latest request. */
        @JvmStatic
        @Synchronized
        fun getRequestQueue(): RequestQueue {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(appContext)
            }
            return requestQueue!!
        }
    }
}
