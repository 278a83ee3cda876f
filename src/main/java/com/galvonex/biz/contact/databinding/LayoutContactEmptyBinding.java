/*
 * Wraps an already inflated LinearLayout holding an ImageView and two TextViews. The class offers
 * only bind, so the binding is built from a view inflated elsewhere. bind checks the image, then
 * the description, then the title, and returns the binding only when all three are found.
 */
package com.galvonex.biz.contact.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.biz.contact.ContactRes;

/**
 * 空界面
 */
public final class LayoutContactEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final TextView emptyDesc;

    @NonNull
    public final TextView emptyTitle;

    private LayoutContactEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyImage,
                                      @NonNull TextView emptyDesc, @NonNull TextView emptyTitle) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.emptyDesc = emptyDesc;
        this.emptyTitle = emptyTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static LayoutContactEmptyBinding bind(@NonNull View rootView) {
        // Each required view must exist; the first missing one is reported by its resource name.
        int id;
        missingId:
        {
            id = ContactRes.IdRes.iv_empty;
            ImageView emptyImage = rootView.findViewById(id);
            if (emptyImage == null) {
                break missingId;
            }

            id = ContactRes.IdRes.tv_empty_desc;
            TextView emptyDesc = rootView.findViewById(id);
            if (emptyDesc == null) {
                break missingId;
            }

            id = ContactRes.IdRes.tv_empty_title;
            TextView emptyTitle = rootView.findViewById(id);
            if (emptyTitle == null) {
                break missingId;
            }

            // The constructor takes the views in image, description, title order. Swapping the two
            // TextView arguments would still compile and quietly exchange the fields.
            return new LayoutContactEmptyBinding((LinearLayout) rootView, emptyImage, emptyDesc,
                    emptyTitle);
        }
        // For example, if iv_empty and tv_empty_desc resolve but tv_empty_title does not, id was
        // last set to tv_empty_title and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
