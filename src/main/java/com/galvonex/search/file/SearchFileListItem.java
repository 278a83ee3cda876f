/*
 * Builds a list row view that inflates the contact list item layout into itself and wraps it in a
 * ContactInfoHolder. Styled attributes are read before the view is built, and
 * holder.applyAttributes gets the same AttributeSet, which is null when the view is created from
 * code.
 */
package com.galvonex.search.file;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvonex.biz.search.ResourceIds;
import com.galvonex.ui.common.BaseHolder;
import com.galvonex.ui.common.ContactInfoHolder;

public class SearchFileListItem extends RelativeLayout {

    public SearchFileListItem(Context context) {
        this(context, null);
    }

    public SearchFileListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        readAttributes(attrs);
        initView();
    }

    /**
     * A null AttributeSet leaves mode at CONTACT and attributes null. Any mode value read, zero or
     * not, also leaves mode as CONTACT.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray ta = mContext.obtainStyledAttributes(attrs, ResourceIds.styleable.CommonListItem);
        if (ta == null) {
            return;
        }

        int value = ta.getInt(ResourceIds.styleable.CommonListItem_mode, 0);
        if (value == 0) {
            mode = MODE.CONTACT;
        } else {
            mode = MODE.CONTACT;
        }

        // The TypedArray is recycled before the attributes are stored, and only the AttributeSet
        // is kept.
        ta.recycle();
        this.attributes = attrs;
    }

    private void initView() {

        // The layout is inflated with this view as its root, so its views become children of this
        // RelativeLayout.
        if (mode == MODE.CONTACT) {
            View root = LayoutInflater.from(mContext).inflate(
                    ResourceIds.layout.v8_contact_list_item, this);
            holder = new ContactInfoHolder(mContext, root);
        }

        holder.applyAttributes(attributes);
    }

    public ContactInfoHolder getContactInfoHolder() {
        // Returns null when the holder is some other kind of BaseHolder.
        if (holder instanceof ContactInfoHolder) {
            return (ContactInfoHolder) holder;
        } else {
            return null;
        }
    }

    public BaseHolder getHolder() {
        return holder;
    }

    public enum MODE {CONTACT, GROUP, SINGLE, APP_CENTER, TITLE}

    private BaseHolder holder;
    private MODE mode = MODE.CONTACT;
    private AttributeSet attributes;
    private Context mContext;
}
