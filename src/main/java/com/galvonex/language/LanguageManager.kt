package com.galvonex.language

import android.content.res.Resources
import java.util.Locale

/**
 * The language the app shows. It follows the default locale of the process; the device language
 * is the system one.
 */
object LanguageManager {

    @JvmStatic
    fun getInstance(): LanguageManager = this

    /** The app language, e.g. zh_CN or en_US. */
    @JvmStatic
    fun getLanguage(): Locale = Locale.getDefault()

    @JvmStatic
    fun isChinese(): Boolean = Locale.CHINESE.language == getLanguage().language

    @JvmStatic
    fun isChineseLanguage(): Boolean = isChinese()

    /** The system language tag, e.g. "zh-CN" or "en-US". */
    @JvmStatic
    fun getDeviceLanguage(): String {
        val locales = Resources.getSystem().configuration.locales
        val locale = if (locales.isEmpty) Locale.getDefault() else locales[0]
        return locale.toLanguageTag()
    }
}
