/*
 * Shows a popup list of portals, with the personal portal split out into its own row above the
 * list. bindData takes the first self-portal bean out of the incoming items, hands the rest to
 * CollapsePortalAdapter and fills the personal row. updateSelection keeps the adapter's selected
 * id and the personal row's check mark in step. A pick in either place marks the selection, tells
 * the PortalSelectListener and dismisses the popup. The adapter reports its row count through
 * onCountChanged, which sizes the list to fit, capped at two thirds of the screen height.
 */
package com.galvonex.portal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.util.DensityUtil;
import com.mlfjnp.yzj.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.galvonex.log.Logger;
import com.galvonex.portal.adapter.CollapsePortalAdapter;
import com.galvonex.portal.js.PortalBean;
import com.galvonex.portal.js.operation.SetPortalListData;
import com.galvonex.ui.popup.BasePopupWindow;

import java.util.Iterator;
import java.util.List;

public class PortalListPopup extends BasePopupWindow {

    private static final String TAG = "c";
    private LinearLayoutManager layoutManager;
    private CollapsePortalAdapter portalAdapter;
    private PortalSelectListener listener;
    /**
     * Pixel cap used by adjustHeight, set once in the constructor.
     */
    private int maxHeight;

    private RecyclerView recyclerView;
    private View paddingView;
    private View personalView;
    private TextView personalNameView;
    private ImageView personalCheckView;
    /**
     * First self-portal bean from the last bound data, or null when there is none; it is shown in
     * its own row and kept out of the adapter's list.
     */
    private PortalBean personalPortal;

    private View rootView;

    public PortalListPopup(Activity context, SetPortalListData data, PortalSelectListener selectListener) {
        super(context);
        // Integer math: a 1920px-high screen gives 1920 * 2 / 3 = 1280px.
        this.maxHeight = DensityUtil.getScreenHeight(activity) * 2 / 3;

        this.listener = selectListener;
        // Views are built and data is bound at once, so the popup is filled before its first show.
        this.initView(context, data);
    }

    /**
     * 设置新的数据。
     *
     * @param data 数据
     */
    public void setData(SetPortalListData data) {
        this.bindData(data);
    }

    @Override
    public void show(View anchorView) {
        super.show(anchorView);
        // Runs after super.show, so the adapter refresh happens on every showing, not only when
        // data is bound.
        this.portalAdapter.refreshDatas();
    }

    private void initView(final Activity activity, SetPortalListData data) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the layout's root params are not applied here; the popup
        // takes the view through setContentView.
        View view = inflater.inflate(R.layout.window_portal, null);
        this.setContentView(view);
        this.rootView = view.findViewById(R.id.window_portal_root);
        this.layoutManager = new LinearLayoutManager(activity);
        this.portalAdapter = new CollapsePortalAdapter(activity, this.layoutManager,
                new CollapsePortalAdapter.OnPortalChangedListener() {
                    @Override
                    public void onPortalSelected(PortalBean portalBean) {
                        // Selection is marked before the listener hears of it, and the popup
                        // closes last.
                        updateSelection(portalBean.getId());
                        listener.onPortalSelected(portalBean);
                        dismiss();
                    }

                    @Override
                    public void onCountChanged(int itemCount) {
                        // The adapter reports how many rows it now shows, so the list height
                        // follows each change in row count.
                        adjustHeight(itemCount);
                    }
                });

        recyclerView = (RecyclerView) view.findViewById(R.id.window_portal_rv);
        paddingView = view.findViewById(R.id.window_portal_padding);
        personalView = view.findViewById(R.id.window_portal_personal);
        personalNameView = (TextView) view.findViewById(R.id.window_portal_personal_name);
        personalCheckView = (ImageView) view.findViewById(R.id.window_portal_personal_selected);

        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .marginResId(R.dimen.v10_spacing_dz4, R.dimen.v10_spacing_dz4)
                .colorResId(R.color.dividing_line)
                .sizeResId(R.dimen.common_dp_divider)
                .build());
        recyclerView.setAdapter(this.portalAdapter);
        // With no item animator, selection and count changes redraw at once without animating.
        recyclerView.setItemAnimator(null);

        personalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No personal portal was bound, so the row is hidden and a click does nothing.
                if (personalPortal == null) {
                    return;
                }
                updateSelection(personalPortal.getId());
                listener.onPortalSelected(personalPortal);

                dismiss();
            }
        });

        this.bindData(data);
    }

    /**
     * Marks portalId in the adapter, and shows the personal row's check mark and theme text color
     * only when the id equals the personal portal's id; any other id, null, or no personal portal
     * hides the mark and uses the plain color.
     */
    public void updateSelection(String portalId) {
        this.portalAdapter.setSelectedId(portalId);
        if (this.personalPortal == null || !TextUtils.equals(portalId, this.personalPortal.getId())) {
            this.personalCheckView.setVisibility(View.GONE);
            this.personalNameView.setTextColor(this.personalNameView.getResources().getColor(R.color.fc1));
        } else {
            this.personalCheckView.setVisibility(View.VISIBLE);
            this.personalNameView.setTextColor(this.personalNameView.getResources().getColor(R.color.theme_fc18));
        }
    }

    private void bindData(SetPortalListData data) {
        Logger.d(TAG, "checkAndShow: " + data.toString());
        // Reset first, so data without a self-portal leaves no stale personal row from an earlier
        // bind.
        this.personalPortal = null;
        String personalId = null;

        List<PortalBean> beans = data.getItems();
        // Only the first self-portal bean is taken, and break ends the scan, so later self-portal
        // beans stay in the list. The removal edits the list held by data itself, so afterwards
        // data.getItems() no longer holds that bean.
        for (Iterator<PortalBean> iterator = beans.iterator(); iterator.hasNext(); ) {
            PortalBean bean = iterator.next();
            if (bean.isPersonalPortal()) {
                this.personalPortal = bean;
                personalId = this.personalPortal.getId();
                iterator.remove();
                break;
            }
        }

        // The adapter gets the list without the personal bean, plus the selected id and the
        // personal id, which is null when there is none.
        this.portalAdapter.setPortalBeans(beans, data.getSelected(), personalId);

        // Without a personal row the padding strip turns transparent; with one it takes the spacer
        // color and the row shows the bean's display title.
        if (this.personalPortal == null) {
            this.paddingView.setBackgroundResource(android.R.color.transparent);
            this.personalView.setVisibility(View.GONE);
        } else {
            this.paddingView.setBackgroundResource(R.color.gf_spacer_bg);
            this.personalView.setVisibility(View.VISIBLE);
            this.personalNameView.setText(this.personalPortal.getShowTitle());
        }

        // Also sets the personal row's check mark for the new selected id.
        this.updateSelection(data.getSelected());
    }

    private void adjustHeight(int itemCount) {
        // Each row counts as 60dp and each gap between rows as a 0.5dp divider. If 60dp maps to
        // 120px and 0.5dp to 1px, three rows give 3 * 120 + 2 * 1 = 362px. Zero rows give 0 + (-1)
        // = -1, which the clamp below turns into 0.
        int newHeight = DensityUtil.dip2px(activity, 60.0f) * itemCount + DensityUtil.dip2px(activity, 0.5f) * (itemCount - 1);
        ViewGroup.LayoutParams params = this.recyclerView.getLayoutParams();
        Logger.d(TAG, "resetHeight: params.height=" + params.height);
        newHeight = Math.max(0, Math.min(newHeight, maxHeight));
        // A height of zero or below, such as the wrap or match constants, is replaced by the
        // computed pixel height.
        if (params.height <= 0) {
            params.height = newHeight;
            this.recyclerView.requestLayout();
            return;
        }

        // Skips requestLayout when the height already matches.
        if (params.height == newHeight) {
            return;
        }

        params.height = newHeight;
        this.recyclerView.requestLayout();
    }

    @Override
    protected View getRootContentView() {
        return this.rootView;
    }

    @Override
    protected void onReset() {
        // Puts the first row back at the top with no offset.
        this.layoutManager.scrollToPositionWithOffset(0, 0);
    }

    public interface PortalSelectListener {
        void onPortalSelected(PortalBean portal);
    }
}
