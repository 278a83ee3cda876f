/*
 * Fetches watermark texts from the server, stores them in TeamSettings and paints them onto views
 * through WaterMarkDrawable. The response handler saves either both server texts or a default
 * resource string plus a masked form of the user's name, and records which it chose in the custom
 * flag. The set and clear methods read the stored texts by default. They place the drawable as a
 * view's background or foreground, or below Android M as an overlay on the activity's content
 * view.
 */
package com.galvonex.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.melvenix.android.config.MelvenixApplication
import com.melvenix.android.data.prefs.TeamSettings
import com.melvenix.android.util.StringUtils
import com.dornemex.eas.eclite.model.Me
import com.mlfjnp.yzj.R
import com.galvonex.domain.WaterMarkInfo
import com.galvonex.log.Logger
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.request.GetWaterMarkInfoRequest
import com.galvonex.ui.view.WaterMarkDrawable

object WaterMarkUtil {
    /**
     * 获取水印文案数据并保存
     */
    @JvmStatic
    fun refreshWaterMark() {
        if (!TeamSettings.isWatermarkCheckTimeExpired()) {
            return
        }
        val request = GetWaterMarkInfoRequest(null)
        val futureTask = NetworkClient.getInstance().sendRequest(request)
        futureTask.subscribe { t -> onWaterMarkResponse(t) }
    }

    @JvmStatic
    private fun onWaterMarkResponse(t: Response<WaterMarkInfo>) {
        // The check time is stamped before the result is examined, so a failed fetch also waits
        // for the next expiry instead of retrying on every call.
        TeamSettings.setWatermarkCheckTime(System.currentTimeMillis())
        if (t.isSuccess && t.result != null) {
            val info = t.result
            // Both texts must be non-empty to count as a server watermark; a success with either
            // one blank falls through to the defaults below.
            if (!TextUtils.isEmpty(info.firstWatermark)
                && !TextUtils.isEmpty(info.secondWatermark)
            ) {
                Logger.log(
                    "WaterMarkUtil", "getWatermark success, first="
                            + info.firstWatermark
                            + ".second="
                            + info.secondWatermark
                )
                TeamSettings.setFirstWatermark(info.firstWatermark)
                TeamSettings.setSecondWatermark(info.secondWatermark)
                TeamSettings.setCustomWatermark(true)
                return
            }
        }
        // errorMessage is empty when the response has no error object, for example a success whose
        // texts are blank.
        val errorMessage = if (t.error != null) t.error.errorMessage else ""
        Logger.log(
            "WaterMarkUtil", "getWatermark failed, load default. errorMessage="
                    + errorMessage
        )
        TeamSettings.setFirstWatermark(MelvenixApplication.getContext().getString(R.string.ext_486))
        val name = Me.get().name ?: ""
        TeamSettings.setSecondWatermark(maskName(name))
        TeamSettings.setCustomWatermark(false)
    }

    @JvmStatic
    fun setWaterMarkBackground(
        context: Context,
        view: View,
        firstText: String,
        secondText: String,
        textColor: Int,
        bgColor: Int
    ) {
        view.background =
            WaterMarkDrawable(context, arrayOf(firstText, secondText), textColor, bgColor)
    }

    /**
     * Default arguments are evaluated on each call, so the texts are whatever onWaterMarkResponse
     * stored most recently.
     */
    @JvmStatic
    fun setBackgroundWaterMark(
        context: Context,
        view: View,
        firstText: String = TeamSettings.getFirstWatermark(),
        secondText: String = TeamSettings.getSecondWatermark(),
        textColor: Int = ContextCompat.getColor(
            context,
            R.color.watermark_textcolor_chat
        ),
        bgColor: Int = ContextCompat.getColor(context, R.color.chat_bg)
    ) {
        view.background =
            WaterMarkDrawable(context, arrayOf(firstText, secondText), textColor, bgColor)
    }

    @JvmStatic
    fun setForegroundWaterMark(
        activity: Activity,
        view: View,
        firstText: String = TeamSettings.getFirstWatermark(),
        secondText: String = TeamSettings.getSecondWatermark(),
        textColor: Int = ContextCompat.getColor(
            activity,
            R.color.watermark_textcolor
        ),
        bgColor: Int = ContextCompat.getColor(activity, R.color.transparent)
    ) {
        // View.foreground exists only from API 23, so older devices get the overlay from
        // applyWaterMarkToContent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.foreground = WaterMarkDrawable(
                activity, arrayOf(firstText, secondText),
                textColor, bgColor
            )
        } else {
            applyWaterMarkToContent(
                activity, firstText, secondText, textColor,
                bgColor
            )
        }
    }

    @JvmStatic
    fun clearWaterMark(activity: Activity, view: View) {
        // Clearing draws empty texts in transparent colours, so a drawable remains but shows
        // nothing; below API 23 this replaces the overlay's drawable rather than removing the
        // overlay.
        setForegroundWaterMark(
            activity,
            view,
            "",
            "",
            ContextCompat.getColor(activity, R.color.transparent),
            ContextCompat.getColor(activity, R.color.transparent)
        )
    }

    @JvmStatic
    fun applyWaterMarkToContent(
        activity: Activity,
        firstText: String, secondText: String, textColor: Int, bgColor: Int
    ) {
        val parent = activity.window.decorView
            .findViewById<View>(android.R.id.content) as ViewGroup
        val riddleLastView = parent.getChildAt(parent.childCount - 1)
        // The last child of the content view is reused when its tag is this class name, so
        // repeated calls replace the overlay drawable instead of stacking overlays, as long as
        // nothing was added after it.
        if (WaterMarkUtil::class.java
                .name == riddleLastView.tag
        ) {
            riddleLastView
                .background = WaterMarkDrawable(
                activity, arrayOf(firstText, secondText), textColor,
                bgColor
            )
        } else {
            val watermarker = FrameLayout(activity)
            watermarker.tag = WaterMarkUtil::class.java.name
            watermarker
                .background = WaterMarkDrawable(
                activity, arrayOf(firstText, secondText), textColor,
                bgColor
            )
            parent.addView(watermarker)
        }
    }

    @JvmStatic
    fun maskName(name: String): String {
        // For example, name "Bartholomew" with phone "0123456789" gives "Bart" plus "6789". An
        // empty name returns the whole phone, or else the email prefix, and with neither phone nor
        // email the result is empty.
        val phone = Me.get().defaultPhone
        val email = Me.get().email
        if (StringUtils.isEmpty(name)) {
            if (!StringUtils.isEmpty(phone)) {
                return phone
            } else if (!StringUtils.isEmpty(email)) {
                return maskEmailPrefix(email)
            }
            return ""
        }
        var n = name
        if (name.length > 4) {
            n = name.substring(0, 4)
        }
        if (!StringUtils.isEmpty(phone)) {
            val mask = phone!!.substring(phone.length - 4, phone.length)
            return n + mask
        } else if (!StringUtils.isEmpty(email)) {
            return n + maskEmailPrefix(email)
        }
        return ""
    }

    @JvmStatic
    private fun maskEmailPrefix(email: String?): String {
        if (StringUtils.isEmpty(email)) {
            return ""
        }
        var maskEmail = email
        // Returns the text before the first @, and keeps the whole string when @ is missing or at
        // index 0.
        val atIndex = maskEmail!!.indexOf("@")
        if (atIndex > 0) {
            maskEmail = maskEmail.substring(0, atIndex)
        }
        return maskEmail
    }

    /**
     * An Activity argument selects this overload and gets a foreground watermark, while other
     * contexts get the background one below.
     */
    @JvmStatic
    fun setDefaultWaterMark(activity: Activity, view: View) {
        setForegroundWaterMark(activity, view)
    }

    @JvmStatic
    fun setDefaultWaterMark(context: Context, view: View) {
        setBackgroundWaterMark(context, view)
    }
}
