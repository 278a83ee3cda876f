package com.melvenix.android.domain;

/**
 * 推送消息
 */
public class PushMessage {
}
