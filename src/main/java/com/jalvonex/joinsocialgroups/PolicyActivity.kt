/*
 * Shows the policy layout, and the action bar's up arrow finishes this screen, so the user lands
 * back on whichever screen opened it.
 */
package com.jalvonex.joinsocialgroups

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Shows the app's policy.
 */
class PolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
