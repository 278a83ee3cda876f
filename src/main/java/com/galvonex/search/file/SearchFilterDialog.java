package com.galvonex.search.file;

import com.galvonex.biz.search.ResourceIds;
import com.galvonex.ui.action.AbsMV1ActionBottomDialog;
import com.galvonex.ui.action.ActionItem;
import com.melvenix.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bottom action sheet with one entry per filter type from getFilterTypes, each labelled
 * through ResourceUtils.getFilterName. A tap passes that type's int to the listener, if one is
 * set.
 */
public class SearchFilterDialog extends AbsMV1ActionBottomDialog {
	public static final String TAG = SearchFilterDialog.class.getSimpleName();

	private ItemStrClickListener listener = null;

	public static SearchFilterDialog newInstance() {
		SearchFilterDialog dialog = new SearchFilterDialog();
		return dialog;
	}

	/**
	 * Returns the dialog so the listener can be chained after newInstance.
	 */
	public SearchFilterDialog setOnItemStrClickListener(ItemStrClickListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	protected List<ActionItem> createActionItems() {
		List<ActionItem> list = new ArrayList<ActionItem>();
		List<Integer> ls = null;
		ls = getFilterTypes();
		for (int s : ls) {
			// The filter type is boxed as the item's source so onActionItemClick can read it back;
			// -1 goes in the slot between the color and the source.
			list.add(new ActionItem(ResourceUtils.getFilterName(s), ResourceIds.color.fc1, -1, Integer.valueOf(s)));
		}
		return list;
	}

	@Override
	protected void onActionItemClick(int position, ActionItem action) {
		// Unboxes the stored type; with no listener set the tap does nothing.
		int type = (Integer) action.getSource();
		if (listener != null) {
			listener.onItemStrClick(type);
		}
	}

	public interface ItemStrClickListener {
		public void onItemStrClick(int type);
	}

}
