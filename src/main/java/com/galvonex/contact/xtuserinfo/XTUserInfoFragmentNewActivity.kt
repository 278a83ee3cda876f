package com.galvonex.contact.xtuserinfo

import android.os.Bundle
import android.widget.TextView

import com.dornemex.eas.eclite.model.PersonDetail
import com.melvenix.android.dao.PersonStore
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.userdetail.UserDetailActionBar
import com.mlfjnp.yzj.R

/**
 * A person's profile. The person is the "header" extra when it is a PersonDetail, else the stored
 * person of the "userId" (or "personId") extra; the screen shows the name as title and the
 * department, job title and company below, and the bottom bar to message or call the person.
 */
class XTUserInfoFragmentNewActivity : SwipeBackActivity() {

    private var person: PersonDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val userId = intent.getStringExtra("userId") ?: intent.getStringExtra("personId")
        person = intent.getSerializableExtra("header") as? PersonDetail
            ?: PersonStore.getInstance().getPersonById(userId)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_xtuserinfo)
        initActionBar(this)
        findViewById<TextView>(R.id.core_titled_text)!!.text = person?.let {
            listOf(it.department, it.jobTitle, it.company_name).filter { s -> !s.isNullOrBlank() }.joinToString("\n")
        }
        UserDetailActionBar(this).apply {
            setParams(userId, person, person?.name, 0, false, false, false)
            setListener(object : UserDetailActionBar.ActionCallback {
                override fun onPersonUpdated(person: PersonDetail) {
                    setPersonDetail(person)
                }

                override fun onFriendStatusChanged(toRoot: Boolean) {
                }
            })
            setPersonDetail(person)
            // 人员资料有了才能发消息、通话
            moveButton.isEnabled = person != null
            voipButton.isEnabled = person != null
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mTitleBar.setTopTitle(person?.name)
    }
}
