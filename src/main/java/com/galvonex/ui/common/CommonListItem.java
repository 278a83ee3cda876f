/*
 * Compound list row that picks one layout and one holder from the mode attribute when it is
 * constructed. After the holder is made, the same attributes pass to the holder's applyAttributes,
 * which can set the row title. The typed getters return the holder only when it has the requested
 * holder class, and null otherwise.
 */
package com.galvonex.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mlfjnp.yzj.R;

/**
 * A list row whose layout follows the mode attribute: a contact or group row, a settings row, an
 * app center container or a section title. Each getter returns the holder of its own mode and
 * null for the other modes.
 */
public class CommonListItem extends RelativeLayout {

    /**
     * The declaration order matters, because the mode attribute's integer is used as an index into
     * values(): 0 CONTACT, 1 GROUP, 2 SINGLE, 3 APP_CENTER, 4 TITLE.
     */
    public enum MODE {CONTACT, GROUP, SINGLE, APP_CENTER, TITLE}

    private BaseHolder holder;
    /**
     * CONTACT is the default, which is used for a row made in code and when the mode attribute is
     * absent.
     */
    private MODE mode = MODE.CONTACT;

    public CommonListItem(Context context) {
        this(context, null);
    }

    public CommonListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonListItem);
            // For example, mode 3 selects APP_CENTER. A missing attribute reads as 0, which is
            // CONTACT.
            mode = MODE.values()[ta.getInt(R.styleable.CommonListItem_mode, 0)];
            ta.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (mode) {
            case SINGLE:
                // inflate with this as root attaches the layout and returns this view, so the
                // holder's root is the CommonListItem itself.
                holder = new SingleHolder(context, inflater.inflate(R.layout.common_item_single, this));
                break;
            case APP_CENTER:
                // APP_CENTER inflates nothing. The holder wraps an empty vertical container that
                // the caller fills.
                LinearLayout container = new LinearLayout(context);
                container.setOrientation(LinearLayout.VERTICAL);
                addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                holder = new AppCenterHolder(context, container);
                break;
            case TITLE:
                holder = new SmallTitleHolder(context, inflater.inflate(R.layout.common_item_small_title, this));
                break;
            // Both CONTACT and GROUP land here, so getContactInfoHolder returns a holder in either
            // mode.
            default:
                View root = inflater.inflate(R.layout.common_item_contact_info, this);
                holder = new ContactInfoHolder(context, root);
                break;
        }
        // Runs for every mode. With null attrs, as in the one-argument constructor, no title is
        // applied.
        holder.applyAttributes(attrs);
    }

    public ContactInfoHolder getContactInfoHolder() {
        // Returns null rather than throwing when the row was built in another mode, so callers
        // should check the result.
        return holder instanceof ContactInfoHolder ? (ContactInfoHolder) holder : null;
    }

    public SingleHolder getSingleHolder() {
        return holder instanceof SingleHolder ? (SingleHolder) holder : null;
    }

    public AppCenterHolder getAppCenterHolder() {
        return holder instanceof AppCenterHolder ? (AppCenterHolder) holder : null;
    }

    public SmallTitleHolder getSmallTitleHolder() {
        return holder instanceof SmallTitleHolder ? (SmallTitleHolder) holder : null;
    }
}
