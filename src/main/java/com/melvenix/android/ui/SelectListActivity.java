/*
 * Base screen for picking up to max rows from a multi-choice list. initSelectList must run first,
 * from the subclass's onCreate, because it sets the layout, binds the title bar, and assigns
 * listView, which showRows and checked use. The title bar's right button calls the subclass's
 * confirm, which usually reads the picked rows through checked.
 */
package com.melvenix.android.ui;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择页: 标题栏(标题与确定按钮)下的列表, 每行一个勾, 最多勾 max 行; 点确定时调用 confirm
 */
public abstract class SelectListActivity extends SwipeBackActivity {

    protected ListView listView;

    /**
     * Uses the title bar's right button as the confirm button, labelled with the default select
     * text.
     */
    protected void initSelectList(int titleRes, int max) {
        setContentView(R.layout.act_select_list);
        initActionBar(this);
        mTitleBar.setTopTitle(titleRes);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.personcontactselect_default_btnText);
        mTitleBar.setTopRightClickListener(v -> confirm());
        listView = findViewById(R.id.select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // ListView toggles the row before calling this listener, so the count already includes
            // the tap: with max 3, a fourth tick makes the count 4 and is undone at once with a
            // toast.
            if (listView.getCheckedItemCount() > max) {
                listView.setItemChecked(position, false);
                ToastUtils.showMessage(this, getString(R.string.select_over_max, max));
            }
        });
    }

    protected void showRows(List<String> names, int rowLayout) {
        // An ArrayAdapter without a field id needs rowLayout to be a single TextView; the names
        // must line up by position with the rows later passed to checked.
        listView.setAdapter(new ArrayAdapter<>(this, rowLayout, names));
    }

    /**
     * rows 中勾上的行, 按列表顺序
     */
    protected <T> List<T> checked(List<T> rows) {
        List<T> out = new ArrayList<>();
        // Positions that were never ticked are absent and read as false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < rows.size(); i++) {
            if (checked.get(i)) {
                out.add(rows.get(i));
            }
        }
        return out;
    }

    protected abstract void confirm();
}
