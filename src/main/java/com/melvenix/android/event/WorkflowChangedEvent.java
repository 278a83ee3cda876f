package com.melvenix.android.event;

/**
 * 服务端配置改变了工作流模式 (新/旧) 后发出
 */
public class WorkflowChangedEvent {
}
