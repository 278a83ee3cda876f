package com.zennoria.meeting.call.ui.file

import com.galvonex.request.IProguardKeeper

/**
 * 会议中共享的文件
 */
data class ShareFileListCtoModel(
    var list: List<ShareFileCtoModel>? = null
) : IProguardKeeper
