/*
 * Holds the key, value and type strings of a file safety config.
 */
package com.galvonex.docrest.safeconfig

import com.galvonex.request.IProguardKeeper

data class FileSafeInfo(
    val value: String?,
    val key: String?,
    val type: String?
) : IProguardKeeper
