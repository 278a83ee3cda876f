/*
 * Lazily builds and caches the list of URL-to-activity routes that ActivityRouteHandler loads. The
 * first getRoutes call creates a static list and fills it in the order written; later calls return
 * that same list instance. addRoute appends to that list, so it only works once getRoutes has
 * created it. Lookups compare full query-free URLs, scheme included, so each entry is reached only
 * by an exact match and never by prefix.
 */
package com.galvonex.router.registry;

import android.app.Activity;

import com.melvenix.android.ui.activity.MyCompanyActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.MyFileTmpActivity;
import com.melvenix.android.ui.activity.NewMsgActivity;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.galvonex.appcenter.ui.AppCategoryActivity;
import com.galvonex.appcenter.ui.AppCenterNetActivity;
import com.galvonex.chatfile.ui.GroupFileMainActivity;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.contact.MobileContactSelectorActivity;
import com.galvonex.contact.navorg.DepartmentSelectActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.ecosystem.ui.linkspace.EcoLinkSpaceActivity;
import com.galvonex.ecosystem.ui.main.EcoMainActivity;
import com.galvonex.filemanager.ui.activity.FileExplorerUI;
import com.galvonex.group.add_manager.AddManagerActivity;
import com.galvonex.group.select.DefaultSelectGroupMemberActivity;
import com.galvonex.group.select.SelectOneGroupMemberActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.galvonex.newappcenter.ui.detail.scope.DredgeAppSelectRoleActivity;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.search.ingroup.SearchInGroupActivity;
import com.galvonex.web.miniapp.MiniAppActivity;
import com.galvonex.web.ui.WebActivity;

import java.util.ArrayList;

public final class RouteTable {

    /**
     * Stays null until the first getRoutes call; after that it is shared by every caller.
     */
    private static ArrayList<Route> routes;

    public static ArrayList<Route> getRoutes() {
        // The list is built only once; routes added here after the first call would not appear.
        if (routes == null) {
            routes = new ArrayList<>();

            addRoute("cloudhub://signin", DailyAttendHomePageActivity.class);  // 启动签到app
            addRoute("cloudhub://chat/activity", ChatActivity.class); // 打开聊天详情
            addRoute("cloudhub://workTable", AppCenterActivity.class); // 打开工作台
            addRoute("cloudhub://person/select/data/back", PersonContactsSelectActivity.class);
            addRoute("cloudhub://dredgeApp/selectRole", DredgeAppSelectRoleActivity.class); // 开通应用中间页
            addRoute("cloudhub://mobile/select/data/back", MobileContactSelectorActivity.class);
            addRoute("cloudhub://department/select", DepartmentSelectActivity.class); // 选择部门

            addRoute("cloudhub://search/main", SearchMainActivity.class); // 全局搜索
            addRoute("cloudhub://search/ingroup", SearchInGroupActivity.class); // 群组内搜索

            addRoute("cloudhub://person/detail", XTUserInfoFragmentNewActivity.class); // 人员详情

            /********** start == APP中心 **********/
            addRoute("cloudhub://app/detail", AppDetailActivity.class); // 应用详情
            addRoute("cloudhub://app/category", AppCategoryActivity.class); // 应用分类
            addRoute("cloudhub://app/center", AppCenterActivity.class); // 应用中心
            addRoute("cloudhub://app/center/net", AppCenterNetActivity.class); // 应用中心
            /********** end == APP中心 **********/

            addRoute("cloudhub://new/message", NewMsgActivity.class); // 打开消息中心

            addRoute("cloudhub://file/preview", FilePreviewActivity.class);   // 文件预览

            addRoute("cloudhub://team/mine", MyCompanyActivity.class); // 我的企业

            addRoute("cloudhub://web/new", WebActivity.class); // URL链接跳转
            addRoute("cloudhub://mini/app", MiniAppActivity.class);

            addRoute("cloudhub://chatFiles", GroupFileMainActivity.class);

            // The three group-member routes differ only in their first path segment and open three
            // different activities.
            addRoute("cloudhub://group_person/select/data/back", DefaultSelectGroupMemberActivity.class);
            addRoute("cloudhub://group_person_one/select/data/back", SelectOneGroupMemberActivity.class);
            addRoute("cloudhub://group_person_manager/select/data/back", AddManagerActivity.class);

            addRoute("cloudhub://storage/select", FileExplorerUI.class);   // 选择公司文档

            addRoute("cloudhub://eco/main", EcoMainActivity.class); // 互联集团-主介面
            addRoute("cloudhub://eco/linkspace/select", EcoLinkSpaceActivity.class); // 选择领域

            addRoute("cloudhub://group/select/data/back", GroupSelectListActivity.class); // 选择群

            addRoute("cloudhub://fileold/myfileguide", MyFileTmpActivity.class);    // 开通微盘提示页

            addRoute("cloudhub://scan", CameraFetureBizActivity.class);

            addRoute("cloud://file/select/documentation/data/back", MyFileActivity.class);
        }
        return routes;
    }


    /**
     * Requires routes to be non-null, which holds only inside getRoutes after the list is created.
     */
    private static void addRoute(String url, Class<? extends Activity> activityClass) {
        routes.add(new Route(url, activityClass));
    }
}
