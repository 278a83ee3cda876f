/*
 * Single entry point for the search module's side tasks. These are an offline searcher over
 * locally cached data, picking one group member through a route, and forwarding the choice on the
 * EventBus. It also loads groups and people from cache or the person service, resolves file icons,
 * opens light apps and URLs, and saves images. selectMember starts the member picker; its callback
 * feeds handleResultIntent, which posts a GroupMemberSelectEvent for listeners elsewhere. The
 * nested LocalSearcher answers every query with at most one synchronous consumer call, and most
 * queries give empty results.
 */
package com.galvonex.search.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.router.RouteLauncher;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.other.model.remote.SearchPublicAccountRequest;
import com.galvonex.search.entity.SearchResult;
import com.galvonex.search.ingroup.event.GroupMemberSelectEvent;
import com.galvonex.search.router.SearchInGroupRouter;
import com.galvonex.service.IPersonService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 搜索模块对外的入口: 本地兜底搜索、选择群成员、保存图片与打开链接
 */
public final class SearchManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SearchManager INSTANCE = new SearchManager();

    /**
     * A single LocalSearcher is shared, and both getters below return this same instance.
     */
    private final LocalSearcher localSearcher = new LocalSearcher();

    public static SearchManager getInstance() {
        return INSTANCE;
    }

    public LocalSearcher getLocalSearcher() {
        return localSearcher;
    }

    /**
     * 不分类型的本地搜索
     */
    public LocalSearcher getDispatcher() {
        // This is an alias of getLocalSearcher and returns the same object.
        return localSearcher;
    }

    /**
     * 打开群成员单选页, 选中的人以 GroupMemberSelectEvent 发出
     */
    public void selectMember(Activity activity, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        // groupId travels in the bundle. The adapter callback receives the picker's result.
        RouteLauncher.startRouteWithAdapter(activity, "cloudhub://group_person_one/select/data/back", bundle,
                new RouteLauncher.RouteCallbackAdapter() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // Results other than RESULT_OK, or an OK result with no Intent, are
                        // ignored, and no event is posted.
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            handleResultIntent(data);
                        }
                    }
                });
    }

    /**
     * 选人页返回的结果: personId 与 name
     */
    public void handleResultIntent(Intent data) {
        // The name is passed first, then personId. An extra the picker did not put in arrives as
        // null.
        EventBus.getDefault().post(new GroupMemberSelectEvent(data.getStringExtra("name"), data.getStringExtra("personId")));
    }

    /**
     * 本机缓存的群组, 没有时为 null
     */
    public Group loadGroup(String groupId) {
        return Cache.loadGroup(groupId);
    }

    /**
     * 单聊群组里的对方, 群组没有成员时为 null
     */
    public PersonDetail getSinglePerson(Group group) {
        // A null group, a null participant list and an empty participant list all give null.
        // Otherwise the first participant is taken as the other person in a one-to-one chat.
        if (group == null || group.paticipant == null || group.paticipant.isEmpty()) {
            return null;
        }
        return group.paticipant.get(0);
    }

    /**
     * 按 id 向人员服务取人, 结果在 callback 里给出(取不到为 null)
     */
    public void loadPersons(Context context, String personId, final SearchDataProvider.PersonCallback callback) {
        // The service is looked up by the key "person" and cast to IPersonService.
        IPersonService service = (IPersonService) YzjServices.getInstance().getService("person");
        // The lambda returns Unit because the service takes a Kotlin function. The callback runs
        // whenever the service delivers the detail.
        service.enqueueDetail(personId, personDetail -> {
            callback.onPersonLoaded(personDetail);
            return kotlin.Unit.INSTANCE;
        });
    }

    public int getFileIconRes(String fileExt) {
        // Plain files default to smartDoc false.
        return getFileIconRes(fileExt, false);
    }

    public int getFileIconRes(String fileExt, boolean smartDoc) {
        // The two fixed false arguments are passed through unchanged. Only smartDoc varies.
        return ImageUitls.getFileIconRes(fileExt, false, false, smartDoc);
    }

    /**
     * 以轻应用打开 appId 对应的应用, params 拼在地址后
     */
    public void openAppWithParams(Activity activity, String appId, String url, String params) {
        // For example, url "u" with params "a=1" becomes "u?a=1". Null or empty params leave url
        // unchanged.
        SearchInGroupRouter.openLightApp(activity, TextUtils.isEmpty(params) ? url : url + "?" + params, null, appId);
    }

    /**
     * 自定义点击模式: 结果放进 Intent 交回调用方
     */
    public void onSearchItemClick(Activity activity, SearchInfo info) {
        Intent intent = new Intent();
        // The result is keyed "search_info". setResult must come before finish so the caller
        // receives RESULT_OK with this Intent.
        intent.putExtra("search_info", info);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 把图片存进系统相册
     */
    public void saveBitmap(Activity activity, Bitmap bitmap, String fileName) {
        // fileName is used as the image title, and the description is left null.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, fileName, null);
    }

    public void openUrl(Activity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The URL reaches the web route through the "url" bundle key.
        RouteLauncher.openRoute(activity, "cloudhub://web/new", bundle);
    }

    /**
     * 网络不可用时在本机已有的数据里搜索
     */
    public static class LocalSearcher {

        /**
         * 本机没有通讯录库, 给出一页空的缓存结果, 让合并的结果照常回调
         */
        public Observable<SearchResult> searchContacts(boolean ext, String key) {
            // An empty page marked fromCache is emitted once. Code that merges it with network
            // results still gets a value and a completion.
            SearchResult result = new SearchResult();
            result.infoList = new ArrayList<>();
            result.fromCache = true;
            return Observable.just(result);
        }

        /**
         * 缓存的公众号里名称包含 key 的, 从第 start 个起
         */
        public void searchPublicAccounts(String key, int start, Consumer<List<SearchInfo>> consumer) {
            List<SearchInfo> infos = new ArrayList<>();
            // Cached accounts are read from offset start. The match is a case-sensitive substring
            // check, so an empty key matches every account with a non-empty name.
            for (PersonDetail person : Cache.loadPublicAccounts(start)) {
                if (!TextUtils.isEmpty(person.name) && person.name.contains(key)) {
                    infos.add(SearchPublicAccountRequest.PublicAccountResult.toSearchInfo(person));
                }
            }
            // The consumer is called once, synchronously, even when nothing matched.
            accept(consumer, infos);
        }

        public void searchAll(String key, Consumer<List<SearchInfo>> consumer) {
            // Searching with no offset starts from the first cached account.
            searchAll(key, 0, consumer);
        }

        /**
         * 本机能搜的只有缓存的公众号
         */
        public void searchAll(String key, int start, Consumer<List<SearchInfo>> consumer) {
            searchPublicAccounts(key, start, consumer);
        }

        /**
         * 本机不保存群组列表, 给出空结果
         */
        public void searchGroups(String key, int start, Consumer<List<SearchInfo>> consumer) {
            // An empty list is still delivered, so callers get exactly one callback.
            accept(consumer, new ArrayList<SearchInfo>());
        }

        private static void accept(Consumer<List<SearchInfo>> consumer, List<SearchInfo> infos) {
            // Anything the consumer throws is printed and swallowed, so the search methods never
            // pass consumer failures back to their caller.
            try {
                consumer.accept(infos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
