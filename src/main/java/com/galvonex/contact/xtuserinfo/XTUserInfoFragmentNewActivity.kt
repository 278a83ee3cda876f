package com.galvonex.contact.xtuserinfo

import android.os.Bundle
import android.widget.TextView

import com.dornemex.eas.eclite.model.PersonDetail
import com.melvenix.android.dao.PersonStore
import com.melvenix.android.ui.SwipeBackActivity
import com.mlfjnp.yzj.R

/**
 * A person's profile. The person is the "header" extra when it is a PersonDetail, else the stored
 * person of the "userId" extra; the screen shows the name as title and the department, job title
 * and company below.
 */
class XTUserInfoFragmentNewActivity : SwipeBackActivity() {

    private var person: PersonDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        person = intent.getSerializableExtra("header") as? PersonDetail
            ?: PersonStore.getInstance().getPersonById(intent.getStringExtra("userId"))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_core_titled)
        initActionBar(this)
        findViewById<TextView>(R.id.core_titled_text)!!.text = person?.let {
            listOf(it.department, it.jobTitle, it.company_name).filter { s -> !s.isNullOrBlank() }.joinToString("\n")
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mTitleBar.setTopTitle(person?.name)
    }
}
