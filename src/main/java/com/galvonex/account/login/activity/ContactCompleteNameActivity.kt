/*
 * Lets a user enter a name; saving trims it and, if anything remains, stores it in Me and closes
 * the screen.
 */
package com.galvonex.account.login.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.dornemex.eas.eclite.model.Me
import com.melvenix.android.ui.SwipeBackActivity
import com.mlfjnp.yzj.R

/**
 * 首次登录后补全姓名: 填了姓名才能保存并关闭
 */
class ContactCompleteNameActivity : SwipeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_complete_name)
        val nameView = findViewById<EditText>(R.id.complete_name_input)!!
        findViewById<TextView>(R.id.complete_name_save)!!.setOnClickListener {
            val name = nameView.text.toString().trim()
            // Blank or whitespace-only input does nothing and shows no message; the name is set
            // only in memory here.
            if (!TextUtils.isEmpty(name)) {
                Me.get().name = name
                finish()
            }
        }
    }
}
