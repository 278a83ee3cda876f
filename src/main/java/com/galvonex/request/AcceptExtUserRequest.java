/*
 * Accepts an applicant through the shared ExtFriendUserRequest flow, differing from the refuse
 * request only in its path.
 */
package com.galvonex.request;

import com.galvonex.networksdk.network.Response;

/**
 * 同意外部好友申请
 */
public class AcceptExtUserRequest extends ExtFriendUserRequest {

    public AcceptExtUserRequest(Response.Listener<Void> listener) {
        super("openaccess/extfriend/accept", listener);
    }
}
