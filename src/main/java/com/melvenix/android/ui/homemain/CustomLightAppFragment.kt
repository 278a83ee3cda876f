/*
 * Shows a light app inside a tab as a full-page WebView with JavaScript enabled, its URL built
 * from the app id passed through the fragment arguments. Build it with newInstance, because
 * requireArguments throws when no arguments are set.
 */
package com.melvenix.android.ui.homemain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.melvenix.android.util.UrlUtils

/**
 * 自定义页签: 在页签里打开一个轻应用
 */
class CustomLightAppFragment : Fragment() {

    companion object {
        private const val KEY_APP_ID = "appId"
        private const val KEY_POSITION = "position"

        @JvmStatic
        fun newInstance(appId: String?, position: Int) = CustomLightAppFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_APP_ID, appId)
                putInt(KEY_POSITION, position)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return WebView(inflater.context).apply {
            // A plain WebViewClient keeps link navigation inside this WebView.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // String concatenation turns a null app id into the text null in the path.
            loadUrl(UrlUtils.getFullUrl("/lightapp/" + requireArguments().getString(KEY_APP_ID)))
        }
    }
}
