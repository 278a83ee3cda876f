/*
 * Shows a full-screen, focusable popup built from an inflated feedback layout, centred over the
 * owning activity's decor view. Long-pressing the QR code image opens a bottom dialog whose
 * entries are string resource ids. The dialog and its option list are created on the first long
 * press and reused after that. Tapping the root view dismisses the popup. The constructor only
 * sets the animation and binds listeners, so showAtCenter must be called to display anything.
 */
package com.galvonex.search.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melvenix.android.dailog.DialogBottom;
import com.galvonex.biz.search.ResourceIds;
import com.galvonex.common.util.BitmapUtils;
import com.galvonex.search.base.SearchManager;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPopupWindow extends PopupWindow {

    /**
     * Supplies the window for showAtCenter and the context for the dialog, resources and saving.
     */
    private Activity mActivity;
    private List<Integer> shareOptions;
    private DialogBottom shareDialog;

    public FeedbackPopupWindow(Activity ctx, View view) {
        // MATCH_PARENT in both dimensions with focusable true makes the popup cover the screen and
        // receive touches and key events.
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mActivity = ctx;
        setAnimationStyle(ResourceIds.style.m_search_pop_anim_style);
        bindFeedbackView(view);
    }

    private void bindFeedbackView(View view) {
        ImageView iv_qrcode = view.findViewById(ResourceIds.id.feedback_qrcode_iv);
        iv_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showSaveOptions();
                return true;
            }
        });

        ImageView groupIcon = view.findViewById(ResourceIds.id.feed_back_group_header_icon);
        // The header icon is built from a drawable through the shared bitmap helper, not taken
        // as-is from the layout.
        groupIcon.setImageBitmap(BitmapUtils.createIcon(BitmapUtils.fromResource(ResourceIds.drawable.m_search_yun_icon)));

        // A tap anywhere on the root dismisses the popup, but a long press on the QR image is
        // consumed by its own listener and opens the options instead.
        view.findViewById(ResourceIds.id.feedback_root).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedbackPopupWindow.this.dismiss();
                    }
                });
    }

    public void showAtCenter() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showSaveOptions() {

        // shareDialog doubles as the flag for lazy setup, so shareOptions is filled only once and
        // never gains duplicate entries on later long presses.
        if (shareDialog == null) {
            shareDialog = new DialogBottom(mActivity);
            shareOptions = new ArrayList<>();
            shareOptions.add(Integer.valueOf(ResourceIds.string.m_search_save_to_local));
            shareOptions.add(Integer.valueOf(ResourceIds.string.m_search_btn_dialog_qrcode));
            shareOptions.add(Integer.valueOf(ResourceIds.string.m_search_text_cancel));
        }

        showShareOptions();

    }

    private void showShareOptions() {
        // The dialog is dismissed before the chosen value is acted on; a value matching neither
        // branch, such as cancel, only closes the dialog.
        shareDialog.showItems(shareOptions, new DialogBottom.OnItemStrClickListener() {
            @Override
            public void onItemStrClick(int position) {
                FeedbackPopupWindow.this.shareDialog.dismiss();
                if (position == ResourceIds.string.m_search_save_to_local) {

                    // Decodes the bundled QR drawable at click time and hands it to the search
                    // manager under a fixed file name.
                    Bitmap btp = BitmapFactory.decodeResource(mActivity.getResources(), ResourceIds.drawable.m_search_feedback_qrcode);
                    SearchManager.getInstance().saveBitmap(mActivity, btp, "feedback_group_qrcode.png");

                } else if (position == ResourceIds.string.m_search_btn_dialog_qrcode) {

                    String invite = "https://short.example/s/feedback?function=profile&id=FEEDBACK_GROUP_ID";

                    // The second option opens the feedback group link through the search manager
                    // instead of saving anything.
                    SearchManager.getInstance().openUrl(mActivity, invite);

                }
            }
        });
    }

}
