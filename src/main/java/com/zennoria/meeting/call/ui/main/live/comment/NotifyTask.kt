package com.zennoria.meeting.call.ui.main.live.comment

/**
 * 一次列表变化通知；forced 的通知不等待合并，立即发出
 */
class NotifyTask(val forced: Boolean = false)
