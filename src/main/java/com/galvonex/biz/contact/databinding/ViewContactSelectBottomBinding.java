/*
 * Binds a RelativeLayout that holds a count container, a count TextView and a confirm TextView.
 * inflate creates it from its layout resource and passes the root to bind. bind looks up three
 * children by id and exposes the root twice, as rootView and as containerLayout. A
 * NullPointerException names the first absent child.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvonex.biz.contact.ContactRes;

/**
 * 通讯录选择 底部
 */
public final class ViewContactSelectBottomBinding implements ViewBinding {
    /**
     * This is the same object as containerLayout; both come from the root passed to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout countRoot;

    /**
     * Not looked up by id: it is the root itself, so it is always present once bind succeeds.
     */
    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView countText;

    private ViewContactSelectBottomBinding(@NonNull RelativeLayout rootView,
                                           @NonNull LinearLayout countRoot, @NonNull RelativeLayout containerLayout,
                                           @NonNull TextView confirmButton, @NonNull TextView countText) {
        this.rootView = rootView;
        this.countRoot = countRoot;
        this.containerLayout = containerLayout;
        this.confirmButton = confirmButton;
        this.countText = countText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ViewContactSelectBottomBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching keeps the parent's layout parameters on
        // the root and returns the root itself. Attaching afterwards through addView needs a
        // non-null parent.
        View root = inflater.inflate(ContactRes.LayoutRes.view_contact_select_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewContactSelectBottomBinding bind(@NonNull View rootView) {
        // Each required view must exist; the first missing one is reported by its resource name.
        int id;
        missingId:
        {
            id = ContactRes.IdRes.ll_count_root;
            LinearLayout countRoot = rootView.findViewById(id);
            if (countRoot == null) {
                break missingId;
            }

            // The root needs no null check because it is the argument itself. A root that is not a
            // RelativeLayout throws ClassCastException here, before the remaining lookups.
            RelativeLayout containerLayout = (RelativeLayout) rootView;

            id = ContactRes.IdRes.tv_confirm;
            TextView confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            id = ContactRes.IdRes.tv_count;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            return new ViewContactSelectBottomBinding((RelativeLayout) rootView, countRoot,
                    containerLayout, confirmButton, countText);
        }
        // id here is the id of whichever lookup failed: ll_count_root, tv_confirm or tv_count.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
