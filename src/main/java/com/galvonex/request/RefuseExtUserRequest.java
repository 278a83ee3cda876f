/*
 * Refuses an applicant through the shared ExtFriendUserRequest flow, differing from the accept
 * request only in its path.
 */
package com.galvonex.request;

import com.galvonex.networksdk.network.Response;

/**
 * 拒绝外部好友申请
 */
public class RefuseExtUserRequest extends ExtFriendUserRequest {

    public RefuseExtUserRequest(Response.Listener<Void> listener) {
        super("openaccess/extfriend/refuse", listener);
    }
}
