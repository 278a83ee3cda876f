/*
 * Fills the development tab of an app detail screen. loadData observes the detail model's entity
 * and hands each emission to renderEntity, which fills four rows: mini-app support, supported
 * devices decoded from a bit mask, to-do type with a Chinese or non-Chinese image, and theme
 * color. When the observed entity is null, renderEntity gets appEntity instead. The views are
 * lateinit, so initViews must run before any rendering.
 */
package com.galvonex.newappcenter.ui.detail.dev

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.core.content.ContextCompat
import com.galvonex.appcenter.R
import com.galvonex.language.LanguageManager
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.room.appcenter.AppEntity

/**
 * 应用详情的开发tab页
 */
class AppDevelopeFragment : BaseAppDetailFragment() {

    /**
     * Reading any of these lateinit views before initViews assigns them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvSupportMiniApp: TextView
    private lateinit var tvSupportDevice: TextView
    private lateinit var tvTodoType: TextView
    private lateinit var ivTodoType: ImageView
    private lateinit var tvThemeColor: TextView
    private lateinit var ivThemeColor: View

    override fun getLayoutId(): Int {
        return R.layout.m_appcenter_frg_app_develop
    }

    override fun initViews(view: View) {
        tvSupportMiniApp = view.findViewById(R.id.tv_support_miniapp)
        tvSupportDevice = view.findViewById(R.id.tv_support_device)
        tvTodoType = view.findViewById(R.id.tv_todo_type)
        ivTodoType = view.findViewById(R.id.iv_todo_type)
        tvThemeColor = view.findViewById(R.id.tv_theme_color)
        ivThemeColor = view.findViewById(R.id.iv_theme_color)
    }

    override fun initListener() {
    }

    override fun loadData() {
        //更新详情界面
        appDetailModel.getEntityData().observe(this) { entity ->
            entity?.also {
                // renderEntity does nothing for a null argument, so if appEntity is also null the
                // views keep their previous content.
                renderEntity(it)
            } ?: renderEntity(appEntity)

        }
    }


    fun renderEntity(entity: AppEntity?) {
        entity?.also {
            //小程序支持
            tvSupportMiniApp.text = getString(if (it.miniApp) R.string.m_appcenter_dev_support else R.string.m_appcenter_dev_un_supported)
            //支持设备：位标志 4 移动端、2 网页端、1 桌面端
            val types = intArrayOf(4, 2, 1)
            val devices = intArrayOf(R.string.m_appcenter_edit_support_mobile, R.string.m_appcenter_edit_support_support_web, R.string.m_appcenter_edit_support_desktop)
            val supportDevice = mutableListOf<String>()
            // types and devices are parallel arrays: index i pairs a bit with its label. For
            // example, supportType 6 (4 or 2) gives mobile and web, while 0 leaves the text empty.
            for (i in 0..2) {
                // Infix and binds tighter than ==, so this tests (supportType and bit) == bit.
                if (it.supportType and types[i] == types[i]) {
                    supportDevice.add(getString(devices[i]))
                }
            }
            tvSupportDevice.text = supportDevice.joinToString("、")

            //待办类型
            if (it.todoType != null && it.todoType == 1) {
                tvTodoType.text = getString(R.string.m_appcenter_dev_type_process)
                if (LanguageManager.isChinese()) {
                    ivTodoType.setImageResource(R.drawable.m_appcenter_type_process)
                } else {
                    ivTodoType.setImageResource(R.drawable.m_appcenter_type_process_en)
                }
            } else {
                tvTodoType.text = getString(R.string.m_appcenter_dev_type_notification)
                if (LanguageManager.isChinese()) {
                    ivTodoType.setImageResource(R.drawable.m_appcenter_type_notification)
                } else {
                    ivTodoType.setImageResource(R.drawable.m_appcenter_type_notification_en)
                }
            }

            //应用支持主题色
            val procColor = it.procColor
            if (!procColor.isNullOrEmpty()) {
                // A value without a leading "#", such as "ff8800", is shown and parsed as
                // "#ff8800".
                val themeColor = if (!procColor.startsWith("#")) "#$procColor" else procColor
                tvThemeColor.text = themeColor
                // If the string cannot be parsed, the swatch falls back to the theme_fc18 color
                // while the text still shows the raw value.
                ivThemeColor.setBackgroundColor(themeColor.parseColor(ContextCompat.getColor(requireContext(), R.color.theme_fc18)))
                ivThemeColor.visibility = View.VISIBLE
            } else {
                tvThemeColor.setText(R.string.m_appcenter_dev_unsetting)
                ivThemeColor.visibility = View.GONE
            }
        }
    }


    /**
     * Returns defColor for null or empty input, and for any exception thrown by Color.parseColor,
     * for example on "#12", whose length it rejects.
     */
    fun String?.parseColor(defColor: Int): Int {
        return try {
            if (this.isNullOrEmpty()) {
                return defColor
            } else {
                Color.parseColor(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            defColor
        }
    }


    companion object {
        /**
         * Puts portal, which may be null, under "portal" and the id and name under their extra
         * keys; putSerializable requires AppEntity to be Serializable.
         */
        fun newInstance(portal: AppEntity?, appId: String, appName: String): BaseAppDetailFragment {
            val bundle = Bundle()
            bundle.putSerializable("portal", portal)
            bundle.putString("extra_appId", appId)
            bundle.putString("extra_appName", appName)
            val fragment = AppDevelopeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
