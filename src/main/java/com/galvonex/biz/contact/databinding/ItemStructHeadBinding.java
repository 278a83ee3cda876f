/*
 * Gives typed access to a LinearLayout that holds two TextViews, content and title. inflate builds
 * the view from its layout resource and passes the root to bind. bind looks up both children by id
 * and fails with a NullPointerException naming the first absent id. getRoot and getRootView return
 * the same root.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvonex.biz.contact.ContactRes;

/**
 * 通讯录 Head
 */
public final class ItemStructHeadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView title;

    private ItemStructHeadBinding(@NonNull LinearLayout rootView,
                                  @NonNull TextView content, @NonNull TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.title = title;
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
    public static ItemStructHeadBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's layout parameters
        // but still returns the inflated view that bind needs. A true attachToParent needs a
        // non-null parent for addView.
        View root = inflater.inflate(ContactRes.LayoutRes.item_struct_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStructHeadBinding bind(@NonNull View rootView) {
        // Each required view must exist; the first missing one is reported by its resource name.
        int id;
        missingId:
        {
            id = ContactRes.IdRes.tv_content;
            TextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = ContactRes.IdRes.tv_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a LinearLayout throws
            // ClassCastException here.
            return new ItemStructHeadBinding((LinearLayout) rootView, content, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
