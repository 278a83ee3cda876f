/*
 * Holds one shared file's record, reading its status code through the is-predicates. Identity is
 * the id alone, so two copies with different status, URLs or errors compare equal and hash alike.
 */
package com.zennoria.meeting.call.ui.file

import com.galvonex.request.IProguardKeeper

import java.io.Serializable

data class ShareFileCtoModel(
    val id: String,
    val status: Int = 1,//0 转换中 1：转换成功 3：转换失败
    val fileId: String? = "",
    val fileName: String = "",
    val userId: String = "",
    val name: String? = null,
    val sharedByMe: Boolean = false,

    // 文件后缀名称
    val fileExt: String? = null,

    var urlList: List<String>? = null,
    // 共享文件的用户Id
    var shareUserId: String? = null,

    //错误状态码
    var errorCode: Int? = null,
    //错误描述
    var errorMsg: String? = null
) : IProguardKeeper, Serializable {
    fun isConverting() = status == 0
    fun isSuccess() = status == 1
    fun isFail() = status == 3
    /**
     * Unsupported means the file failed with error code 1022; a failure with any other or a null
     * code returns false.
     */
    fun isUnSupportFile(): Boolean = isFail() && errorCode == 1022

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ShareFileCtoModel) {
            id == other.id
        } else {
            false
        }
    }
}
