package com.galvonex.contact.xtuserinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dornemex.eas.eclite.model.PersonDetail
import com.melvenix.android.dao.PersonStore
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.userdetail.UserDetailActionBar
import com.galvonex.utils.PersonDetailLoader
import com.mlfjnp.yzj.R

/**
 * A person's profile. The person is the "header" extra when it is a PersonDetail, else the stored
 * person of the "userId" (or "personId") extra or of the "personId" of the link that opened it,
 * loaded from the server when the device holds none; the screen shows the name as title and the
 * department, job title and company below, the remark (tapped to edit it), and the bottom bar to
 * message or call the person. A person the server does not know either leaves a "not found" text.
 */
class XTUserInfoFragmentNewActivity : SwipeBackActivity() {

    private var person: PersonDetail? = null
    private lateinit var actionBar: UserDetailActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        val userId = intent.getStringExtra("userId") ?: intent.getStringExtra("personId")
            ?: intent.data?.getQueryParameter("personId")
        person = intent.getSerializableExtra("header") as? PersonDetail
            ?: PersonStore.getInstance().getPersonById(userId)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_xtuserinfo)
        initActionBar(this)
        actionBar = UserDetailActionBar(this).apply {
            setParams(userId, person, person?.name, 0, false, false, false)
            setListener(object : UserDetailActionBar.ActionCallback {
                override fun onPersonUpdated(person: PersonDetail) {
                    setPersonDetail(person)
                }

                override fun onFriendStatusChanged(toRoot: Boolean) {
                }
            })
        }
        findViewById<TextView>(R.id.user_info_remark)!!.setOnClickListener {
            person?.let {
                startActivityForResult(Intent(this, XTUserInfoRemarkEditActivity::class.java)
                    .putExtra("id", it.id).putExtra("remarks", it.remark), REQUEST_REMARK)
            }
        }
        val known = person
        if (known != null) {
            showPerson(known)
        } else {
            PersonDetailLoader.load(userId ?: "") { _, loaded ->
                if (loaded == null) {
                    findViewById<TextView>(R.id.core_titled_text)!!.setText(R.string.user_info_person_not_found)
                } else {
                    person = loaded
                    actionBar.setParams(userId, loaded, loaded.name, 0, false, false, false)
                    showPerson(loaded)
                }
            }
        }
    }

    private fun showPerson(person: PersonDetail) {
        mTitleBar.setTopTitle(person.name)
        findViewById<TextView>(R.id.core_titled_text)!!.text =
            listOf(person.department, person.jobTitle, person.company_name).filter { s -> !s.isNullOrBlank() }.joinToString("\n")
        findViewById<TextView>(R.id.user_info_remark)!!.apply {
            text = person.remark
            visibility = View.VISIBLE
        }
        actionBar.apply {
            setPersonDetail(person)
            // 人员资料有了才能发消息、通话
            moveButton.isEnabled = true
            voipButton.isEnabled = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REMARK && resultCode == Activity.RESULT_OK) {
            person?.remark = data?.getStringExtra("remarks")
            findViewById<TextView>(R.id.user_info_remark)!!.text = person?.remark
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mTitleBar.setTopTitle(person?.name)
    }

    companion object {
        private const val REQUEST_REMARK = 1
    }
}
