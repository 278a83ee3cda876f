/*
 * String extensions: a current-user check that returns false for null or empty without asking Me,
 * and a UrlUtils default URL.
 */
package com.d

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me

fun String?.isCurrentUser() = !isNullOrEmpty() && Me.get().isCurrentMe(this)

fun String.toDefaultUrl(): String = UrlUtils.createDefaultUrl(this)
