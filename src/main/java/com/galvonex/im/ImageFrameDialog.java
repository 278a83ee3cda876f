/*
 * Bottom action dialog that shows the items passed to setItems and hands the tapped item to the
 * listener set through setListener.
 */
package com.galvonex.im;

import com.melvenix.android.util.ResourceUtils;
import com.galvonex.ui.action.AbsMV1ActionBottomDialog;
import com.galvonex.ui.action.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class ImageFrameDialog extends AbsMV1ActionBottomDialog {

    public static final String TAG = "ImageFrameDialog";

    private OnItemClickListener listener;

    public static ImageFrameDialog newInstance(){
        return new ImageFrameDialog();
    }

    @Override
    protected List<ActionItem> getActionItems() {
        // The cached items are cast to ActionItems; a null result gives an empty list, so the
        // dialog shows no rows.
        List<ActionItem> list = (List<ActionItem>) ResourceUtils.cast(getCachedItems());
        if(list == null ){
            return new ArrayList<>();
        }
        return list;
    }

    public ImageFrameDialog setListener(OnItemClickListener listener){
        this.listener = listener;
        return this;
    }

    public void setItems(List<ActionItem> restModels) {
        refreshItems(null, restModels);
    }

    @Override
    protected void onActionItemClick(int position, ActionItem item) {
        // Taps made while no listener is set are ignored.
        if(listener != null){
            listener.onItemClick(item);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(ActionItem item);
    }
}
