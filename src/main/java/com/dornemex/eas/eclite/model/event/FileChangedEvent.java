package com.dornemex.eas.eclite.model.event;

/**
 * 本地文件有增删, 文件列表据此刷新
 */
public class FileChangedEvent {
}
