package com.galvonex.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group

/**
 * @desc 会话页内的 scheme 处理
 */
interface IChatSchemeDelegate {
    /**
     * Returns true when the uri was handled; group and memberStr are those of the open chat.
     */
    fun parseChatScheme(fragmentActivity: FragmentActivity, uri: Uri, group: Group?, memberStr: String?): Boolean
}
