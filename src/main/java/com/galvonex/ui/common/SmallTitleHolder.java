/*
 * Binds a section header row: the title text, a "more" link with its own click listener, and top
 * and bottom lines that are each either visible or gone.
 */
package com.galvonex.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mlfjnp.yzj.R;

/**
 * A section header row: a small title, a "more" link and lines above and below.
 */
public class SmallTitleHolder extends BaseHolder {

    private final TextView titleView;
    private final TextView moreView;
    private final View topLine;
    private final View bottomLine;

    public SmallTitleHolder(Context context, View rootView) {
        super(context, rootView);
        titleView = rootView.findViewById(R.id.small_title_text);
        moreView = rootView.findViewById(R.id.small_title_more);
        topLine = rootView.findViewById(R.id.small_title_top_line);
        bottomLine = rootView.findViewById(R.id.small_title_bottom_line);
    }

    /**
     * The base class's title hook and setTitle(String) write the same text view.
     */
    @Override
    protected void applyTitle(String title) {
        setTitle(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * titleRes must be a valid string resource, or TextView.setText(int) throws
     * Resources.NotFoundException.
     */
    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the link keeps its click listener, which works again once the link is shown.
     */
    public void setShowMore(boolean showMore) {
        moreView.setVisibility(showMore ? View.VISIBLE : View.GONE);
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }
}
