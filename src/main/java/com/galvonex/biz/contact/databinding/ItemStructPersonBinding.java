/*
 * Binds a LinearLayout that contains a divider View and a CommonListItem widget. inflate loads the
 * layout without attaching it, adds it to parent if asked, then delegates to bind. bind finds the
 * divider and then the list item by id and returns the binding only when both exist. getRootView
 * gives the root typed as LinearLayout.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvonex.biz.contact.ContactRes;
import com.galvonex.ui.common.CommonListItem;

/**
 * 个人
 */
public final class ItemStructPersonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final CommonListItem commonListItem;

    private ItemStructPersonBinding(@NonNull LinearLayout rootView, @NonNull View divider,
                                    @NonNull CommonListItem commonListItem) {
        this.rootView = rootView;
        this.divider = divider;
        this.commonListItem = commonListItem;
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
    public static ItemStructPersonBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root, not the parent, is what bind receives.
        View root = inflater.inflate(ContactRes.LayoutRes.item_struct_person, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStructPersonBinding bind(@NonNull View rootView) {
        // Each required view must exist; the first missing one is reported by its resource name.
        int id;
        missingId:
        {
            id = ContactRes.IdRes.common_item_withavatar_diverline;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = ContactRes.IdRes.common_list_item;
            // findViewById is generic, so the assignment casts the result to CommonListItem. A
            // view with this id of another type would throw ClassCastException.
            CommonListItem commonListItem = rootView.findViewById(id);
            if (commonListItem == null) {
                break missingId;
            }

            return new ItemStructPersonBinding((LinearLayout) rootView, divider, commonListItem);
        }
        // getResourceName returns the full package:type/entry form. It throws
        // Resources.NotFoundException instead if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
