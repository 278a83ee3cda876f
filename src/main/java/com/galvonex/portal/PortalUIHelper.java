/*
 * Drives the workbench portal header. PortalSetListener receives the portal list from the web
 * bridge and scans it to count permitted portals, which decides whether the title and arrow show
 * and whether the title opens a popup. Switching to a portal, whether from the popup, from
 * setPortalList or from selectPortalById, goes through onPortalChanged. That method updates the
 * view model, title and header, then either hands third-party portals to the callback or notifies
 * the page with a portal-change event. thirdPortalActive is the shared state that decides which
 * path a switch back takes. setPortalList must run before the title is clicked or selectPortalById
 * is called, because both read setListener.portalList.
 */
package com.galvonex.portal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.ResourceUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHelper;
import com.mlfjnp.yzj.R;
import com.galvonex.log.Logger;
import com.galvonex.portal.js.PortalBean;
import com.galvonex.portal.js.event.PortalChangeData;
import com.galvonex.portal.js.operation.HeaderVisibilityHandler;
import com.galvonex.portal.js.operation.PortalActionHandler;
import com.galvonex.portal.js.operation.SetPortalListData;
import com.galvonex.portal.vm.PortalViewModel;
import com.galvonex.ui.titlebar.TextStrokeSpan;
import com.galvonex.ui.titlebar.TitleBarDimens;
import com.galvonex.ui.view.WorkBenchTextContainerFrameLayout;
import com.galvonex.web.debug.WebPortalLogger;
import com.galvonex.web.settings.JsBridge;
import com.galvonex.web.settings.WebSettingsManager;
import com.galvonex.web.view.SampleWebView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.commons.collections.CollectionUtils;

public class PortalUIHelper {
    private final static String TAG = "PortalUIHelper";
    private final Activity activity;
    private final WorkBenchTextContainerFrameLayout headerContainer;
    private TextView titleView;
    private ImageView arrowView;
    private final ImageView headerMaskView;
    private PortalListPopup portalPopup;
    /**
     * Set when a third-party portal is chosen; cleared on any later non-third switch and again in
     * switchToThirdPortal's callback.
     */
    private boolean thirdPortalActive;
    private final PortalUiCallback uiCallback;
    private final SampleWebView portalWebView;
    private final PortalSetListener setListener = new PortalSetListener();
    private final PortalChangeListener changeListener = new PortalChangeListener();
    private final PortalViewModel portalViewModel;
    /**
     * Last scroll offset, replayed to the callback when the header is shown again.
     */
    private int scrollY;
    private final JsBridge jsEventHandler;

    public PortalUIHelper(Activity activity, View rootView, JsBridge jsBridge, WorkBenchTextContainerFrameLayout headerContainer, ImageView headerMaskView, PortalUiCallback callback, PortalViewModel viewModel, SampleWebView portalWebView) {
        this.activity = activity;
        this.jsEventHandler = jsBridge;
        this.headerContainer = headerContainer;
        this.headerMaskView = headerMaskView;
        this.uiCallback = callback;
        this.portalViewModel = viewModel;
        this.portalWebView = portalWebView;

        this.titleView = rootView.findViewById(R.id.fra_workbench_title);
        this.arrowView = rootView.findViewById(R.id.fra_workbench_arrow);
        this.initView();
    }

    public boolean isShowHeader() {
        // INVISIBLE still counts as shown; only GONE hides the header.
        return this.headerContainer.getVisibility() != View.GONE;
    }

    /**
     * 记录滚动位置，门户头不显示时返回true
     */
    public boolean onScroll(int scrollY) {
        this.scrollY = scrollY;
        return !isShowHeader();
    }

    private void initView() {
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created lazily on the first title click.
                getPortalPopup().show(headerMaskView);
                arrowView.startAnimation(TitleBarDimens.openAnimation());
            }
        });
    }

    public PortalSetListener getSetListener() {
        return this.setListener;
    }

    public PortalChangeListener getChangeListener() {
        return this.changeListener;
    }

    private PortalListPopup getPortalPopup() {
        if (portalPopup == null) {
            // The popup is built from the list current at creation; later lists reach it only
            // through setData in the multi-portal branch.
            portalPopup = new PortalListPopup(activity, setListener.portalList, new PortalListPopup.PortalSelectListener() {
                @Override
                public void onPortalSelected(PortalBean bean) {
                    onPortalChanged(bean);
                }
            });
            portalPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    arrowView.startAnimation(TitleBarDimens.closeAnimation());
                }
            });
        }
        return portalPopup;
    }

    public boolean isThirdPortalActive() {
        return thirdPortalActive;
    }

    private void onPortalChanged(PortalBean bean) {
        this.portalViewModel.switchPortal(bean);
        this.titleView.setText(TextStrokeSpan.createStrokedTitle(activity, bean.getShowTitle()));
        this.setHeaderVisible(bean.isShowHeader());
        if (bean.isThirdPortal()) {
            this.thirdPortalActive = true;
            // For a third-party portal, the web view is padded by the header height and its load
            // stopped, and the host callback takes over.
            this.portalWebView.setPadding(0, uiCallback.getHeaderHeight(), 0, 0);
            this.portalWebView.getWebControl().getWebView().stopLoading();
            this.uiCallback.onThirdPortalSelected(bean);
        } else {
            this.portalWebView.setPadding(0, 0, 0, 0);
            // Coming back from a third-party portal, the normal portal is switched through
            // switchToThirdPortal. Otherwise the current page just receives a portal-change event.
            if (this.thirdPortalActive) {
                this.portalWebView.getWebControl().getWebView().stopLoading();
                this.switchToThirdPortal(bean);
            } else {
                final PortalChangeData data = new PortalChangeData(bean);
                jsEventHandler.onEvent(JsEvent.WORK_BENCH_PORTAL_CHANGE, data);
                if (WebSettingsManager.getInstance().isPortalLogFlagSet(2)) {
                    WebPortalLogger.INSTANCE.logMessage(JsEvent.WORK_BENCH_PORTAL_CHANGE.name(), GsonHelper.getGson().toJson(data));
                }
            }
            // Cleared here for every non-third portal, so only a third-party selection leaves it
            // true.
            this.thirdPortalActive = false;
        }
    }

    private void switchToThirdPortal(final PortalBean portalBean) {
        // Asynchronous; the callback reports the bean passed in here, not the callback argument.
        PortalConfigHelper.INSTANCE.asyncSaveForwardPortal(portalBean, new Function1<PortalBean, Unit>() {
            @Override
            public Unit invoke(PortalBean s) {
                thirdPortalActive = false;
                uiCallback.onPortalSwitched(portalBean);
                return null;
            }
        });
    }

    private void setHeaderVisible(boolean visible) {
        headerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The mask is transparent while the header shows and opaque when it is hidden. Showing the
        // header replays scrollY so the host can restyle for the current position.
        headerMaskView.setAlpha(visible ? 0 : 1);
        if (visible) {
            uiCallback.onScrollChanged(scrollY);
        } else {
            headerMaskView.setAlpha(1);
        }
    }


    /**
     * Depth-first scan that returns as soon as result reports success. Example: for [A (permitted,
     * selected), B (permitted)], A sets the title (count EMPTY, no success), then counts ONE; B
     * counts MULTI, so success is reached and the scan returns.
     */
    private void calculateValidPortals(List<PortalBean> list, CalculateResult result) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (PortalBean bean : list) {
            // The selected bean is matched by id even without permission, and only the first match
            // is kept.
            if (TextUtils.isEmpty(result.getSelectedTitle()) && TextUtils.equals(bean.getId(), this.setListener.portalList.getSelected())) {
                this.setListener.selectedPortal = bean;
                boolean success = result.setSelectedTitle(bean.getShowTitle());
                if (success) {
                    //得到有效hit，退出索引
                    return;
                }
            }
            if (bean.isHasPermission()) {
                //门户数据有权限，更新hit
                boolean success = result.addValidPortal();
                if (success) {
                    //已找到选中门户且有多个有效hit，退出索引
                    return;
                }
            }
            // Having children alone forces MULTI, whatever permissions the children have.
            if (bean.hasChild()) {
                //有子集门户，表示有多个有效hit，更新hit
                boolean success = result.markMultipleValid();
                if (success) {
                    //已找到选中门户且有多个有效hit，退出循环
                    return;
                }
                // The recursive call shares result; its early return only leaves the inner level,
                // so isSuccess is checked to stop this loop too.
                calculateValidPortals(bean.getItems(), result);
                if (result.isSuccess()) {
                    break;
                }
            }
        }
    }


    /**
     * 根据portalId选择门户，门户必须有权限
     */
    public boolean selectPortalById(String portalId) {
        // An empty id shows a toast and reports failure.
        if (TextUtils.isEmpty(portalId)) {
            ToastUtils.showToast("No portalId");
            return false;
        }
        FindResult result = findPortalById(this.setListener.portalList.getItems(), portalId);
        // SUCCESS returns true. ERROR, meaning not found anywhere, triggers a remote fetch and
        // returns false. FIND_NO_PERMISSION has already shown its toast and returns false.
        switch (result) {
            case SUCCESS:
                return true;
            case ERROR:
                loadPortalById(portalId);
                break;
            default:
                break;
        }
        return false;
    }

    private FindResult findPortalById(List<PortalBean> list, String portalId) {
        // The first bean with a matching id decides the outcome. A subtree result other than ERROR
        // ends the search, so only "not found" continues to the next sibling.
        for (final PortalBean bean : list) {
            if (TextUtils.equals(bean.getId(), portalId)) {
                //找到portal
                if (bean.isHasPermission()) {
                    // The switch is posted to the title view's queue, so SUCCESS is returned
                    // before the switch actually happens.
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            onPortalChanged(bean);
                            if (portalPopup != null) {
                                portalPopup.updateSelection(bean.getId());
                            }
                        }
                    });
                    return FindResult.SUCCESS;
                }
                ToastUtils.showToast(ResourceUtils.formatString(R.string.portal_format_no_permission, bean.getShowTitle()));
                return FindResult.FIND_NO_PERMISSION;
            }
            FindResult result = findPortalById(bean.getItems(), portalId);
            if (result != FindResult.ERROR) {
                return result;
            }
        }
        return FindResult.ERROR;
    }

    private void loadPortalById(final String portalId) {
        // Fetches the portal asynchronously, then switches to it and reopens the home screen from
        // the current one.
        PortalLinkHandler.INSTANCE.fetchPortal(portalId, new Function1<PortalBean, Unit>() {
            @Override
            public Unit invoke(PortalBean s) {
                switchToThirdPortal(s);
                PortalLinkHandler.INSTANCE.openHomeMainFromCurrent();
                return null;
            }
        });
    }

    public interface PortalUiCallback {
        void onThirdPortalSelected(PortalBean portalBean);

        void onPortalSwitched(PortalBean portalBean);

        void onScrollChanged(int scrollY);

        int getHeaderHeight();
    }


    public class PortalSetListener implements PortalActionHandler {
        /**
         * Last list received through setPortalList; read by the scan, the popup and
         * selectPortalById.
         */
        private SetPortalListData portalList;
        /**
         * Reset on each setPortalList call, so it only holds a bean chosen for the current list.
         */
        private PortalBean selectedPortal;

        private PortalSetListener() {
        }

        @Override
        public void setPortalList(SetPortalListData portalListData) {
            Logger.d(TAG, "onSet: " + portalListData);
            // The cache key is checked before any of this listener's state changes.
            PortalConfigHelper.INSTANCE.checkAndSaveReloadPortalKey(portalListData.getPortalCacheKey());
            this.portalList = portalListData;
            this.selectedPortal = null;
            // Type 0 hides the title and arrow and clears both the default portal id and the view
            // model's portal.
            if (portalListData.getPortalType() == 0) {
                titleView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                PortalConfigHelper.INSTANCE.setDefaultPortalId(null);
                portalViewModel.switchPortal(null);
            } else {
                if (CollectionUtils.isEmpty(this.portalList.getItems())) {
                    titleView.setVisibility(View.GONE);
                    arrowView.setVisibility(View.GONE);
                } else {
                    CalculateResult result = new CalculateResult();
                    calculateValidPortals(this.portalList.getItems(), result);
                    // EMPTY hides the title. ONE shows a non-clickable title with no arrow. MULTI
                    // shows a clickable title with the arrow and refreshes an existing popup.
                    switch (result.getValidCount()) {
                        case EMPTY:
                            titleView.setVisibility(View.GONE);
                            arrowView.setVisibility(View.GONE);
                            break;
                        case ONE:
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText(result.getTitleOrDefault(this.portalList.getSelectedTitleIfError()));
                            arrowView.setVisibility(View.GONE);
                            titleView.setClickable(false);
                            break;
                        default:
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText(result.getTitleOrDefault(this.portalList.getSelectedTitleIfError()));
                            arrowView.setVisibility(View.VISIBLE);
                            titleView.setClickable(true);
                            if (portalPopup != null) {
                                portalPopup.setData(portalListData);
                            }
                            break;
                    }
                    Logger.d(TAG, "onSet: selectedPortalBean before " + selectedPortal);
                    // Falls back to the list's error-case selection when the scan found no bean
                    // matching the selected id.
                    if (selectedPortal == null) {
                        this.selectedPortal = this.portalList.getSelectedPortalIfError();
                    }
                    Logger.d(TAG, "onSet: selectedPortalBean after " + selectedPortal);
                    // 选中的门户为第三方门户时直接切换，否则按需隐藏门户头
                    if (this.selectedPortal != null) {
                        if (selectedPortal.isThirdPortal()) {
                            onPortalChanged(this.selectedPortal);
                        } else if (!selectedPortal.isShowHeader()) {
                            setHeaderVisible(false);
                        }
                    }
                }
                // Runs for every non-zero type, including an empty item list.
                PortalConfigHelper.INSTANCE.setDefaultPortalId(portalListData.getDefaultPortalId());
                portalViewModel.switchPortal(PortalBean.createNormalBean(portalListData.getSelected()));
            }
        }

        @Override
        public void changePortal(String portalId) {
            // The boolean result is discarded; a missing portal is still fetched inside
            // selectPortalById.
            selectPortalById(portalId);
        }
    }

    public class PortalChangeListener implements HeaderVisibilityHandler {
        private PortalChangeListener() {
        }

        @Override
        public void setHeaderVisible(boolean visible) {
            // Bridge requests for header visibility go through the same path as portal switches.
            PortalUIHelper.this.setHeaderVisible(visible);
        }
    }

    /**
     * ERROR means the id was not found in the searched subtree.
     */
    enum FindResult {
        SUCCESS,
        FIND_NO_PERMISSION,
        ERROR
    }


}
