/*
 * Shows an AppCenterFragment as the whole screen of a swipe-back activity and passes it an
 * isWorkTabMode flag set to true; the Launcher start method opens it from another activity.
 */
package com.galvonex.newappcenter.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.appcenter.R

/**
 * @description 应用中心 Activity
 */
class AppCenterActivity:SwipeBackActivity() {

    companion object Launcher {
        fun start(activity: Activity, ) {
            activity.startActivity(Intent(activity, AppCenterActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_appcenter)
        // This runs on every onCreate, including recreation from saved state, so replace swaps any
        // restored fragment in the container for a new one built here with the same arguments.
        supportFragmentManager.beginTransaction().apply{
            val fragment = AppCenterFragment()
            val arguments = Bundle().apply{
                putBoolean("isWorkTabMode", true)
            }
            fragment.arguments = arguments
            replace(R.id.fragment_container, fragment)
            commit()
        }
    }

}
