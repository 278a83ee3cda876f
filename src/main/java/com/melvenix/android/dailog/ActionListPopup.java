/*
 * Builds a drop-down popup that lists action items in a ListView and reports taps to a listener.
 * The constructor inflates the layout and makes the mask area dismiss the popup. It also binds an
 * adapter to the shared mActionItems list. setItems then refills that list from two ordered maps
 * and refreshes the adapter. It also copies the longest title and its icon into the extra text
 * view. Clicks resolve the position back into mActionItems, so the list and the adapter must stay
 * the same instance.
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.ui.adapter.ActionItemAdapter;
import com.melvenix.android.ui.baseview.impl.PopupActionItem;
import com.melvenix.android.util.ViewUtils;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Popup whose rows come from mActionItems; its contents are replaced only through setItems.
 */
public class ActionListPopup extends PopupWindow {


    private Context mContext;
    private ListView mListView;
    private LinearLayout maskLayout;

    private ActionItemAdapter adapter;
    private TextView extraText;

    /**
     * Backing list shared with the adapter; setItems clears and refills it in place rather than
     * replacing it, so the adapter keeps seeing the current items.
     */
    private ArrayList<PopupActionItem> mActionItems = new ArrayList<>();

    public ActionListPopup(Context context, int width, int height, int animationStyle) {
        super(context);

        mContext = context;

        //设置可以获得焦点
        setFocusable(true);
        //setTouchable(true)：设置PopupWindow可触摸
        setTouchable(true);
        //设置点击弹框外部弹框消失
        setOutsideTouchable(true);

        setWidth(width);
        setHeight(height);

        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions that require one.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        //设置弹框布局界面
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.pop_groupfile, null));

        setAnimationStyle(animationStyle);

        // Caches mListView, which must be set before the adapter and click listener are attached
        // below.
        getListView();

        extraText = (TextView) getContentView().findViewById(R.id.popup_extra);

        // maskLayout is always null at this point, so the mask view is looked up once and made to
        // dismiss the popup when tapped.
        if (maskLayout==null){
            maskLayout = (LinearLayout) getContentView().findViewById(R.id.pop_menu_mask);
            maskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }



        adapter = new ActionItemAdapter(mContext, mActionItems);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until setItems supplies a listener, taps on rows do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(mActionItems.get(position), position);
                }
            }
        });
    }


    public void showAt(View view) {
        showAsDropDown(view);
    }

    /**
     * Keys of itemsMap are title resources and values are icon resources or null; enableItems
     * marks which titles are shown as selected.
     */
    public void setItems(Context context, LinkedHashMap<Integer, Integer> itemsMap, LinkedHashMap<Integer, Boolean> enableItems, OnActionItemClickListener listener){
        mActionItems.clear();

        Iterator<Integer> ite1 = itemsMap.keySet().iterator();
        Iterator<Integer> ite2 = enableItems.keySet().iterator();


        // Keys of both maps are walked in lockstep, but only itemsMap's key is used. The loop
        // stops when either map runs out, so with 4 titles and 3 enable entries only 3 items are
        // built.
        while (ite1.hasNext() && ite2.hasNext()){
            int key = ite1.next();
            ite2.next();

            PopupActionItem item;

            if (itemsMap.get(key)==null){
                item = new PopupActionItem(context, key);
            }else {
                item = new PopupActionItem(context, key, itemsMap.get(key));
            }

            // A missing or false entry leaves the item unselected; only an explicit true selects
            // it.
            if (enableItems.get(key)!=null && enableItems.get(key)){
                item.selected = true;
            }
            if (item!=null){
                mActionItems.add(item);
            }
        }
        // The listener is replaced on every call, including with null.
        itemClickListener = listener;
        adapter.notifyDataSetChanged();

        // With no items, the extra text and its icon are cleared so nothing stale from an earlier
        // call remains.
        PopupActionItem item = findLongestTitleItem(mActionItems);
        if (item == null) {
            extraText.setText(null);
            ViewUtils.clearCompoundDrawables(extraText);
            return;
        }

        extraText.setText(item.titleResId);

        // The icon is looked up again in itemsMap by the item's title resource; a null value
        // clears any previous right-hand drawable.
        if (itemsMap.get(item.titleResId)==null){
            ViewUtils.clearCompoundDrawables(extraText);
        } else{
            Drawable drawable = context.getResources().getDrawable(itemsMap.get(item.titleResId));
            extraText.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Returns the first item with the greatest title length. For titles "Copy", "Delete" and
     * "Rename" it returns "Delete", since ties keep the earlier item. Every mTitle must be
     * non-null.
     */
    private PopupActionItem findLongestTitleItem(List<PopupActionItem> mActionItems){
        if (mActionItems==null || mActionItems.isEmpty()){
            return null;
        }

        PopupActionItem longestItem = null;

        for (PopupActionItem item : mActionItems){
            if (longestItem==null){
                longestItem = item;
            }else if (item.mTitle.length()> longestItem.mTitle.length()){
                longestItem = item;
            }
        }

        return longestItem;
    }


    /**
     * Convenience factory: content-sized popup with the title-bar animation style.
     */
    public static ActionListPopup createPopup(Context context){
        return new ActionListPopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.titlebar_popupwindow_anim);
    }






    /**
     * Looks the list view up once from the content view and reuses it after that; it is valid only
     * after setContentView.
     */
    public ListView getListView() {
        if (mListView == null) {
            mListView = (ListView) getContentView().findViewById(R.id.popwindow_list);
        }

        return mListView;

    }




    /**
     * Receives the tapped item together with its row position in the current list.
     */
    public interface OnActionItemClickListener {
        void onItemClick2(PopupActionItem item, int position);
    }
    private OnActionItemClickListener itemClickListener = null;
}
