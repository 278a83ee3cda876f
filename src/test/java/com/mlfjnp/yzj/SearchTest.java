/*
 * Robolectric tests that drive the app's search screens: the main search screen with its all,
 * contacts, groups, files and chat-record tabs, in-group search, cloud-file search, and the
 * in-group presenter on its own. Each test builds an activity, types a keyword into the real
 * input, and judges the result by the texts of visible views, read through Screens. Pages opened
 * for a result are built from the intent the screen sent and handed back with Screens.handBack, so
 * the real result-handling path runs. Several tests change static settings (Me's fields, the open
 * token, the server host, PersonStore), and these stay set for any test that runs after.
 */
package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetConfig;
import com.galvonex.account.login.LoginHelper;
import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.biz.search.ResourceIds;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.group.select.SelectOneGroupMemberActivity;
import com.galvonex.search.file.SearchFilterDialog;
import com.galvonex.search.groupchat.SearchGroupChatRecordMoreActivity;
import com.galvonex.search.home.FeedbackPopupWindow;
import com.galvonex.search.ingroup.SearchInGroupActivity;
import com.galvonex.search.yunfile.SearchYunFileActivity;
import com.melvenix.android.config.ServerEnvConfig;
import com.melvenix.android.dao.PersonStore;
import com.galvonex.networksdk.NetworkConfig;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.search.ingroup.presenter.SearchInGroupPresenter;
import com.galvonex.search.ingroup.presenter.SearchInGroupView;
import com.galvonex.search.file.SearchFileFragment;
import com.galvonex.search.groupchat.SearchChatRecordsFragment;
import com.galvonex.search.groupchat.SearchGroupsFragment;
import androidx.fragment.app.DialogFragment;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.func.calendar.RangeCalendarActivity;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.request.SendMessageRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The search data each test expects, such as groups g1 and g2, files, people and chat records,
 * comes from the server that ServerTest sets up; texts checked here must match it exactly, because
 * Screens.texts compares whole strings.
 */
public class SearchTest extends ServerTest {

    /** In-group file search: the file tab lists the group's files holding the word; another group's file is not found. */
    @Test
    public void inGroupFileSearchFindsGroupFiles() throws Exception {
        // The groupId extra limits the search to group g1.
        Activity activity = Robolectric.buildActivity(SearchInGroupActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SearchInGroupActivity.class).putExtra("groupId", "g1")).setup().get();
        View root = activity.getWindow().getDecorView();
        // clickText climbs from the label to its nearest clickable ancestor, so the tab reacts as
        // it would to a real tap.
        Screens.clickText(activity.findViewById(R.id.search_in_group_tab), "文件");
        EditText input = activity.findViewById(R.id.search_in_group_et);
        input.setText("a");
        // "a" occurs in both file names, so both rows must show before the keyword changes.
        waitFor(() -> Screens.texts(root).containsAll(List.of("Plan.docx", "Whiteboard.jpg")));
        input.setText("budget");
        // Plan.docx disappearing shows the list was rebuilt for "budget"; only after that is the
        // absence below meaningful.
        waitFor(() -> !Screens.texts(root).contains("Plan.docx"));
        // Budget.xlsx holds the word but is not one of g1's files, so the rebuilt list must leave
        // it out.
        assertFalse(Screens.texts(root).contains("Budget.xlsx"));
    }

    /** The all tab finds the user's app by the start of its name. */
    @Test
    public void allTabFindsApp() throws Exception {
        SearchMainActivity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("Att");
        waitFor(() -> Screens.texts(root).contains("Attendance"));
    }

    /** Global search: a keyword typed into the search screen's input finds the person, who is shown. */
    @Test
    public void globalSearchShowsFoundPerson() throws Exception {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SearchMainActivity.class)).setup().get();
        // Advances the main looper's clock by 400 ms and runs what falls due, so work the screen
        // posts with a delay at start has run before the keyword is set.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("Ada");
        View root = activity.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).contains("Ada Lin"));
    }

    /** A found result that is opened keeps its keyword in the history shown on an empty input; clearing removes it. */
    @Test
    public void openedResultIsKeptInHistoryUntilCleared() throws Exception {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SearchMainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        EditText input = activity.findViewById(ResourceIds.id.search_main_et);
        View root = activity.getWindow().getDecorView();
        input.setText("Ada");
        waitFor(() -> Screens.texts(root).contains("Ada Lin"));
        // listShowing picks the visible ListView holding the name; a ListView hidden in another
        // tab would not match.
        ListView results = listShowing(root, "Ada Lin");
        // Clicks position 0 with a null view and id 0, so the found person must be the list's
        // first row.
        results.performItemClick(null, 0, 0);
        RecyclerView history = root.findViewById(R.id.search_history_recycler);
        // Opening the result records one history entry.
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        input.setText("");
        // With an empty input the history shows the bare keyword "Ada", which is a different text
        // from the result "Ada Lin".
        waitFor(() -> Screens.texts(root).contains("Ada"));
        root.findViewById(R.id.clear_history).performClick();
        waitFor(() -> !Screens.texts(root).contains("Ada"));
    }

    /** A tab click searches that tab and shows its hint; clear empties the input and the results. */
    @Test
    public void tabSwitchSearchesAndClearEmptiesInput() throws Exception {
        SearchMainActivity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(ResourceIds.id.search_main_et);
        input.setText("team");
        // The keyword is typed before the tab switch, so the group tab searches the text already
        // in the input.
        Screens.clickText(activity.findViewById(ResourceIds.id.search_main_tab), "群组");
        waitFor(() -> Screens.texts(root).contains("Development team"));
        // The hint changes with the tab; this is the group tab's hint.
        assertEquals("搜索群组", input.getHint().toString());
        activity.findViewById(ResourceIds.id.search_header_clear).performClick();
        // Checked at once after the click, because the input is cleared synchronously; the results
        // vanish only later.
        assertEquals("", input.getText().toString());
        waitFor(() -> !Screens.texts(root).contains("Development team"));
    }

    /** A keyword that finds nothing says so; its feedback link opens the feedback popup. */
    @Test
    public void emptyResultOffersFeedbackPopup() throws Exception {
        SearchMainActivity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("zzz");
        // The empty message quotes the keyword, so the expected text is built around "zzz".
        waitFor(() -> Screens.texts(root).contains("没有找到“zzz”相关结果"));
        // pageShowing climbs from the message to the tab page that holds the feedback link, so the
        // click reaches that page's own link.
        pageShowing(root, "没有找到“zzz”相关结果").findViewById(R.id.search_main_empty_feedback_tv).performClick();
        // Robolectric's shadow application reports the popup window shown last.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof FeedbackPopupWindow && popup.isShowing());
    }

    /** The file tab's file-type filter popup narrows the found files to the chosen type. */
    @Test
    public void fileTypeFilterNarrowsFiles() throws Exception {
        SearchMainActivity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        Screens.clickText(activity.findViewById(ResourceIds.id.search_main_tab), "文件");
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("x");
        // "x" occurs in both "xlsx" and "docx", so both files must be listed before filtering.
        waitFor(() -> Screens.texts(root).contains("Budget.xlsx") && Screens.texts(root).contains("Plan.docx"));
        Screens.clickText(root, activity.getString(R.string.search_filter_file_ext));
        // Runs pending main-thread work so the dialog fragment is added before it is looked up by
        // its tag.
        ShadowLooper.idleMainLooper();
        SearchFilterDialog dialog = (SearchFilterDialog) activity.getSupportFragmentManager().findFragmentByTag(SearchFilterDialog.TAG);
        // The chosen type keeps Budget.xlsx and drops Plan.docx, as the next wait requires.
        Screens.clickText(dialog.getDialog().getWindow().getDecorView(), activity.getString(R.string.search_filter_file_type_text3));
        waitFor(() -> Screens.texts(root).contains("Budget.xlsx") && !Screens.texts(root).contains("Plan.docx"));
    }

    /** The group tab's sort popup re-orders the found groups by join date. */
    @Test
    public void groupSortPopupOrdersByJoinDate() throws Exception {
        SearchMainActivity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        Screens.clickText(activity.findViewById(ResourceIds.id.search_main_tab), "群组");
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("a");
        // "a" occurs in both group names; a negative order means Development team is shown above
        // All staff before sorting.
        waitFor(() -> order(root, "Development team", "All staff") < 0);
        // The group-type label identifies the group tab's page, whose sort control is then
        // clicked.
        pageShowing(root, "群类型").findViewById(R.id.filter_sort).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_create).performClick();
        // Choosing an option closes the popup at once.
        assertFalse(popup.isShowing());
        // A positive order means the two groups swapped places.
        waitFor(() -> order(root, "Development team", "All staff") > 0);
    }

    /** A colleague the device does not hold, found as "Ben" with his department and title, opens his page: name, department and the message and call buttons. */
    @Test
    public void personResultOpensPersonDetail() throws Exception {
        // Emptying the local person store means Ben can only appear through the search request.
        PersonStore.getInstance().clear();
        // The token "p1" is what the requests carry for the user; it is reset to null only after
        // every check passes.
        NetworkConfig.getInstance().setOpenToken("p1");
        SearchMainActivity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("Ben");
        waitFor(() -> Screens.texts(root).contains("Ben Zhou"));
        // In the result row the department and title are joined by "/".
        assertTrue(Screens.texts(root).contains("Development/Designer"));
        listShowing(root, "Ben Zhou").performItemClick(null, 0, 0);
        // The person page is started without asking for a result, so getNextStartedActivity is
        // used rather than the for-result variant.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity person = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, next).setup().get();
        View page = person.getWindow().getDecorView();
        // On the person page the department and title sit on two lines, joined by "\n".
        waitFor(() -> Screens.texts(page).containsAll(List.of("Ben Zhou", "Development\nDesigner")));
        assertEquals(View.VISIBLE, person.findViewById(R.id.bottom_ll).getVisibility());
        assertTrue(Screens.texts(page).containsAll(List.of("发消息", "联系TA")));
        // Clears the token so later tests do not carry "p1".
        NetworkConfig.getInstance().setOpenToken(null);
    }

    /** A group's chat records found by a keyword open all that group's records for the keyword. */
    @Test
    public void chatRecordGroupOpensItsRecords() throws Exception {
        SearchMainActivity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        Screens.clickText(activity.findViewById(ResourceIds.id.search_main_tab), "聊天记录");
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("budget");
        waitFor(() -> Screens.texts(root).contains("All staff"));
        listShowing(root, "All staff").performItemClick(null, 0, 0);
        // This page is started for a result, so it is read from the for-result queue.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchGroupChatRecordMoreActivity.class.getName(), next.getComponent().getClassName());
        Activity more = Robolectric.buildActivity(SearchGroupChatRecordMoreActivity.class, next).setup().get();
        View moreRoot = more.getWindow().getDecorView();
        // Exactly two visible texts contain "Budget" (case-sensitive): all the group's records for
        // the keyword.
        waitFor(() -> Screens.texts(moreRoot).stream().filter(t -> t.contains("Budget")).count() == 2);
    }

    /** Opened from a member in the chat, in-group search shows only that member's records. */
    @Test
    public void inGroupChatRecordsOfOneSender() throws Exception {
        // The chat flag with senderId p3 and the name opens the screen already limited to that
        // sender, with no keyword typed.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchInGroupActivity.class)
                .putExtra("groupId", "g2").putExtra("IS_FROM_CHAT_DOUBLE_ACTION", true)
                .putExtra("senderId", "p3").putExtra("name", "Chen Wei");
        Activity activity = Robolectric.buildActivity(SearchInGroupActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).contains("Lunch at noon"));
        assertTrue(Screens.texts(root).contains("Budget review on Friday"));
        // The third record is in the group but from another sender, so it must be absent.
        assertFalse(Screens.texts(root).contains("Budget numbers are ready"));
    }

    /** In-group search's member filter: the member picked on the member page leaves only that member's records. */
    @Test
    public void inGroupRecordsOfPickedMember() throws Exception {
        // The app's user and the request token are both set to p1, so the member page loads as
        // that user.
        Me.get().userId = "p1";
        NetworkConfig.getInstance().setOpenToken("p1");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchInGroupActivity.class).putExtra("groupId", "g2");
        Activity activity = Robolectric.buildActivity(SearchInGroupActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Screens.clickText(root, "群成员");
        // Screens.page checks that the started page is the member picker and builds it from the
        // intent sent.
        SelectOneGroupMemberActivity page = Screens.page(activity, SelectOneGroupMemberActivity.class);
        waitFor(() -> Screens.texts(page.getWindow().getDecorView()).contains("Chen Wei"));
        Screens.tapRow(page.getWindow().getDecorView(), "Chen Wei");
        // Delivers the picker's result code and intent back to the search screen, which then
        // applies the member filter.
        Screens.handBack(activity, page);
        waitFor(() -> Screens.texts(root).contains("Lunch at noon"));
        assertTrue(Screens.texts(root).contains("Budget review on Friday"));
        assertFalse(Screens.texts(root).contains("Budget numbers are ready"));
    }

    /** Cloud-file search: a found file is checked and sent back to the opening screen. */
    @Test
    public void yunFileSearchReturnsCheckedFile() throws Exception {
        // Built without extras: the screen starts with no keyword and no checked files.
        Activity activity = Robolectric.buildActivity(SearchYunFileActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.common_search_et)).setText("plan");
        waitFor(() -> Screens.texts(root).contains("Plan.docx"));
        RecyclerView files = activity.findViewById(R.id.fileListRv);
        // Clicking the first row's item view checks that file.
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The send button's label carries the count of checked files, one here; clickText needs
        // the exact text.
        Screens.clickText(root, "发送(1)");
        assertTrue(activity.isFinishing());
        // The result intent carries the checked files as a serializable list under "fileList".
        List<KdFileInfo> sent = (List<KdFileInfo>) shadowOf(activity).getResultIntent().getSerializableExtra("fileList");
        assertEquals("Plan.docx", sent.get(0).getFileName());
    }

    /** Cloud-file search: a tapped file shows checked, and still does when it is found again. */
    @Test
    public void yunFileSearchShowsTappedFileChecked() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchYunFileActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(R.id.common_search_et);
        input.setText("plan");
        waitFor(() -> Screens.texts(root).contains("Plan.docx"));
        RecyclerView files = activity.findViewById(R.id.fileListRv);
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Checked is judged by the row icon's drawable resource, not by a view state.
        waitFor(() -> firstFileChecked(files));
        // The clear icon empties the keyword, and the list empties with it.
        activity.findViewById(R.id.common_search_clear_iv).performClick();
        waitFor(() -> !Screens.texts(root).contains("Plan.docx"));
        input.setText("plan");
        waitFor(() -> Screens.texts(root).contains("Plan.docx"));
        // The file found again still shows checked, so the checked set is kept apart from the rows
        // rebuilt by each search.
        assertTrue(firstFileChecked(files));
    }

    /** In-group search with the server unreachable reports the error instead of results. */
    @Test
    public void inGroupSearchReportsServerError() throws Exception {
        // The host is pointed at a local address where the test expects the request to fail.
        ServerEnvConfig.host = "http://127.0.0.1:9";
        // NetConfig gets the same host, so both settings point at that address.
        NetConfig.setHost(ServerEnvConfig.host);
        List<String> shown = new ArrayList<>();
        // The presenter is built with 2, and the search below uses type 2; the type comes back in
        // the callback.
        SearchInGroupPresenter presenter = new SearchInGroupPresenter(2);
        // Each callback is recorded as a string, so the final check proves which callback ran, how
        // often, and with which type.
        presenter.setView(new SearchInGroupView() {
            public void onSearchSuccess(List<SearchInfo> result, boolean hasMore, int searchType) {
                shown.add("found");
            }

            public void onSearchError(String error, int searchType) {
                shown.add(searchType + ": error");
            }

            public void showLoading() {
            }

            public void showEmpty(int searchType) {
                shown.add("none");
            }
        });
        // Started first, as its activity would do, before the search is issued.
        presenter.onStart();
        // Paging values are sent as strings; page "1" with count "10", scoped to group g1.
        presenter.search(2, "plan", new JSONObject().put("word", "plan").put("page", "1").put("count", "10").put("groupId", "g1"));
        waitFor(() -> !shown.isEmpty());
        // Exactly one entry: no "found" or "none" arrived besides the error.
        assertEquals(List.of("2: error"), shown);
    }

    /** Cloud-file search that finds nothing shows the no-file view. */
    @Test
    public void yunFileSearchWithoutMatchShowsNoFile() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchYunFileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.common_search_et)).setText("zzz");
        // Nothing matches "zzz", so the no-file view must become visible.
        waitFor(() -> activity.findViewById(R.id.fag_nofile_view).getVisibility() == View.VISIBLE);
    }

    /** More people found than the all tab asks for: their section header offers "more", which opens the contacts tab. */
    @Test
    public void allTabMoreOpensContactsTab() throws Exception {
        SearchMainActivity activity = openSearch();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("n");
        String more = activity.getString(R.string.small_title_more);
        waitFor(() -> Screens.texts(root).contains(more));
        Screens.clickText(root, more);
        // The more link switches the ViewPager to page 1, the contacts tab.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(ResourceIds.id.search_main_vp)).getCurrentItem());
    }

    /** Chat records found by "a", narrowed by the sender picked under 发送人: only the group where Chen wrote such a record is left. */
    @Test
    public void chatRecordSenderFilterNarrows() throws Exception {
        SearchMainActivity activity = openSearch();
        View tab = chatRecordsTab(activity, "a");
        waitFor(() -> Screens.texts(tab).containsAll(List.of("All staff", "Development team")));
        // The sender label opens the person picker for a result, which pickPeople then drives.
        Screens.clickText(tab, activity.getString(R.string.search_filter_sender));
        pickPeople(activity, "Chen Wei");
        waitFor(() -> Screens.texts(tab).contains("All staff") && !Screens.texts(tab).contains("Development team"));
    }

    /** Chat records found by "budget": @我的 leaves the group where Ada is mentioned, @所有人 where everyone is, 机器人消息 the robot's; each switched off brings all back. */
    @Test
    public void chatRecordFlagFiltersNarrow() throws Exception {
        SearchMainActivity activity = openSearch();
        View tab = chatRecordsTab(activity, "budget");
        List<String> all = List.of("All staff", "Development team", "Partner chat");
        waitFor(() -> Screens.texts(tab).containsAll(all));
        // flags[i] must leave exactly all.get(i): @我的 leaves All staff, @所有人 Development team, the
        // robot flag Partner chat.
        int[] flags = {R.string.search_filter_at_me, R.string.search_filter_at_all, R.string.search_filter_robot_msg};
        for (int i = 0; i < flags.length; i++) {
            List<String> left = List.of(all.get(i));
            Screens.clickText(tab, activity.getString(flags[i]));
            // Keeps only texts that are group names, distinct because a name may show more than
            // once, and requires exactly the one group left.
            waitFor(() -> Screens.texts(tab).stream().filter(all::contains).distinct().collect(java.util.stream.Collectors.toList()).equals(left));
            // A second click on the same flag switches it off, and all three groups must return
            // before the next flag.
            Screens.clickText(tab, activity.getString(flags[i]));
            waitFor(() -> Screens.texts(tab).containsAll(all));
        }
    }

    /** In-group records: @我的 leaves the record that mentions Ada; the calendar's day leaves the record sent that day, and the date tag shows that one day. */
    @Test
    public void inGroupAtMeAndDateFiltersNarrow() throws Exception {
        // The app user's name is set to the name the record mentions, so the @我的 filter has
        // someone to match.
        Me.get().name = "Ada Lin";
        Activity activity = inGroupSearch("g2");
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.search_in_group_et)).setText("budget");
        waitFor(() -> Screens.texts(root).containsAll(List.of("Budget review on Friday", "@Ada Lin please check the budget")));
        Screens.clickText(root, activity.getString(R.string.search_type_chat_record_at_me));
        waitFor(() -> !Screens.texts(root).contains("Budget review on Friday") && Screens.texts(root).contains("@Ada Lin please check the budget"));

        // Sends a message to g2 now, so the group has a record dated today for the date filter.
        NetworkClient.getInstance().execute(new SendMessageRequest("g2", List.of(), "Standup notes"));
        // A second in-group screen starts without the @我的 filter chosen on the first.
        Activity other = inGroupSearch("g2");
        View otherRoot = other.getWindow().getDecorView();
        Screens.clickText(otherRoot, other.getString(R.string.search_type_group_time));
        RangeCalendarActivity calendar = Screens.page(other, RangeCalendarActivity.class);
        // OK is pressed without picking a day; the checks below expect the current day as the
        // range.
        calendar.findViewById(R.id.tv_ok).performClick();
        Screens.handBack(other, calendar);
        waitFor(() -> Screens.texts(otherRoot).contains("Standup notes") && !Screens.texts(otherRoot).contains("Lunch at noon"));
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; on the fifth of March the tag reads "3/5".
        String day = (today.get(java.util.Calendar.MONTH) + 1) + "/" + today.get(java.util.Calendar.DATE);
        assertTrue(Screens.texts(otherRoot).contains(day));
    }

    /** The group tab's 成员 filter leaves the groups the picked person is in; 群类型's 外部群 leaves the external group. */
    @Test
    public void groupMemberAndTypeFiltersNarrow() throws Exception {
        SearchMainActivity activity = openSearch();
        Screens.clickText(activity.findViewById(ResourceIds.id.search_main_tab), "群组");
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("a");
        // The group tab's own page, so texts of other tabs cannot satisfy the checks.
        View tab = tabPage(activity, SearchGroupsFragment.class);
        waitFor(() -> Screens.texts(tab).containsAll(List.of("Development team", "All staff", "Partner chat")));
        Screens.clickText(tab, activity.getString(R.string.search_filter_member));
        pickPeople(activity, "Chen Wei");
        waitFor(() -> Screens.texts(tab).contains("All staff") && !Screens.texts(tab).contains("Development team"));
        // Partner chat does not include Chen, so the member filter removes it too.
        assertFalse(Screens.texts(tab).contains("Partner chat"));

        // Reset clears the member filter, and all three groups return.
        tab.findViewById(R.id.filter_reset).performClick();
        waitFor(() -> Screens.texts(tab).containsAll(List.of("Development team", "All staff", "Partner chat")));
        Screens.clickText(tab, activity.getString(R.string.search_filter_group_type));
        // The group-type options open in a dialog fragment found by the tag
        // "CommActionBottomDialog".
        DialogFragment types = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommActionBottomDialog");
        Screens.clickText(types.getDialog().getWindow().getDecorView(), activity.getString(R.string.search_filter_group_type_ext));
        waitFor(() -> Screens.texts(tab).contains("Partner chat") && !Screens.texts(tab).contains("All staff"));
    }

    /** The file tab's 发送人 leaves the picked sender's files, 群组 the picked group's; a new search screen starts with no filter left from this one. */
    @Test
    public void fileSenderAndGroupFiltersNarrow() throws Exception {
        SearchMainActivity activity = openSearch();
        Screens.clickText(activity.findViewById(ResourceIds.id.search_main_tab), "文件");
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText(".");
        View tab = tabPage(activity, SearchFileFragment.class);
        waitFor(() -> Screens.texts(tab).containsAll(List.of("Budget.xlsx", "Plan.docx", "Whiteboard.jpg")));
        Screens.clickText(tab, activity.getString(R.string.search_filter_sender));
        pickPeople(activity, "Chen Wei");
        waitFor(() -> Screens.texts(tab).contains("Budget.xlsx") && !Screens.texts(tab).contains("Plan.docx"));

        tab.findViewById(R.id.filter_reset).performClick();
        waitFor(() -> Screens.texts(tab).containsAll(List.of("Budget.xlsx", "Plan.docx")));
        Screens.clickText(tab, activity.getString(R.string.search_filter_group));
        GroupSelectListActivity groups = Screens.page(activity, GroupSelectListActivity.class);
        waitFor(() -> Screens.texts(groups.getWindow().getDecorView()).contains("Development team"));
        Screens.tapRow(groups.getWindow().getDecorView(), "Development team");
        // The picker applies its choice only when its top-right button is pressed, before the
        // result is handed back.
        groups.getTitleBar().getTopRightBtn().performClick();
        Screens.handBack(activity, groups);
        // Only Development team's files stay: Plan.docx and Whiteboard.jpg, not Budget.xlsx.
        waitFor(() -> Screens.texts(tab).containsAll(List.of("Plan.docx", "Whiteboard.jpg")) && !Screens.texts(tab).contains("Budget.xlsx"));

        SearchMainActivity next = openSearch();
        Screens.clickText(next.findViewById(ResourceIds.id.search_main_tab), "文件");
        ((EditText) next.findViewById(ResourceIds.id.search_main_et)).setText(".");
        View nextTab = tabPage(next, SearchFileFragment.class);
        // A new screen lists all three files again, so neither filter carried over from the first
        // screen.
        waitFor(() -> Screens.texts(nextTab).containsAll(List.of("Budget.xlsx", "Plan.docx", "Whiteboard.jpg")));
    }

    /** Whether the first listed file shows the checked mark. */
    private static boolean firstFileChecked(RecyclerView files) {
        RecyclerView.ViewHolder row = files.findViewHolderForAdapterPosition(0);
        // The holder is null while the row is not laid out, which counts as not checked.
        android.widget.ImageView check = row == null ? null : row.itemView.findViewById(R.id.left_check_icon);
        // Compares the resource the drawable was created from with the check drawable.
        return check != null && shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.common_select_check;
    }

    /** The view of the search screen's tab page of the type. */
    private static View tabPage(SearchMainActivity activity, Class<?> type) {
        // Takes the first added fragment of the class; get() throws if there is none, and
        // requireView() throws if its view is not created yet.
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().requireView();
    }

    /** The view of the search screen's chat-record tab, searching for the word. */
    private static View chatRecordsTab(SearchMainActivity activity, String word) {
        // Switches to the chat-record tab before typing, so that tab runs the search.
        Screens.clickText(activity.findViewById(ResourceIds.id.search_main_tab), "聊天记录");
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText(word);
        return tabPage(activity, SearchChatRecordsFragment.class);
    }

    /** Picks the people on the person page that the activity opened, and confirms. */
    private static void pickPeople(Activity from, String... names) throws Exception {
        PersonContactsSelectActivity page = Screens.page(from, PersonContactsSelectActivity.class);
        View root = page.getWindow().getDecorView();
        // Waits only for the first name; the other rows must already be on the page when they are
        // tapped.
        waitFor(() -> Screens.texts(root).contains(names[0]));
        for (String name : names) {
            Screens.tapRow(root, name);
        }
        // The picker returns the picked people only after its top-right button is pressed.
        page.getTitleBar().getTopRightBtn().performClick();
        Screens.handBack(from, page);
    }

    private static Activity inGroupSearch(String groupId) {
        // Builds in-group search for the group with no keyword or filters.
        return Robolectric.buildActivity(SearchInGroupActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SearchInGroupActivity.class).putExtra("groupId", groupId)).setup().get();
    }

    private static SearchMainActivity openSearch() {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SearchMainActivity.class)).setup().get();
        // Lets work the screen posts with a delay at start run before the test types.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** Negative when a is shown before b, positive when after. */
    private static int order(View root, String a, String b) {
        List<String> texts = Screens.texts(root);
        // Gives 0 while either text is missing, so a wait on "< 0" or "> 0" cannot pass early;
        // with a at index 3 and b at index 5 it gives -2.
        return texts.contains(a) && texts.contains(b) ? texts.indexOf(a) - texts.indexOf(b) : 0;
    }

    /** The tab page (fragment root) showing the text. */
    private static View pageShowing(View root, String text) {
        // The text must be visible, or find returns null and the climb cannot start.
        View v = Screens.find(root, text);
        // findViewById also checks the view itself, so the climb stops at the first ancestor that
        // holds the feedback link.
        while (v.findViewById(R.id.search_main_empty_feedback_tv) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static ListView listShowing(View view, String text) {
        // Screens.texts skips hidden children, so the list must show the text itself, not merely
        // hold it.
        return Screens.first(view, ListView.class, list -> list.getVisibility() == View.VISIBLE && Screens.texts(list).contains(text));
    }
}
