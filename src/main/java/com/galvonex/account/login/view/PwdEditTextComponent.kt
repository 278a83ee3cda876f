/*
 * Password input widget built from an inflated layout. It caps input at 18 characters, rejects any
 * inserted chunk that holds characters outside an allowed set, and toggles between masked and
 * plain text. After SearchTextWatcher's delayed callback, it shows a strength label and one to
 * three coloured dashes chosen from the level PwdStrengthUtils reports. The init block inflates
 * the layout, then binds the views, then attaches listeners. That order matters because the
 * lateinit fields must be bound before any listener or filter touches them.
 */
package com.galvonex.account.login.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mlfjnp.yzj.R
import com.galvonex.account.login.utils.PwdStrengthUtils
import com.galvonex.search.util.SearchTextWatcher
import java.util.regex.Pattern

class PwdEditTextComponent @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

    private lateinit var mPwdEditText: EditText
    private lateinit var mPwdVisible: ImageView
    private lateinit var mPwdStrengthTag: TextView
    private lateinit var dashLay: View
    private lateinit var dashLine1: View
    private lateinit var dashLine2: View
    private lateinit var dashLine3: View
    // Toggle state for the eye icon; it starts false, so the first tap switches to plain text.
    private var isPasswordVisible = false

    // Works on each inserted chunk as a whole. Returning "" discards the entire insertion; for
    // example, pasting "ab c" inserts nothing because of the space. Otherwise the chunk comes back
    // as a plain String, which drops any spans it carried.
    class PasswordFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // A negated character class: a match means the chunk contains something other than
            // ASCII letters, digits or the listed punctuation, such as a space or a non-ASCII
            // character.
            val keysStr = Pattern.compile("[^A-Za-z0-9!?,.:;'`*+\\-=/|_\$@#%&^~{}\\[\\]()<>]")
                .matcher(source.toString())

            return if (keysStr.find()) {
                ""
            } else {
                source.toString()
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pwd_edittext, this)
        initView()
        initListener()
    }

    private fun initView() {
        mPwdEditText = findViewById(R.id.pwd_edit_text)
        mPwdVisible = findViewById(R.id.pwd_visible)
        mPwdStrengthTag = findViewById(R.id.pwd_strength_tag)
        dashLay = findViewById(R.id.pwd_strength_dash)
        dashLine1 = findViewById(R.id.pwd_strength_dash_line1)
        dashLine2 = findViewById(R.id.pwd_strength_dash_line2)
        dashLine3 = findViewById(R.id.pwd_strength_dash_line3)
    }

    private fun initListener() {

        // An empty field hides both the label and the dashes. Otherwise the text is scored and the
        // level is passed to setStrengthLevel.
        mPwdEditText.addTextChangedListener(
            SearchTextWatcher(
                200L,
                object : SearchTextWatcher.SearchTextCallback {
                    override fun onDelayTextChanged(s: String) {
                        if (s.isEmpty()) {
                            mPwdStrengthTag.visibility = View.GONE
                            dashLay.visibility = View.GONE
                        } else {
                            setStrengthLevel(PwdStrengthUtils.getPwdStrength(s))
                        }
                    }

                    override fun onTextChanged(s: String) {}
                })
        )
        // Assigning this array replaces any filters set in the layout. With 18 characters already
        // entered, the length filter drops further input.
        mPwdEditText.filters =
            arrayOf(InputFilter.LengthFilter(18), PasswordFilter())
        // Each tap flips the flag, swaps the transformation method and updates the eye icon. The
        // cursor is then moved back to the end of the text so typing continues after the last
        // character.
        mPwdVisible.setOnClickListener {
            if (isPasswordVisible) {
                isPasswordVisible = false
                mPwdEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                mPwdEditText.setSelection(mPwdEditText.length())
                mPwdVisible.setImageResource(R.drawable.login_btn_eye_bukejian)
            } else {
                isPasswordVisible = true
                mPwdEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mPwdEditText.setSelection(mPwdEditText.length())
                mPwdVisible.setImageResource(R.drawable.login_btn_eye_kejie)
            }
        }
    }

    // Returns the live Editable, so a caller sees later edits without calling this again.
    fun getText(): Editable = mPwdEditText.text

    fun setHint(res: Int) {
        mPwdEditText.setHint(res)
    }

    // Watchers added here run alongside the internal strength watcher; they do not replace it.
    fun addTextChangedListener(watcher: TextWatcher) {
        mPwdEditText.addTextChangedListener(watcher)
    }

    /**
     * 设置复杂度
     */
    private fun setStrengthLevel(strengthLevel: Int) {
        // Level 0 shows only the first dash, level 1 shows two and level 2 shows all three, all in
        // the label's colour. Any other level leaves every resource id at 0, so getColor throws
        // and the catch leaves the current display as it was.
        try {
            var tagRes = 0
            var tagColorRes = 0
            var statusRes = 0
            when (strengthLevel) {
                0 -> {
                    tagRes = R.string.account_pwd_weak
                    dashLine2.visibility = View.INVISIBLE
                    dashLine3.visibility = View.INVISIBLE
                    tagColorRes = R.color.pwd_weak_color
                    statusRes = R.drawable.icon_password_weak
                }
                1 -> {
                    tagRes = R.string.account_pwd_normal
                    dashLine2.visibility = View.VISIBLE
                    dashLine3.visibility = View.INVISIBLE
                    tagColorRes = R.color.fc11
                    statusRes = R.drawable.icon_password_medium
                }
                2 -> {
                    tagRes = R.string.account_pwd_strong
                    dashLine2.visibility = View.VISIBLE
                    dashLine3.visibility = View.VISIBLE
                    tagColorRes = R.color.fc8
                    statusRes = R.drawable.icon_password_strength
                }
            }
            // dashLine1 is never hidden here, so at least one dash shows whenever dashLay is
            // visible.
            dashLine1.setBackgroundColor(ContextCompat.getColor(context, tagColorRes))
            dashLine2.setBackgroundColor(ContextCompat.getColor(context, tagColorRes))
            dashLine3.setBackgroundColor(ContextCompat.getColor(context, tagColorRes))

            dashLay.visibility = View.VISIBLE
            mPwdStrengthTag.setText(tagRes)
            mPwdStrengthTag.setTextColor(ContextCompat.getColor(context, tagColorRes))
            // The status icon goes in the label's right-hand drawable slot.
            setCompoundDrawable(mPwdStrengthTag, statusRes)
            mPwdStrengthTag.visibility = View.VISIBLE
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun setCompoundDrawable(tv: TextView, rightDrawableId: Int) {
        // Ids of 0 or below leave the drawables untouched. setCompoundDrawables draws using the
        // drawable's own bounds, so the bounds are set to its minimum size first. A null drawable
        // clears the right slot.
        if (rightDrawableId > 0) {
            val rightDrawable =
                ContextCompat.getDrawable(context, rightDrawableId)
            if (rightDrawable != null) {
                rightDrawable!!.setBounds(
                    0,
                    0,
                    rightDrawable!!.getMinimumWidth(),
                    rightDrawable!!.getMinimumHeight()
                )
            }
            tv.setCompoundDrawables(null, null, rightDrawable, null)
        }
    }
}
