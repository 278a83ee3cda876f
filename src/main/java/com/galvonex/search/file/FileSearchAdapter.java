/*
 * Supplies search result rows for a list, each drawn by a SearchFileItemHolder bound to the row's
 * SearchInfo, the one after it, the current keyword and the history flag. Rows are read straight
 * from the base adapter's dataList.
 */
package com.galvonex.search.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvonex.biz.search.ResourceIds;
import com.galvonex.search.SearchParams;
import com.galvonex.search.base.SearchBaseAdapter;
import com.galvonex.search.entity.SearchInfo;

public class FileSearchAdapter extends SearchBaseAdapter {

    /**
     * Returns the same SearchInfo as getSearchItem, so callers going through the plain Adapter
     * API, such as the click listener, get a SearchInfo back.
     */
    @Override
    public Object getItem(int position) {
        return (Object) getSearchItem(position);
    }

    public FileSearchAdapter(Context context,
                             SearchParams params) {
        super(context, params);
    }

    @Override
    public SearchInfo getSearchItem(int position) {
        return dataList.get(position);
    }

    /**
     * Every row uses view type 0, so the branch in getView is taken for each position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            SearchFileItemHolder holder;
            // A recycled view is reused only when its tag already holds a SearchFileItemHolder;
            // otherwise the row layout is inflated again and a fresh holder is stored as its tag.
            if (convertView == null || convertView.getTag() == null
                    || !(convertView.getTag() instanceof SearchFileItemHolder)) {
                convertView = LayoutInflater.from(mContext).inflate(
                        ResourceIds.layout.v8_fag_file_item_withavatar,
                        parent, false);
                holder = new SearchFileItemHolder(convertView,
                        mContext);
                convertView.setTag(holder);
            } else {
                holder = (SearchFileItemHolder) convertView.getTag();
            }
            SearchInfo nextItem = null;
            // Only the last row gets a null nextItem. For 5 items, position 4 passes null and
            // positions 0 to 3 pass the following item, which the holder uses to decide on its
            // footer and divider.
            if (position < getCount() - 1) {
                nextItem = getSearchItem(position + 1);
            }
            holder.bind(getSearchItem(position), nextItem, searchParams.getKeyWord(), isFromHistory);
        }
        return convertView;
    }

}
