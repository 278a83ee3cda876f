package com.zennoria.meeting.call.ui.main.audio.data

/**
 * 语音会议列表的一行：参会人，或占位行（无人连麦、分割线、更多嘉宾）
 */
interface AudioAdapterModel
