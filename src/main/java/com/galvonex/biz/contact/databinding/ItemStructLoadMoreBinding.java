/*
 * Wraps a LinearLayout that holds a plain divider View and a TextView. inflate creates the view
 * from its layout resource and passes the root to bind. bind looks up the divider first and the
 * text second; that order decides which id the NullPointerException names when both are absent.
 * getRoot returns the LinearLayout root.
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
 * 通讯录 加载更多
 */
public final class ItemStructLoadMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView loadMoreText;

    private ItemStructLoadMoreBinding(@NonNull LinearLayout rootView, @NonNull View divider,
                                      @NonNull TextView loadMoreText) {
        this.rootView = rootView;
        this.divider = divider;
        this.loadMoreText = loadMoreText;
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
    public static ItemStructLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater size the root from the parent's layout
        // parameters yet return the inflated view rather than the parent. addView attaches it only
        // when asked, and that needs a non-null parent.
        View root = inflater.inflate(ContactRes.LayoutRes.item_struct_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStructLoadMoreBinding bind(@NonNull View rootView) {
        // Each required view must exist; the first missing one is reported by its resource name.
        int id;
        missingId:
        {
            id = ContactRes.IdRes.diver_line;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = ContactRes.IdRes.tv_load_more;
            TextView loadMoreText = rootView.findViewById(id);
            if (loadMoreText == null) {
                break missingId;
            }

            return new ItemStructLoadMoreBinding((LinearLayout) rootView, divider, loadMoreText);
        }
        // id still holds the last id tried. If the divider is found but the text is not, the
        // message names the text view's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
