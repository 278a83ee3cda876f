/*
 * Gives typed access to the search filter bar: its chip container, reset text, horizontal scroller
 * and sort icon with that icon's layout. inflate builds the view from the layout resource and
 * passes it to bind. bind resolves every child by ID in a fixed order and returns a binding
 * holding them all. If any child is absent, no binding is made and a NullPointerException names
 * that ID.
 */
package com.galvonex.biz.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvonex.biz.search.ResourceIds;

public final class ViewSearchFilterBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    public final LinearLayout filterContainer;

    public final TextView filterReset;

    public final HorizontalScrollView filterScroll;

    public final ImageView filterSort;

    public final RelativeLayout filterSortLayout;

    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ViewSearchFilterBinding(@NonNull LinearLayout rootLayout, LinearLayout filterContainer,
                                    TextView filterReset, HorizontalScrollView filterScroll, ImageView filterSort,
                                    RelativeLayout filterSortLayout) {
        this.rootLayout = rootLayout;
        this.filterContainer = filterContainer;
        this.filterReset = filterReset;
        this.filterScroll = filterScroll;
        this.filterSort = filterSort;
        this.filterSortLayout = filterSortLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * attachToParent is applied by hand after inflating with false, so the returned binding's root
     * is the inflated layout rather than the parent; parent must be non-null when attachToParent
     * is true.
     */
    public static @NonNull ViewSearchFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.layout.view_search_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order: container, reset, scroll, sort, sort layout. Only the first
     * missing one is reported; if filter_reset and filter_sort are both absent, the message names
     * filter_reset.
     */
    public static @NonNull ViewSearchFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.id.filter_container;
            LinearLayout filterContainer = rootView.findViewById(id);
            if (filterContainer == null) {
                break missingId;
            }

            id = ResourceIds.id.filter_reset;
            TextView filterReset = rootView.findViewById(id);
            if (filterReset == null) {
                break missingId;
            }

            id = ResourceIds.id.filter_scroll;
            HorizontalScrollView filterScroll = rootView.findViewById(id);
            if (filterScroll == null) {
                break missingId;
            }

            id = ResourceIds.id.filter_sort;
            ImageView filterSort = rootView.findViewById(id);
            if (filterSort == null) {
                break missingId;
            }

            id = ResourceIds.id.filter_sort_rl;
            RelativeLayout filterSortLayout = rootView.findViewById(id);
            if (filterSortLayout == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so bind throws ClassCastException when given
            // a view that is not a LinearLayout.
            return new ViewSearchFilterBinding((LinearLayout) rootView, filterContainer, filterReset,
                    filterScroll, filterSort, filterSortLayout);
        }
        // getResourceName turns the numeric ID left in id into its resource name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
