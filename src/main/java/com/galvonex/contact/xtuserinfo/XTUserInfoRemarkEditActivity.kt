/*
 * Edits a remark for the person whose id comes in the intent, starting from the text in the
 * "remarks" extra. The title bar's save button sends SetPersonInfoRemarkRequest while a loading
 * dialog shows. On a true result it returns the edited text under "remarks" with RESULT_OK and
 * closes. initView must run before initListener, because both lateinit views are assigned there.
 */
package com.galvonex.contact.xtuserinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.LoadingDialog
import com.melvenix.android.util.ToastUtils
import com.melvenix.android.util.ResourceUtils
import com.mlfjnp.yzj.R
import com.galvonex.common.util.HandlerUtils
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.contact.request.SetPersonInfoRemarkRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response

class XTUserInfoRemarkEditActivity: SwipeBackActivity() {

    private lateinit var rClear: TextView
    private lateinit var rText: EditText

    /**
     * Stays empty when the intent has no "id" extra, and the request is then sent with that empty
     * id.
     */
    private var id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_info_remarks)
        initActionBar(this)
        initView()
        initListener()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setRightBtnText(R.string.btn_save)
        titleBar.setTopTitle(R.string.user_info_modify_remarks)
        titleBar.setTopRightClickListener {
            LoadingDialog.getInstance().showLoading(this, ResourceUtils.getString(R.string.extfriend_remark_saving))
            val remarkStr = rText.text.toString()
            // A remark that is exactly "null" is sent as "null " with a trailing space. Any other
            // text, including empty text, is sent unchanged.
            NetworkClient.getInstance().sendRequest(
                SetPersonInfoRemarkRequest(
                    id, if ("null" == remarkStr) "null " else remarkStr,
                    object : Response.Listener<Boolean>() {
                        override fun onSuccess(result: Boolean?) {
                            if (LoadingDialog.getInstance().isShowing) {
                                LoadingDialog.getInstance().dismissLoading()
                            }
                            // A null or false result closes only the dialog and leaves the page
                            // open with no message.
                            if (result != true) {
                                return
                            }
                            val intent = Intent()
                            // Returns the text as typed, so a remark of "null" comes back as
                            // "null", not the trailing-space form that was sent.
                            intent.putExtra("remarks", rText.text.toString())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }

                        override fun onFail(exception: NetworkException) {
                            if (LoadingDialog.getInstance().isShowing) {
                                LoadingDialog.getInstance().dismissLoading()
                            }
                            // On failure the page stays open and the exception's errorMessage is
                            // shown as a toast.
                            ToastUtils.showMessage(this@XTUserInfoRemarkEditActivity, exception.errorMessage)
                        }
                    })
            )
        }
    }

    private fun initView() {
        rClear = findViewById(R.id.remarks_clear)!!
        rText = findViewById(R.id.remarks_text)!!

        // A missing extra becomes empty text. The cursor is placed after the last character, and
        // the clear control is shown only if there is text.
        val remarkStr = intent.getStringExtra("remarks") ?: ""
        rText.setText(remarkStr)
        rText.setSelection(remarkStr.length)
        if (rText.text.isNotEmpty()) {
            rClear.visibility = View.VISIBLE
        }
        intent.getStringExtra("id")?.let {id = it}
        // The keyboard is requested 350 ms later on the main handler, after onCreate has returned.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(this)
        }, 350)
    }

    private fun initListener() {
        rClear.setOnClickListener {
            // Setting empty text fires afterTextChanged below, which hides the clear control.
            rText.setText("")
        }
        rText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Trims characters up to ' ' from both ends, then shows the clear control only if
            // something remains. For example, "  ab " gives startIndex 2 and endIndex 3, so "ab"
            // is left and the control is VISIBLE. For "   ", startIndex moves past endIndex, so
            // the result is empty and the control is INVISIBLE. Empty input skips the loop because
            // endIndex is -1.
            override fun afterTextChanged(editable: Editable) {
                val charSequence = editable.toString()
                var startIndex = 0
                var endIndex = charSequence.length - 1
                var isEmpty = true
                // trim leading and trailing whitespace
                while (startIndex <= endIndex) {
                    val startChar = if (isEmpty) charSequence[startIndex] else charSequence[endIndex]
                    if (isEmpty) {
                        if (startChar <= ' ') {
                            startIndex++
                        } else {
                            isEmpty = false
                        }
                    } else {
                        if (startChar <= ' ') {
                            endIndex--
                        } else {
                            break
                        }
                    }

                }
                if (charSequence.subSequence(startIndex, endIndex + 1).toString().isNotEmpty()) {
                    rClear.visibility = View.VISIBLE
                } else {
                    rClear.visibility = View.INVISIBLE
                }
            }

        })
    }

    override fun onPause() {
        super.onPause()
        if (KeyboardUtils.isKeyboardShowing(this)) {
            KeyboardUtils.hideKeyboard(this)
        }
    }
}
