/*
 * Minimal view of a forward destination: an id, a photo URL and an isFake flag.
 */
package com.galvonex.im.forward;

/**
 * 可转发到的目标（会话或人员）
 */
public interface ForwardTarget {

    String getTargetId();

    String getPhotoUrl();

    boolean isFake();
}
