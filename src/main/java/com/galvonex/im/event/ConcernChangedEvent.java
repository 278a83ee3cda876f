package com.galvonex.im.event;

/**
 * 超级关注的人与群已重新同步
 */
public class ConcernChangedEvent {
}
