/*
 * Popup holding a full-width, wrap-content filter panel. It inflates the filter layout and looks
 * up three titled sections, two option groups and a four-column vertical staggered grid for
 * uploaders. Radio buttons sitting directly under the two option groups are indexed by view id, so
 * clearCheck can reset all of them in one pass. A tap on the outside-touch view dismisses the
 * popup.
 */
package com.galvonex.search.ingroup;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galvonex.biz.search.R;
import com.galvonex.log.Logger;

public class SearchFilterPopWindow extends PopupWindow {

    private Context mContext;

    private TextView filterTitle1;
    private TextView filterTitle2;
    private TextView filterTitle3;


    private View filterLayout1;
    private View filterLayout2;
    private View filterLayout3;

    private ViewGroup filterGroup1;
    private ViewGroup filterGroup2;

    private RecyclerView uploaderRecycler;
    /**
     * Radio buttons keyed by view id, filled once by collectRadioButtons during construction.
     */
    private SparseArray<RadioButton> radioButtons = new SparseArray<>();

    public SearchFilterPopWindow(Context context) {
        super(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.search_filter_layout, null));
        // Being focusable and outside-touchable lets the popup take input and close when touched
        // outside its window.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.m_search_pop_anim_style);
        initViews(getContentView());
    }

    private void initViews(View view) {
        filterTitle1 = (TextView) view.findViewById(R.id.search_filter_title1);
        filterTitle2 = (TextView) view.findViewById(R.id.search_filter_title2);
        filterTitle3 = (TextView) view.findViewById(R.id.search_filter_title3);

        filterLayout1 = view.findViewById(R.id.search_filter_l1);
        filterLayout2 = view.findViewById(R.id.search_filter_l2);
        filterLayout3 = view.findViewById(R.id.search_filter_l3);

        filterGroup1 = (ViewGroup) view.findViewById(R.id.search_filter_rg1);
        filterGroup2 = (ViewGroup) view.findViewById(R.id.search_filter_rg2);

        uploaderRecycler = (RecyclerView) view.findViewById(R.id.search_filter_uploader_recycler);
        // Fixed size keeps adapter changes from relaying out the recycler itself, while
        // auto-measure lets the grid size itself to its items inside the wrap-content popup.
        uploaderRecycler.setHasFixedSize(true);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        uploaderRecycler.setLayoutManager(manager);
        // Runs after the group lookups above, since it scans those two groups.
        collectRadioButtons(filterGroup1, filterGroup2);


        view.findViewById(R.id.search_pop_outside_touch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Scans only direct children, so a radio button nested inside another layout within a group is
     * not collected. A repeated id replaces the earlier entry, because SparseArray.append falls
     * back to put when the key is not larger than every existing key.
     */
    private void collectRadioButtons(ViewGroup... group) {
        for (ViewGroup viewGroup : group) {
            int count = viewGroup.getChildCount();
            for (int index = 0; index < count; index++) {
                View child = viewGroup.getChildAt(index);
                if (child instanceof RadioButton) {
                    radioButtons.append(child.getId(), ((RadioButton) child));
                }
            }
        }
        Logger.debug("filterPop", "mRbs size ：" + radioButtons.size());
    }

    public void clearCheck() {
        // Unchecks each collected button and clears its tag, so state stored on the tags is reset
        // along with the check.
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.valueAt(i).setChecked(false);
            radioButtons.valueAt(i).setTag(null);
        }
    }

}
