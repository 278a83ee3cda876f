/*
 * Base bottom sheet that draws a title, a list of ActionItem rows and a cancel row, all built in
 * code. The items come through a chain of overridable getters that ends at the cached list stored
 * by refreshItems, and bindItems redraws the list from that chain whenever the view exists. A tap
 * on a row first notifies the type listener (if the row's source is an Integer), then calls the
 * subclass hook, then dismisses the sheet. The fluent setters are meant to be called before show,
 * because the title and the sheet state are read only in onCreateView and onStart.
 */
package com.galvonex.ui.action;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Bottom sheet that lists action items and a cancel row. Subclasses give the items through one of
 * getActionItems, createActionItems or buildActionItems (each falls back to the next, the last to
 * the items given by refreshItems) and handle a tap in onActionItemClick; the sheet closes after
 * a tap.
 */
public abstract class AbsMV1ActionBottomDialog extends BottomSheetDialogFragment {

    /** Tap on an item whose source is a filter type. */
    public interface OnTypeClickListener {
        /**
         * Receives the Integer source of the tapped row. For example, a row built with source 5
         * produces onTypeClick(5).
         */
        void onTypeClick(int type);
    }

    private String title;
    private Object actionData;
    /**
     * Set only by refreshItems. It is what buildActionItems returns when no subclass overrides the
     * chain.
     */
    private List<ActionItem> cachedItems;
    private final List<Integer> filterTypes = new ArrayList<>();
    private OnTypeClickListener typeClickListener;
    /**
     * -1 means no state was requested, so onStart leaves the behaviour's own state unchanged.
     */
    private int bottomSheetState = -1;
    /**
     * Non-null only while the view exists. It is set in onCreateView and cleared in onDestroyView,
     * and refreshItems uses it to tell whether it can redraw.
     */
    private LinearLayout listLayout;

    /**
     * Called after the type listener and before the sheet dismisses. position is the index in the
     * list returned by getActionItems.
     */
    protected abstract void onActionItemClick(int position, ActionItem item);

    /**
     * Entry point used by bindItems. Overriding any one of the three getters cuts off the ones
     * after it.
     */
    protected List<ActionItem> getActionItems() {
        return createActionItems();
    }

    protected List<ActionItem> createActionItems() {
        return buildActionItems();
    }

    protected List<ActionItem> buildActionItems() {
        return cachedItems;
    }

    public Object getActionData() {
        return actionData;
    }

    public List<ActionItem> getCachedItems() {
        return cachedItems;
    }

    /**
     * Keeps the data and the items, and redraws the list when the sheet is showing.
     */
    public void refreshItems(Object actionData, List<ActionItem> items) {
        this.actionData = actionData;
        this.cachedItems = items;
        // Before the view exists, the items are only stored, and onCreateView binds them later.
        // After onDestroyView they are stored for the next view.
        if (listLayout != null) {
            bindItems();
        }
    }

    public List<Integer> getFilterTypes() {
        return filterTypes;
    }

    /** The filter types (string resource ids) the items are made of. */
    public AbsMV1ActionBottomDialog setItems(Collection<Integer> types) {
        // Replaces, rather than appends to, the stored types. Passing a null collection throws
        // from addAll.
        filterTypes.clear();
        filterTypes.addAll(types);
        return this;
    }

    public AbsMV1ActionBottomDialog setOnItemClickListener(OnTypeClickListener listener) {
        this.typeClickListener = listener;
        return this;
    }

    public AbsMV1ActionBottomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** One of BottomSheetBehavior's STATE_ values, applied when the sheet shows. */
    public AbsMV1ActionBottomDialog setBottomSheetBehaviorState(int state) {
        this.bottomSheetState = state;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Both a null title and an empty title skip the title row. The title row is the same as an
        // item row except for its 13sp text.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = createRow(context, title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            root.addView(titleView);
        }
        // The item rows go into their own container, so bindItems can clear and refill them
        // without touching the title or the cancel row.
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(listLayout);
        // The cancel text comes from the platform string resource. Cancel only dismisses and calls
        // no listener.
        TextView cancel = createRow(context, context.getString(android.R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the tap dismiss the sheet even if the host has already
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        root.addView(cancel);
        // The initial binding happens here, after listLayout exists, because bindItems
        // dereferences it.
        bindItems();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The state is applied in onStart because the dialog and its behaviour exist only by then.
        // Any non-BottomSheetDialog is skipped.
        if (bottomSheetState != -1 && dialog instanceof BottomSheetDialog) {
            ((BottomSheetDialog) dialog).getBehavior().setState(bottomSheetState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field stops a later refreshItems from drawing into views that are gone.
        listLayout = null;
    }

    private void bindItems() {
        // The list is cleared first, so repeated refreshes replace the rows instead of adding
        // duplicates. A null list leaves the list empty.
        listLayout.removeAllViews();
        List<ActionItem> items = getActionItems();
        if (items == null) {
            return;
        }
        Context context = listLayout.getContext();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final ActionItem item = items.get(i);
            TextView row = createRow(context, item.getText());
            // Colour and icon are resource ids, and only positive values are applied. Zero or
            // negative keeps the default text colour and no icon.
            if (item.getTextColor() > 0) {
                row.setTextColor(ContextCompat.getColor(context, item.getTextColor()));
            }
            if (item.getIcon() > 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an Integer source reaches the type listener. Rows with other sources,
                    // or with no listener set, go straight to onActionItemClick.
                    if (typeClickListener != null && item.getSource() instanceof Integer) {
                        typeClickListener.onTypeClick((Integer) item.getSource());
                    }
                    onActionItemClick(position, item);
                    dismissAllowingStateLoss();
                }
            });
            listLayout.addView(row);
        }
    }

    private TextView createRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Every row has a fixed height of 52dp converted to pixels. At a density of 3.0 that is
        // 156px, with the width matching the parent.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                context.getResources().getDisplayMetrics());
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }
}
