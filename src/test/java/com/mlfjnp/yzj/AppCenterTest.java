package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galvonex.account.login.LoginHelper;
import com.galvonex.appcenter.ui.AppCenterActivityOld;
import com.galvonex.appcenter.ui.AppCenterNetActivity;
import com.galvonex.appcenter.ui.AppMarketActivity;
import com.galvonex.appcenter.ui.AppOperatorActivity;
import com.galvonex.appcenter.ui.BoutiqueAppActivity;
import com.galvonex.ecosystem.ui.main.EcoMainActivity;
import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.newappcenter.data.AppPermissionEntity;
import com.galvonex.newappcenter.data.AppSortedEntity;
import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity;
import com.galvonex.newappcenter.ui.detail.scope.DredgeAppSelectRoleActivity;
import com.galvonex.newappcenter.ui.edit.AppCenterEditViewModel;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.newappcenter.ui.manage.AppManageActivity;
import com.galvonex.newappcenter.ui.search.AppSearchActivity;
import com.galvonex.room.appcenter.AppEntity;
import com.melvenix.android.config.ServerEnvConfig;
import com.melvenix.android.data.prefs.TeamSettings;
import com.dornemex.eas.eclite.support.net.NetConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


public class AppCenterTest extends ServerTest {

    /** Apps are added and removed here: each test starts from the server's own data. */
    @Before
    public void freshServer() throws Exception {
        stopServer();
        startServer();
        pointAppAtServer();
    }

    private static List<AppSortedEntity> load() throws InterruptedException {
        AppCenterEditViewModel model = new AppCenterEditViewModel();
        model.loadCategories();
        waitFor(() -> model.getCategories().getValue() != null);
        return model.getCategories().getValue();
    }

    private static List<String> shown(List<AppSortedEntity> categories) {
        List<String> out = new ArrayList<>();
        categories.forEach(c -> c.getApps().forEach(a -> out.add(c.getCategoryName() + "/" + a.getAppName() + (a.getHidden() ? " (hidden)" : ""))));
        return out;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(ApplicationProvider.getApplicationContext(), type)).setup().get();
    }

    /** Opens the activity that the given one started last, with the intent it sent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Every category row of the list is as wide as the list, and each of the names shows whole in its cell. */
    private static void rowsSpanWithNamesWhole(RecyclerView list, String... names) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_category) != null) {
                assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), row.getWidth());
                rows++;
            }
        }
        assertTrue(rows > 1);
        for (String text : names) {
            TextView name = Screens.textShowing(list, text);
            assertTrue(text + ": " + name.getWidth() + " < " + name.getPaint().measureText(text), name.getWidth() >= name.getPaint().measureText(text));
        }
    }

    /** The app center lists the user's apps by category (recent first), every category row as wide as the list and each name whole in its cell; the manager's menu rows say what they open, and management opens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appCenterShowsUserAppsAndMenu() throws Exception {
        TeamSettings.setAppManager(true);
        AppCenterActivity center = open(AppCenterActivity.class);
        waitFor(() -> Screens.texts(root(center)).contains("Reports"));
        List<String> texts = Screens.texts(root(center));
        assertTrue(texts.toString(), texts.containsAll(List.of("Office", "Approval", "Attendance", "Data")));
        rowsSpanWithNamesWhole(center.findViewById(R.id.rv_app_list), "Approval", "Attendance", "Reports");
        center.findViewById(R.id.iv_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Screens.texts(menu.getContentView()).containsAll(List.of("应用市场", "自定义")));
        Screens.clickText(menu.getContentView(), "应用管理");
        assertFalse(menu.isShowing());
        next(center, AppManageActivity.class);
    }

    /** The first open shows the new-version tips once, in the manager's version for a manager. */
    @Test
    public void newVersionTipsShownOnce() throws Exception {
        TeamSettings.setAppManager(true);
        AppCenterActivity center = open(AppCenterActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View tips = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.tv_dialog_manager_head).getVisibility());
        ShadowDialog.reset();
        open(AppCenterActivity.class);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /**
     * A light app tapped in the app center opens its page: the web screen, with the app's address and name.
     */
    @Test
    public void appCenterOpensLightAppPage() throws Exception {
        AppCenterActivity center = open(AppCenterActivity.class);
        waitFor(() -> Screens.texts(root(center)).contains("Reports"));
        View cell = Screens.find(root(center), "Reports");
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        // The app grid takes taps from its touch listener: a finger down and up on the cell.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        ((View) cell.getParent()).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) cell.getParent()).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals(com.galvonex.web.ui.WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getUrl() + "/apps/reports", page.getStringExtra("webviewUrl"));
        assertEquals("Reports", page.getStringExtra("titleName"));
    }

    /** The search opened from the app center finds the user's app by a word of its name. */
    @Test
    public void searchFindsUserApp() throws Exception {
        AppCenterActivity center = open(AppCenterActivity.class);
        center.findViewById(R.id.iv_search).performClick();
        AppSearchActivity search = next(center, AppSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(" rep ");
        waitFor(() -> Screens.texts(root(search)).contains("Reports"));
        assertFalse(Screens.texts(root(search)).contains("Approval"));
    }

    /** The manager opens an app from app management and removes it: the server no longer has it. */
    @Test
    public void managerRemovesApp() throws Exception {
        TeamSettings.setAppManager(true);
        AppManageActivity manage = open(AppManageActivity.class);
        waitFor(() -> Screens.texts(root(manage)).contains("Expenses"));
        RecyclerView list = manage.findViewById(R.id.rv_manage_app_list);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppDetailActivity detail = next(manage, AppDetailActivity.class);
        managerRemoves(detail);
        waitFor(detail::isFinishing);
        ((EditText) manage.findViewById(R.id.et_search)).setText("Exp");
        waitFor(() -> manage.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
    }

    /** The manager's app detail from app management: info, then the scope and developer tabs. */
    private static AppDetailActivity managerDetail(int position) throws InterruptedException {
        TeamSettings.setAppManager(true);
        AppManageActivity manage = open(AppManageActivity.class);
        waitFor(() -> Screens.texts(root(manage)).contains("Approval"));
        ((RecyclerView) manage.findViewById(R.id.rv_manage_app_list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(manage, AppDetailActivity.class);
    }

    /** A member's app detail, opened from the search, shows the app's profile only. */
    @Test
    public void memberDetailShowsProfile() throws Exception {
        TeamSettings.setAppManager(false);
        AppSearchActivity search = open(AppSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("Appr");
        waitFor(() -> Screens.texts(root(search)).contains("Approval"));
        ((RecyclerView) search.findViewById(R.id.rv_saerch_app_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDetailActivity detail = next(search, AppDetailActivity.class);
        waitFor(() -> Screens.texts(root(detail)).contains("Submit and approve requests"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_app_dev).getVisibility());
    }

    /** The manager's detail: id and key on the info tab, the open scope and developer facts on the others. */
    @Test
    public void managerDetailTabs() throws Exception {
        AppDetailActivity detail = managerDetail(0);
        waitFor(() -> Screens.texts(root(detail)).contains("k-a1"));
        ((com.flyco.tablayout.CommonTabLayout) detail.findViewById(R.id.detail_main_tab)).setCurrentTab(1);
        detail.viewPager.setCurrentItem(1, false);
        waitFor(() -> Screens.texts(root(detail)).contains("全体成员可见"));
        detail.viewPager.setCurrentItem(2, false);
        waitFor(() -> detail.findViewById(R.id.tv_support_miniapp) != null && Screens.texts(root(detail)).contains("不支持"));
    }

    /** The manager narrows an app's scope to managers only: the save reaches the server and the scope tab shows it. */
    @Test
    public void scopeChangedToManagersOnly() throws Exception {
        AppDetailActivity detail = managerDetail(0);
        detail.viewPager.setCurrentItem(1, false);
        waitFor(() -> Screens.texts(root(detail)).contains("全体成员可见"));
        Screens.clickText(root(detail), "修改");
        Intent modifyIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        AppModifyScopeActivity modify = Robolectric.buildActivity(AppModifyScopeActivity.class, modifyIntent).setup().get();
        assertTrue(Screens.texts(root(modify)).containsAll(List.of("全体成员可见", "自定义")));
        Screens.clickText(root(modify), "仅管理员可见");
        Screens.clickText(root(modify), "保存");
        waitFor(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        shadowOf(detail).receiveResult(modifyIntent, Activity.RESULT_OK, null);
        waitFor(() -> Screens.texts(root(detail)).contains("仅管理员可见"));
    }

    /**
     * In the scope editor the manager adds, through its shown add buttons, a person on the person page, two
     * departments on the department page (cloudhub://department/select) and a role on the role page
     * (cloudhub://dredgeApp/selectRole), and saves with the shown 保存: the server keeps them and the scope tab names
     * the departments and the role.
     */
    @Test
    public void scopeEditorAddsPersonDepartmentsAndRole() throws Exception {
        AppDetailActivity detail = managerDetail(0);
        detail.viewPager.setCurrentItem(1, false);
        waitFor(() -> Screens.texts(root(detail)).contains("全体成员可见"));
        detail.findViewById(R.id.tv_scope_change).performClick();
        AppModifyScopeActivity modify = Screens.page(detail, AppModifyScopeActivity.class);
        modify.findViewById(R.id.ll_custom).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.texts(root(modify)).containsAll(List.of("人员", "部门", "角色")));

        tapAdd(modify, R.id.iv_add_person);
        com.galvonex.contact.personselected.PersonContactsSelectActivity persons = Screens.page(modify, com.galvonex.contact.personselected.PersonContactsSelectActivity.class);
        waitFor(() -> Screens.texts(root(persons)).contains("Ben Zhou"));
        Screens.tapRow(root(persons), "Ben Zhou");
        Screens.clickText(root(persons), "确定");
        Screens.handBack(modify, persons);

        tapAdd(modify, R.id.iv_add_org);
        com.galvonex.contact.navorg.DepartmentSelectActivity departments = Screens.page(modify, com.galvonex.contact.navorg.DepartmentSelectActivity.class);
        waitFor(() -> Screens.texts(root(departments)).containsAll(List.of("Company", "Development", "Sales")));
        Screens.tapRow(root(departments), "Development");
        Screens.tapRow(root(departments), "Sales");
        Screens.clickText(root(departments), "确定");
        Screens.handBack(modify, departments);

        tapAdd(modify, R.id.iv_add_role);
        DredgeAppSelectRoleActivity roles = Screens.page(modify, DredgeAppSelectRoleActivity.class);
        waitFor(() -> Screens.texts(root(roles)).contains("Sales"));
        ((RecyclerView) roles.findViewById(R.id.rv_role_list)).findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.clickText(root(roles), "确定");
        Screens.handBack(modify, roles);
        assertTrue(Screens.texts(root(modify)).containsAll(List.of("Ben Zhou", "Development", "Sales")));

        Screens.clickText(root(modify), "保存");
        waitFor(modify::isFinishing);
        AppPermissionEntity saved = savedScope(((AppEntity) detail.getIntent().getSerializableExtra("portal")).getAppId());
        assertEquals(List.of("p2"), saved.getPersonIds());
        assertEquals(List.of("d2", "d3"), saved.getOrgIds());
        assertEquals(List.of("r-d3"), saved.getRoleIds());
        Screens.handBack(detail, modify);
        waitFor(() -> Screens.texts(root(detail)).containsAll(List.of("Ben Zhou", "部门", "Development", "Sales", "角色")));
    }

    /**
     * The department page ticks the departments the caller hands it, and hands back what is ticked; opened for
     * one department (as the search's department filter opens it) it takes one and hands back its id and name too.
     */
    @Test
    public void departmentPageHandsBackTicked() throws Exception {
        Activity from = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        List<Intent> results = new ArrayList<>();
        com.galvonex.contact.navorg.DepartmentSelectActivity page = departmentPage(from, true, List.of("d3"), results);
        assertEquals(1, ((android.widget.ListView) page.findViewById(R.id.select_list)).getCheckedItemCount());
        Screens.tapRow(root(page), "Sales");
        Screens.tapRow(root(page), "Company");
        Screens.clickText(root(page), "确定");
        Screens.handBack(from, page);
        assertEquals(List.of("Company"), departmentNames(results.get(0)));

        com.galvonex.contact.navorg.DepartmentSelectActivity one = departmentPage(from, false, List.of(), results);
        Screens.tapRow(root(one), "Sales");
        Screens.tapRow(root(one), "Development");
        Screens.clickText(root(one), "确定");
        Screens.handBack(from, one);
        assertEquals(List.of("Sales"), departmentNames(results.get(1)));
        assertEquals("d3", results.get(1).getStringExtra("department_id"));
        assertEquals("Sales", results.get(1).getStringExtra("department_name"));
    }

    private static com.galvonex.contact.navorg.DepartmentSelectActivity departmentPage(Activity from, boolean multiple, List<String> ticked, List<Intent> results) throws InterruptedException {
        android.os.Bundle params = new android.os.Bundle();
        params.putStringArrayList("extra_whitelist_lightapp", new ArrayList<>(ticked));
        params.putBoolean("is_multiple_choice", multiple);
        com.galvonex.router.RouteLauncher.startRouteWithAdapter(from, "cloudhub://department/select", params, new com.galvonex.router.RouteLauncher.RouteCallbackAdapter() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                results.add(intent);
            }
        });
        com.galvonex.contact.navorg.DepartmentSelectActivity page = Screens.page(from, com.galvonex.contact.navorg.DepartmentSelectActivity.class);
        waitFor(() -> Screens.texts(root(page)).contains("Sales"));
        return page;
    }

    private static List<String> departmentNames(Intent result) {
        List<String> names = new ArrayList<>();
        for (Object org : (List<?>) result.getSerializableExtra("department_names_list")) {
            names.add(((com.dornemex.eas.eclite.model.OrgInfo) org).name);
        }
        return names;
    }

    /** The scope editor's add button is shown with a size before it is tapped. */
    private static void tapAdd(AppModifyScopeActivity modify, int id) {
        View add = modify.findViewById(id);
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
    }

    /** The app's scope as the server keeps it. */
    private static AppPermissionEntity savedScope(String appId) throws InterruptedException {
        com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel model = new com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel();
        model.loadPermission(appId);
        waitFor(() -> model.getPermission().getValue() != null);
        return model.getPermission().getValue();
    }

    /** The market from the app center's menu lists the company's apps; adding one puts it on the user's list. */
    @Test
    public void marketAddsAppToUser() throws Exception {
        TeamSettings.setAppManager(true);
        AppCenterActivity center = open(AppCenterActivity.class);
        center.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_market).performClick();
        AppMarketActivity market = next(center, AppMarketActivity.class);
        RecyclerView rows = market.findViewById(R.id.rv_app_list);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        RecyclerView boutique = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_category_list);
        boutique.scrollToPosition(3);
        waitFor(() -> Screens.textShowing(root(market), "添加订阅") != null);
        assertTrue(Screens.texts(root(market)).containsAll(List.of("精品应用", "Expenses")));
        // the company's other app not on the user's list (10171, share to colleagues) keeps its button
        long toAdd = Screens.texts(root(market)).stream().filter("添加订阅"::equals).count();
        Screens.textShowing(root(market), "添加订阅").performClick();
        waitFor(() -> Screens.texts(root(market)).contains("已添加") && Screens.texts(root(market)).stream().filter("添加订阅"::equals).count() == toAdd - 1);
        assertTrue(shown(load()).contains("Data/Expenses"));
    }

    /** The market's search (the old app center list in search mode) finds a company app by its name. */
    @Test
    public void oldAppCenterSearchFindsApp() throws Exception {
        AppMarketActivity market = open(AppMarketActivity.class);
        market.getTitleBar().getTopRightBtn().performClick();
        AppCenterActivityOld search = next(market, AppCenterActivityOld.class);
        EditText input = search.findViewById(R.id.txtSearchedit);
        input.setText("exp");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> Screens.texts(root(search)).contains("Expenses"));
        assertFalse(Screens.texts(root(search)).contains("Approval"));
    }

    /** A category's "more" in the market opens the old app center list of that category. */
    @Test
    public void marketCategoryListsItsApps() throws Exception {
        AppMarketActivity market = open(AppMarketActivity.class);
        RecyclerView rows = market.findViewById(R.id.rv_app_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        rows.scrollToPosition(2);
        waitFor(() -> Screens.texts(root(market)).contains("Data"));
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_more).performClick();
        AppCenterActivityOld category = next(market, AppCenterActivityOld.class);
        waitFor(() -> Screens.texts(root(category)).contains("Reports"));
        assertFalse(Screens.texts(root(category)).contains("Approval"));
    }

    /** The boutique row's "more" opens the boutique list of the company's apps. */
    @Test
    public void boutiqueListsCompanyApps() throws Exception {
        AppMarketActivity market = open(AppMarketActivity.class);
        RecyclerView rows = market.findViewById(R.id.rv_app_list);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_more).performClick();
        BoutiqueAppActivity boutique = next(market, BoutiqueAppActivity.class);
        waitFor(() -> Screens.texts(root(boutique)).contains("Approval"));
        ((RecyclerView) boutique.findViewById(R.id.rv_app_list)).scrollToPosition(3);
        waitFor(() -> Screens.texts(root(boutique)).contains("Expenses"));
    }

    /** A developer's apps (the cloudhub://app/center/net page with a developer id). */
    @Test
    public void developerAppsListed() throws Exception {
        AppCenterNetActivity net = Robolectric.buildActivity(AppCenterNetActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), AppCenterNetActivity.class).putExtra("bundle_extra_developer_appid", "dev2")).setup().get();
        waitFor(() -> Screens.texts(root(net)).containsAll(List.of("Reports", "Expenses")));
        assertFalse(Screens.texts(root(net)).contains("Approval"));
    }

    /**
     * The workbench tab, as the home screen's module makes it, lists the common apps; its app store
     * button opens the app center, or the operator's app center for a company of app center type 3.
     */
    @Test
    public void workbenchOpensAppCenter() throws Exception {
        androidx.appcompat.app.AppCompatActivity home = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        androidx.fragment.app.Fragment workbench = com.galvonex.module.sdk.YzjModuleManager.getInstance()
                .getModule(com.melvenix.android.ui.homemain.menu.MenuType.WORKBENCH.getStaticKey()).newForeground();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, workbench).commitNow();
        waitFor(() -> Screens.texts(workbench.getView()).containsAll(List.of("Approval", "Reports")));
        workbench.getView().findViewById(R.id.fag_workbench_appstore).performClick();
        next(home, AppCenterActivity.class);
        TeamSettings.applyServerConfig(new JSONObject().put("appcenterType3", "1"));
        workbench.getView().findViewById(R.id.fag_workbench_appstore).performClick();
        next(home, AppOperatorActivity.class);
    }

    /** The app center's grouping: self-deployed apps also form the recent group first (newest id first, at most 8); categories follow by their order number. */
    @Test
    public void appCenterGroupingRules() throws Exception {
        List<AppEntity> apps = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            apps.add(AppEntity.Companion.parse(new org.json.JSONObject().put("appId", String.valueOf(i)).put("appName", "App" + i)
                    .put("fIsSelf", i == 3 ? 0 : 1).put("categoryId", i % 2 == 0 ? 20 : 10)
                    .put("categoryName", i % 2 == 0 ? "Even" : "Odd").put("cseq", i % 2 == 0 ? 0 : 1)));
        }
        List<String> shown = new ArrayList<>();
        for (AppSortedEntity group : new com.galvonex.newappcenter.ui.home.AppCenterViewModel().sortApps(apps)) {
            shown.add(group.getCategoryName() + "=" + group.getApps().stream().map(AppEntity::getAppId).collect(java.util.stream.Collectors.joining(",")));
        }
        assertEquals(List.of("最近发布=10,9,8,7,6,5,4,2", "Even=2,4,6,8,10", "Odd=1,3,5,7,9"), shown);
    }

    /** Removing an app the server no longer has fails: the detail stays open and shows the server's message. */
    @Test
    public void removeOfMissingAppKeepsDetail() throws Exception {
        AppDetailActivity detail = managerDetail(3);
        AppEntity expenses = (AppEntity) detail.getIntent().getSerializableExtra("portal");
        managerRemoves(detail);
        waitFor(detail::isFinishing);
        AppDetailActivity again = Robolectric.buildActivity(AppDetailActivity.class, new Intent(ApplicationProvider.getApplicationContext(), AppDetailActivity.class)
                .putExtra("portal", expenses).putExtra("isManager", true)).setup().get();
        managerRemoves(again);
        waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("no such app: a4"));
        assertFalse(again.isFinishing());
    }

    private static void managerRemoves(AppDetailActivity detail) {
        detail.getTitleBar().getTopRightBtn().performClick();
        Screens.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "移除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** IsSpaceMainUserRequest: the first person of the company is the space's main user, another is not. */
    @Test
    public void spaceMainUserRequest() throws Exception {
        assertTrue(com.galvonex.networksdk.network.NetworkClient.getInstance()
                .performRequest(new com.galvonex.ecosystem.request.IsSpaceMainUserRequest("p1", null)).getResult());
        assertFalse(com.galvonex.networksdk.network.NetworkClient.getInstance()
                .performRequest(new com.galvonex.ecosystem.request.IsSpaceMainUserRequest("p2", null)).getResult());
    }

    /** Leaving the scope editor with an unsaved change asks first; leaving then saves nothing. */
    @Test
    public void scopeEditorAsksBeforeDroppingChange() throws Exception {
        AppDetailActivity detail = managerDetail(0);
        detail.viewPager.setCurrentItem(1, false);
        waitFor(() -> Screens.texts(root(detail)).contains("全体成员可见"));
        detail.findViewById(R.id.tv_scope_change).performClick();
        AppModifyScopeActivity modify = Robolectric.buildActivity(AppModifyScopeActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        modify.findViewById(R.id.ll_manager).performClick();
        modify.onBackPressed();
        assertFalse(modify.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(modify::isFinishing);
        assertEquals(0, shadowOf(modify).getResultCode());
    }

    /**
     * The order editor from the app center's menu: every category row spans the list with names whole; hiding
     * Approval moves it behind Attendance, and the shown 保存 saves it: the server gives the order back so, and the
     * app center opened again shows the new order without the hidden app.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editedOrderIsSavedAndReloaded() throws Exception {
        com.galvonex.newappcenter.ui.edit.AppCenterEditActivity edit = openOrderEditor();
        rowsSpanWithNamesWhole(edit.findViewById(R.id.rv_app_list), "Approval", "Attendance", "Reports");

        View cell = Screens.find(root(edit), "Approval");
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        cell.findViewById(R.id.fl_show_control).performClick();
        Screens.clickText(root(edit), "保存");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        assertTrue(edit.isFinishing());

        assertEquals(List.of("Office/Attendance", "Office/Approval (hidden)", "Data/Reports"), shown(load()));
        AppCenterActivity center = open(AppCenterActivity.class);
        waitFor(() -> Screens.texts(root(center)).contains("Reports"));
        List<String> texts = Screens.texts(root(center));
        assertTrue(texts.toString(), texts.contains("Attendance") && !texts.contains("Approval"));
    }

    /** The order editor, opened by an app manager from the app center's menu, with the apps loaded. */
    private com.galvonex.newappcenter.ui.edit.AppCenterEditActivity openOrderEditor() throws Exception {
        TeamSettings.setAppManager(true);
        AppCenterActivity before = open(AppCenterActivity.class);
        waitFor(() -> Screens.texts(root(before)).contains("Reports"));
        before.findViewById(R.id.iv_more).performClick();
        Screens.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "自定义");
        com.galvonex.newappcenter.ui.edit.AppCenterEditActivity edit = next(before, com.galvonex.newappcenter.ui.edit.AppCenterEditActivity.class);
        waitFor(() -> Screens.texts(root(edit)).contains("Reports"));
        return edit;
    }

    /** A save of the order that fails keeps the editor open with the edit, and no saved message shows. */
    @Test
    public void failedOrderSaveKeepsEditorOpen() throws Exception {
        com.galvonex.newappcenter.ui.edit.AppCenterEditActivity edit = openOrderEditor();
        View cell = Screens.find(root(edit), "Approval");
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        cell.findViewById(R.id.fl_show_control).performClick();

        ServerEnvConfig.host = "http://127.0.0.1:9";
        NetConfig.setHost(ServerEnvConfig.host);
        Screens.clickText(root(edit), "保存");
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertFalse(edit.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** cloudhub://eco/main, as a link opens it, shows a page per space and league, also when recreated; picking an enterprise returns it. */
    @Test
    public void ecoMainShowsSpacesAndLeaguesAndReturnsPick() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.melvenix.android.util.LinkUtils.openUrl(from, "cloudhub://eco/main", null);
        org.robolectric.android.controller.ActivityController<EcoMainActivity> screen =
                Robolectric.buildActivity(EcoMainActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        waitFor(() -> Screens.texts(root(screen.get())).contains("南方制造"));
        EcoMainActivity eco = screen.recreate().get();
        waitFor(() -> Screens.texts(root(eco)).contains("南方制造"));
        List<String> texts = Screens.texts(root(eco));
        assertTrue(texts.toString(), texts.containsAll(List.of("供应链空间", "华南联盟", "供应商", "经销商", "暂无伙伴", "海湾物流")));
        Screens.clickText(root(eco), "南方制造");
        assertTrue(eco.isFinishing());
        assertEquals("e1", shadowOf(eco).getResultIntent().getStringExtra(EcoMainActivity.RESULT_TAG_ID));
    }

    /**
     * In the scope editor, deleting the first person, department and role from lists longer than shown brings
     * the next one into view, and the scope keeps only the ids still listed.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp")
    public void scopeEditorDeletesFromCollapsedLists() throws Exception {
        List<com.dornemex.eas.eclite.model.PersonDetail> persons = new ArrayList<>();
        List<com.galvonex.router.protocol.OrgDetail> orgs = new ArrayList<>();
        List<com.galvonex.newappcenter.data.CompanyRoleTagInfo> roles = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            com.dornemex.eas.eclite.model.PersonDetail person = new com.dornemex.eas.eclite.model.PersonDetail();
            person.id = "p" + i;
            person.name = "P" + i;
            persons.add(person);
            if (i > 4) continue;
            com.galvonex.router.protocol.OrgDetail org = new com.galvonex.router.protocol.OrgDetail();
            org.setId("d" + i);
            org.setName("D" + i);
            orgs.add(org);
            roles.add(new com.galvonex.newappcenter.data.CompanyRoleTagInfo(new JSONObject().put("id", "r" + i).put("rolename", "R" + i)));
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AppModifyScopeActivity.class).putExtra("extra_appId", "a1")
                .putExtra("extra_app_permission_detail", new AppPermissionEntity(6, List.of(), List.of(), List.of(), 0, persons, orgs, roles));
        AppModifyScopeActivity modify = Robolectric.buildActivity(AppModifyScopeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) modify.findViewById(R.id.rv_person)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_person_delete).performClick();
        ((RecyclerView) modify.findViewById(R.id.rv_org)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        ((RecyclerView) modify.findViewById(R.id.rv_role)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> texts = Screens.texts(root(modify));
        assertTrue(texts.toString(), texts.containsAll(List.of("P11", "D4", "R4")) && !texts.contains("P1") && !texts.contains("D1") && !texts.contains("R1"));
        assertEquals(List.of("d2", "d3", "d4"), modify.getPermissionEntity().getOrgIds());
        assertEquals(List.of("r2", "r3", "r4"), modify.getPermissionEntity().getRoleIds());
        assertEquals(10, modify.getPermissionEntity().getPersonIds().size());
    }

    /**
     * The base list adapter takes a second header in place of the first; in a staggered grid without a header,
     * rows scrolled far down are one span wide.
     */
    @Test
    public void baseAdapterHeaderReplacedAndStaggeredRowsOneSpan() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        com.galvonex.newappcenter.adapter.BaseRecyclerAdapter<String> adapter = new com.galvonex.newappcenter.adapter.BaseRecyclerAdapter<String>() {
            @Override
            public RecyclerView.ViewHolder createItemHolder(android.view.ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setHeight(100);
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void bindItem(RecyclerView.ViewHolder holder, int position, String item) {
                ((TextView) holder.itemView).setText(item);
            }
        };
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 200; i++) items.add("row" + i);
        adapter.setItems(items);
        list.setLayoutManager(new androidx.recyclerview.widget.StaggeredGridLayoutManager(2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 20; i++) list.scrollBy(0, 50);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) list.getChildAt(i).getLayoutParams()).isFullSpan());
        }

        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        adapter.setItems(new ArrayList<>(List.of("a", "b")));
        adapter.setHeaderView(new TextView(activity));
        ShadowLooper.idleMainLooper();
        TextView header = new TextView(activity);
        header.setText("head");
        adapter.setHeaderView(header);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("head", "a", "b"), Screens.texts(list));
    }

    /** A list adapter inside the header wrapper: a tapped row reports its place in the adapter's own list. */
    @Test
    public void wrappedAdapterClickReportsDataPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        com.galvonex.common.ui.adapter.recyclerview.CommonAdapter<String> adapter = new com.galvonex.common.ui.adapter.recyclerview.CommonAdapter<String>(
                activity, android.R.layout.simple_list_item_1, List.of("a", "b")) {
            @Override
            protected void convert(com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }
        };
        List<String> tapped = new ArrayList<>();
        adapter.setOnItemClickListener(new com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                tapped.add(adapter.getDatas().get(position));
            }
        });
        com.galvonex.common.ui.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<String> wrapper = new com.galvonex.common.ui.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<>(adapter);
        wrapper.addHeaderView(new TextView(activity));
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(wrapper);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(List.of("b"), tapped);
    }
}
