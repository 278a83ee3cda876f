/*
 * Lets a module claim a push message and then act on it; each step returns a Boolean.
 */
package com.galvonex.delegate

import com.melvenix.android.domain.PushMessage

/**
 * @desc 推送消息处理：parsePush 判断是否接收，actionPush 执行动作
 */
interface IPushDelegate {
    fun parsePush(pushMessage: PushMessage): Boolean

    fun actionPush(pushMessage: PushMessage): Boolean
}
