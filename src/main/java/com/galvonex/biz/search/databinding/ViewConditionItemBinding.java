/*
 * Gives typed access to the arrow icon, text and container of an inflated condition item layout.
 * inflate creates the view from the layout resource and hands it to bind. bind looks up each child
 * by ID and builds the binding, or throws NullPointerException naming the first missing ID.
 */
package com.galvonex.biz.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvonex.biz.search.ResourceIds;

public final class ViewConditionItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    public final ImageView filterArrow;

    public final LinearLayout filterContainer;

    public final TextView filterText;

    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ViewConditionItemBinding(@NonNull LinearLayout rootLayout, ImageView filterArrow,
                                     LinearLayout filterContainer, TextView filterText) {
        this.rootLayout = rootLayout;
        this.filterArrow = filterArrow;
        this.filterContainer = filterContainer;
        this.filterText = filterText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates with attachToParent false and adds the view afterwards, so bind always receives the
     * layout's own root; parent must be non-null when attachToParent is true.
     */
    public static @NonNull ViewConditionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.layout.view_condition_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ViewConditionItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump past the constructor call; id keeps the
        // last ID tried, so the exception names exactly the view that was missing.
        missingId:
        {
            id = ResourceIds.id.filter_arrow;
            ImageView filterArrow = rootView.findViewById(id);
            if (filterArrow == null) {
                break missingId;
            }

            // The container is the root itself rather than a looked-up child, so rootView must be
            // a LinearLayout or this cast throws ClassCastException.
            LinearLayout filterContainer = (LinearLayout) rootView;

            id = ResourceIds.id.filter_text;
            TextView filterText = rootView.findViewById(id);
            if (filterText == null) {
                break missingId;
            }

            return new ViewConditionItemBinding((LinearLayout) rootView, filterArrow,
                    filterContainer, filterText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
