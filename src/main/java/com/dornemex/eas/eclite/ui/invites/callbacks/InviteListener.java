/*
 * Declares seven callbacks, one per event, each passing that event's data: sender and recipient
 * ids, status or count values, list positions, an error message, or an avatar bitmap.
 */
package com.dornemex.eas.eclite.ui.invites.callbacks;

import android.graphics.Bitmap;

public interface InviteListener {
    void onInviteSent(String requestId, String senderId, String recipientId);
    void onStatusChanged(String statusCode, int updateFlag);
    void onCountChanged(String configKey, int maxLimit);
    void onPositionSelected(int position);
    void onPositionChanged(int oldPosition);
    void onErrorReceived(String errorMessage);
    void onAvatarLoaded(Bitmap avatarBitmap);
}
