package com.galvonex.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.mlfjnp.yzj.R;

/**
 * The views of one CommonListItem row layout. The itemTitle attribute of the layout, if any,
 * becomes the row's title.
 */
public abstract class BaseHolder {

    protected final Context mContext;
    protected final View rootView;

    public BaseHolder(Context context, View rootView) {
        this.mContext = context;
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * attrs is null for a row made in code.
     */
    public void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CommonListItem);
        String title = ta.getString(R.styleable.CommonListItem_itemTitle);
        ta.recycle();
        if (title != null) {
            applyTitle(title);
        }
    }

    protected abstract void applyTitle(String title);
}
