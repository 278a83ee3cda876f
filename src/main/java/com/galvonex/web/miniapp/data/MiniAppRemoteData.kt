/*
 * Answer of the mini app check call: the latest package pid, its download url and the auth value,
 * each null until filled.
 */
package com.galvonex.web.miniapp.data

import com.galvonex.request.IProguardKeeper

/**
 * pkds/mapp/check 的应答：最新包的 pid、下载地址与包的 sha1（auth）
 */
class MiniAppRemoteData : IProguardKeeper {
    var pid: String? = null
    var url: String? = null
    var auth: String? = null

    override fun toString(): String {
        return "MiniAppRemoteData(pid=$pid, url=$url, auth=$auth)"
    }
}
