/*
 * Shows a to-do notice's title and content on a swipe-back screen. Launcher.start puts the
 * notice's title and content into intent extras, adding each one only when it is non-null. It also
 * adds the screen title and starts the activity, and onCreate reads the same keys back. A missing
 * or empty title hides the title view, and a missing content leaves the content view as the layout
 * defines it.
 */
package com.galvonex.todonoticenew.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.biz.res.BizResources
import com.galvonex.todonoticenew.data.TodoNoticeData
import com.galvonex.utils.ContentUtils

class TodoContentInfoActivity : SwipeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(BizResources.layout.todo_act_content)
        initActionBar(this)
        titleBar.setTopTitle(intent.getStringExtra(Launcher.NAME_ACT_TITLE))

        findViewById<TextView>(BizResources.id.todo_act_content_title).apply {
            intent?.getStringExtra(Launcher.NAME_TITLE).also {
                // getStringExtra gives null when start skipped a null title, and isEmpty treats
                // null and "" the same, so either one hides the view.
                if (TextUtils.isEmpty(it)) {
                    visibility = View.GONE
                } else {
                    text = it
                }
            }

        }
        findViewById<TextView>(BizResources.id.todo_act_content_content).apply {
            intent?.getStringExtra(Launcher.NAME_CONTENT)?.also {
                text = ContentUtils.formatContent(this@TodoContentInfoActivity, it)
            }
        }

    }

    /**
     * 跳转器。
     */
    companion object Launcher {
        fun start(activity: Activity, todoNoticeData: TodoNoticeData, actTitle: String) {
            Intent(activity, TodoContentInfoActivity::class.java).apply {
                todoNoticeData.title?.also {
                    putExtra(NAME_TITLE, it)
                }
                todoNoticeData.content?.also {
                    putExtra(NAME_CONTENT, it)
                }
                putExtra(NAME_ACT_TITLE, actTitle)
                activity.startActivity(this)
            }
        }

        const val NAME_TITLE = "TITLE"
        const val NAME_CONTENT = "CONTENT"
        const val NAME_ACT_TITLE = "ACT_TITLE"
    }
}
