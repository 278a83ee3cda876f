/*
 * Robolectric tests drive the contacts screens and services end to end: org and job-title search,
 * person pages, phone contacts, org management, org photo, meeting invites and the person service.
 * They build activities, type into search fields and tap the text shown. Each next page is built
 * by hand from the intent the previous page started, and its result is handed back by hand, so the
 * steps must follow the order in which the app starts pages. Sign-in goes through the base class's
 * signIn or through signInByPhone here. Picks handed back are read from the process-wide selection
 * holders through names, and PhoneProvider serves fixed rows under the contacts authority.
 */
package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.account.login.LoginHelper;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.account.login.request.LoginByVerifyCodeRequest;
import com.galvonex.contact.LocalMobileContactActivty;
import com.galvonex.contact.Presenter.LocalMobileContactPresenter;
import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.data.prefs.privacy.PrivacyPrefs;
import com.melvenix.android.ui.activity.AddSonDeptActivity;
import com.melvenix.android.ui.activity.NavOrgManagementActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetConfig;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.contact.jobtitle.JobTitlePersonsActivity;
import com.galvonex.contact.jobtitle.JobTitleSearchJobActivity;
import com.galvonex.contact.jobtitle.JobTitleSearchPersonsActivity;
import com.galvonex.contact.jobtitle.JobTitleSelectionActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.navorg.OrganSearchActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.meeting.common.core.MeetingCallManager;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.galvonex.contact.view.LocalMobileContactView;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoRemarkEditActivity;
import com.galvonex.networksdk.NetworkConfig;
import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.util.SchemeUtils;
import androidx.fragment.app.FragmentActivity;
import com.melvenix.android.config.ServerEnvConfig;
import com.melvenix.android.domain.PhonePeople;
import com.galvonex.service.IPersonService;
import com.melvenix.android.ui.contract.SonDeptView;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.ui.viewmodel.AddSonDeptPresenter;
import com.melvenix.android.util.IntentDataHolder;
import com.melvenix.android.util.SelectedPersonCache;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The tests rely on waitFor and signIn from ServerTest. The tests that call signIn end by setting
 * the open token to null, so their sign-in is not left behind for the next test.
 */
public class ContactsTest extends ServerTest {

    /** The selection holders are process-wide: each test starts, as a fresh app does, with none. */
    @Before
    public void noSelectionHandedOver() {
        // The assertNull checks on these holders in later tests only mean something if nothing is
        // left in them from an earlier test.
        IntentDataHolder.getInstance().clear();
        SelectedPersonCache.getInstance().clear();
    }

    @Test
    public void orgSearchFindsPeopleAndDepartments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganSearchActivity.class).putExtra("orgId", "");
        // setup() takes the page through create, start and resume, so its views exist before text
        // is typed.
        Activity activity = Robolectric.buildActivity(OrganSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.yzj_search_editext)).setText("e");
        // The single letter "e" must match a person, a title and a department at once; the
        // condition holds only when all three are on screen.
        waitFor(() -> {
            List<String> texts = Screens.texts(activity.getWindow().getDecorView());
            return texts.contains("Chen Wei") && texts.contains("Manager") && texts.contains("Development");
        });
    }

    /** The remark set from Ben's page (the device holding no one) shows on the page and, kept on the server, on his page opened afresh. */
    @Test
    public void remarkEditSavesOnServer() throws Exception {
        // The signed-in user is p1, and the page opened is p2's, so the remark belongs to p1's
        // view of p2.
        signIn("p1");
        Activity page = personPage("cloudhub://personinfo?id=p2");
        waitFor(() -> Screens.texts(page.getWindow().getDecorView()).contains("Ben Zhou"));
        page.findViewById(R.id.user_info_remark).performClick();
        // The remark row starts the edit page for a result; that same intent builds the edit page
        // and later carries the result back.
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(XTUserInfoRemarkEditActivity.class, edit).setup().get();
        ((EditText) activity.findViewById(R.id.remarks_text)).setText("Teammate");
        // The save button is found by its label, not by id.
        Screens.clickText(activity.getWindow().getDecorView(), "保存");
        waitFor(activity::isFinishing);
        // Robolectric does not deliver results between separately built activities, so the edit
        // page's code and data are passed to the person page by hand.
        shadowOf(page).receiveResult(edit, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("Teammate"));
        // personPage clears the person store again, so "Teammate" on this second page can only
        // come from the server.
        Activity again = personPage("cloudhub://personinfo?id=p2");
        waitFor(() -> Screens.texts(again.getWindow().getDecorView()).contains("Teammate"));
        NetworkConfig.getInstance().setOpenToken(null);
    }

    /** A person link with an id the server does not know opens the page's not-found text, with no message or call buttons and no remark row. */
    @Test
    public void unknownPersonPageShowsNotFound() throws Exception {
        signIn("p1");
        Activity page = personPage("cloudhub://person/detail?personId=p99");
        // The condition waits for the not-found label, which shows once the lookup of p99 has come
        // back.
        waitFor(() -> Screens.texts(page.getWindow().getDecorView()).contains("找不到该人员"));
        assertEquals(View.GONE, page.findViewById(R.id.bottom_ll).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.user_info_remark).getVisibility());
        NetworkConfig.getInstance().setOpenToken(null);
    }

    /** The person page that the link opens, the device holding no one. */
    private static Activity personPage(String link) {
        // An empty store means anything the page shows was fetched after it opened.
        PersonStore.getInstance().clear();
        // A bare FragmentActivity only hosts handleScheme; the page is whatever intent that call
        // starts.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchemeUtils.handleScheme(home, link, null);
        return Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void localContactsReadFromContactsProvider() throws Exception {
        // Registers PhoneProvider under ContactsContract.AUTHORITY, so the presenter's contact
        // queries reach its three rows.
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        List<String> names = new ArrayList<>();
        LocalMobileContactPresenter presenter = new LocalMobileContactPresenter(RuntimeEnvironment.getApplication());
        // With only mobile numbers asked, the "Office" row with its landline number is expected to
        // be dropped.
        presenter.setOnlyMobileNumber(true);
        presenter.setView(new LocalMobileContactView() {
            public void showSelectAll(boolean isPermissible) {
            }

            public void onContactsLoaded(List<PhonePeople> data, boolean clearData) {
                data.forEach(p -> names.add(p.getName()));
            }
        });
        presenter.onCreate();
        // The presenter answers through the view's callback, so the test waits until at least one
        // name has arrived.
        waitFor(() -> !names.isEmpty());
        // The provider returns Bo Han, Office, Ada Lin in that order. Expecting Ada Lin before Bo
        // Han, with Office gone, means the presenter must both filter and reorder the rows.
        assertEquals(List.of("Ada Lin", "Bo Han"), names);
    }

    /** A department found by the org search opens its members (but Ada, who is signed in); one confirmed there ends the search with it. */
    @Test
    public void orgSearchDepartmentOpensMembersToPick() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganSearchActivity.class).putExtra("orgId", "");
        Activity search = Robolectric.buildActivity(OrganSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Dev");
        waitFor(() -> Screens.texts(search.getWindow().getDecorView()).contains("Development"));
        Screens.clickText(search.getWindow().getDecorView(), "Development");
        // The whole IntentForResult is kept so its intent can be reused when the org page's result
        // is returned to the search.
        ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        Activity org = Robolectric.buildActivity(OrganStructureActivity.class, opened.intent).setup().get();
        View root = org.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).contains("Ben Zhou"));
        // The signed-in person must not be among the members offered for picking.
        assertFalse(Screens.texts(root).contains("Ada Lin"));
        Screens.clickText(root, "Ben Zhou");
        ((TitleBar) org.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        shadowOf(search).receiveResult(opened.intent, shadowOf(org).getResultCode(), shadowOf(org).getResultIntent());
        // Receiving the org page's result makes the search page finish at once.
        assertTrue(search.isFinishing());
        // The confirmed pick is left in IntentDataHolder as a list of PersonDetail.
        assertEquals(List.of("Ben Zhou"), names(IntentDataHolder.getInstance().getData()));
    }

    /** An org search for a word that finds nobody shows the no-result view. */
    @Test
    public void orgSearchWithoutMatchShowsNoResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganSearchActivity.class).putExtra("orgId", "");
        Activity search = Robolectric.buildActivity(OrganSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Zzz");
        // The no-result view shows only after the search for "Zzz" has come back empty.
        waitFor(() -> search.findViewById(R.id.search_common_noresult).getVisibility() == View.VISIBLE);
    }

    /** Job search from the job-title picker: a found job opens its people, and the one picked there is handed back. */
    @Test
    public void jobSearchOpensJobPeopleToPick() throws Exception {
        Activity selection = Robolectric.buildActivity(JobTitleSelectionActivity.class).setup().get();
        // Job rows carry more than the job's name, so a row is matched by containing "Engineer",
        // not by equality.
        waitFor(() -> Screens.texts(selection.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Engineer")));
        selection.findViewById(R.id.search_header).performClick();
        // Runs the work the header click queued, so the started search page is recorded before it
        // is read.
        ShadowLooper.idleMainLooper();
        Intent searchIntent = shadowOf(selection).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(JobTitleSearchJobActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Eng");
        waitFor(() -> Screens.texts(search.getWindow().getDecorView()).contains("Engineer"));
        Screens.clickText(search.getWindow().getDecorView(), "Engineer");
        // Tapping a found job starts its people page for a result; that intent builds the people
        // page.
        Intent personsIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        Activity persons = Robolectric.buildActivity(JobTitlePersonsActivity.class, personsIntent).setup().get();
        View root = persons.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).contains("Ada Lin"));
        Screens.clickText(root, "Ada Lin");
        // Finishing the people page after a tap sets RESULT_OK, which the next line checks.
        persons.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(persons).getResultCode());
        // The picked person is handed back through SelectedPersonCache, not through the result
        // intent.
        assertEquals(List.of("Ada Lin"), names(SelectedPersonCache.getInstance().getData()));
    }

    /** Inside one job, the people search finds that job's people by name and hands back the one picked. */
    @Test
    public void jobPeopleSearchReturnsPicked() throws Exception {
        Activity selection = Robolectric.buildActivity(JobTitleSelectionActivity.class).setup().get();
        View root = selection.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).stream().anyMatch(t -> t.contains("Designer")));
        // clickText needs the exact text, so the first full text containing "Designer" is looked
        // up and tapped.
        Screens.clickText(root, Screens.texts(root).stream().filter(t -> t.contains("Designer")).findFirst().get());
        // The department path of the job's people shows once the job is open.
        waitFor(() -> Screens.texts(root).contains("Company/Development"));
        // With a job open, the same search header is expected to start the people search instead
        // of the job search.
        selection.findViewById(R.id.search_header).performClick();
        ShadowLooper.idleMainLooper();
        Intent searchIntent = shadowOf(selection).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(JobTitleSearchPersonsActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Ben");
        waitFor(() -> Screens.texts(search.getWindow().getDecorView()).contains("Ben Zhou"));
        Screens.clickText(search.getWindow().getDecorView(), "Ben Zhou");
        search.finish();
        assertEquals(List.of("Ben Zhou"), names(SelectedPersonCache.getInstance().getData()));
    }

    /** Contacts tab, org search (browse mode; no org management for one who is no admin): a person tapped there is handed to no one and left in no holder. */
    @Test
    public void orgSearchFromContactsTabLeavesNoPicks() throws Exception {
        Activity home = openContactsTab("13800000002");
        // This user is not an admin, so the org-management entry must not be on the Contacts tab.
        assertNull(Screens.textShowing(home.getWindow().getDecorView(), home.getString(R.string.contact_tab_org_manage)));
        Screens.clickText(home.getWindow().getDecorView(), home.getString(R.string.contact_tab_org_search));
        Activity search = HomeTest.next(home, OrganSearchActivity.class);
        // The default of true means this passes only when the extra is present and set to false,
        // that is, when the search opens in browse mode.
        assertFalse(search.getIntent().getBooleanExtra("isChooseMode", true));
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Nin");
        View root = search.getWindow().getDecorView();
        // Both matches for "Nin" must show before one is tapped.
        waitFor(() -> Screens.texts(root).containsAll(List.of("Nina Gao", "Ning Hu")));
        Screens.clickText(root, "Nina Gao");
        search.finish();
        Screens.handBack(home, search);
        // In browse mode a tapped person is not written to IntentDataHolder.
        assertNull(IntentDataHolder.getInstance().getData());
    }

    /** Contacts tab, job titles: the people of a checked job, confirmed, are left in no holder, so the page opens again with none picked. */
    @Test
    public void jobTitlesFromContactsTabLeaveNoPicks() throws Exception {
        Activity home = openContactsTab(ADA_PHONE);
        Screens.clickText(home.getWindow().getDecorView(), home.getString(R.string.contact_jobtitle));
        Activity jobs = HomeTest.next(home, JobTitleSelectionActivity.class);
        // Checking "Designer" must bring the picked count to 1.
        checkJob(jobs, "Designer", 1);
        jobs.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(jobs).getResultCode());
        Screens.handBack(home, jobs);
        // The confirmed people are not left in SelectedPersonCache once the page hands back.
        assertNull(SelectedPersonCache.getInstance().getData());
        // Idling a second clears the guard that holds back a second start of the same page within
        // half a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.clickText(home.getWindow().getDecorView(), home.getString(R.string.contact_jobtitle));
        Activity again = HomeTest.next(home, JobTitleSelectionActivity.class);
        // With nothing picked, the confirm button of the reopened page is disabled.
        assertFalse(again.findViewById(R.id.tv_confirm).isEnabled());
    }

    /** After the org pages have listed Ben with his title, his page (opened by the link) shows his department and title and the message and call buttons. */
    @Test
    public void personPageAfterOrgPagesShowsDepartmentAndTitle() throws Exception {
        // The store starts empty, so the department and title on Ben's page can only come from
        // what the search and org pages load.
        PersonStore.getInstance().clear();
        Activity home = openContactsTab(ADA_PHONE);
        Screens.clickText(home.getWindow().getDecorView(), home.getString(R.string.contact_tab_org_search));
        Activity search = HomeTest.next(home, OrganSearchActivity.class);
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Dev");
        waitFor(() -> Screens.texts(search.getWindow().getDecorView()).contains("Development"));
        Screens.clickText(search.getWindow().getDecorView(), "Development");
        Activity org = Robolectric.buildActivity(OrganStructureActivity.class, shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
        // Ben and his title must both be on the org page before his person page is opened.
        waitFor(() -> Screens.texts(org.getWindow().getDecorView()).containsAll(List.of("Ben Zhou", "Designer")));
        // His row shows the title, not the navorg_list_undefing text.
        assertFalse(Screens.texts(org.getWindow().getDecorView()).contains(org.getString(R.string.navorg_list_undefing)));
        SchemeUtils.handleScheme(home, "cloudhub://personinfo?id=p2", null);
        Activity page = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Department and title share one text view, on two lines split by a newline.
        waitFor(() -> Screens.texts(page.getWindow().getDecorView()).contains("Development\nDesigner"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_ll).getVisibility());
        // The two labels are those of the message and call buttons in bottom_ll.
        assertTrue(Screens.texts(page.getWindow().getDecorView()).containsAll(List.of("发消息", "联系TA")));
    }

    /** A new voice meeting's person page: two people picked in its org search and one through its job titles are checked there, and all three are invited. */
    @Test
    public void meetingInvitePicksThroughOrgSearchAndJobTitles() throws Exception {
        // Ends any meeting still held by the call manager and clears its calling state, so a new
        // voice meeting can be created.
        MeetingCallManager.getInstance().finishCurrentMeeting(null, () -> { });
        MeetingCallManager.getInstance().onCallingDestroyed();
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The createvoicemeeting link opens the person picker, which the next step takes from the
        // chat host.
        SchemeUtils.handleScheme(chat, "cloudhub://createvoicemeeting", null);
        PersonContactsSelectActivity picker = Screens.page(chat, PersonContactsSelectActivity.class);
        View root = picker.getWindow().getDecorView();
        // Waiting for "Nina Gao" means the picker's own person list has loaded before the org
        // search is opened from it.
        waitFor(() -> Screens.texts(root).contains("Nina Gao"));

        Screens.clickText(root, picker.getString(R.string.contact_tab_org_search));
        OrganSearchActivity search = Screens.page(picker, OrganSearchActivity.class);
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Nin");
        waitFor(() -> Screens.texts(search.getWindow().getDecorView()).containsAll(List.of("Nina Gao", "Ning Hu")));
        Screens.clickText(search.getWindow().getDecorView(), "Nina Gao");
        Screens.clickText(search.getWindow().getDecorView(), "Ning Hu");
        search.finish();
        // Handing back the search page returns both picks to the picker.
        Screens.handBack(picker, search);

        Screens.clickText(root, picker.getString(R.string.contact_jobtitle));
        JobTitleSelectionActivity jobs = Screens.page(picker, JobTitleSelectionActivity.class);
        // The count reaches 3 as two people from the org search plus the one person of "Designer".
        checkJob(jobs, "Designer", 3);
        jobs.findViewById(R.id.tv_confirm).performClick();
        Screens.handBack(picker, jobs);
        // After the hand-backs, both picks live in the picker, and neither holder still has them.
        assertNull(IntentDataHolder.getInstance().getData());
        assertNull(SelectedPersonCache.getInstance().getData());

        // The pages started so far are passed over: the next one is the meeting's.
        while (shadowOf(chat).getNextStartedActivity() != null) {
        }
        // Confirming on the picker creates the meeting with everyone checked there.
        picker.getTitleBar().getTopRightBtn().performClick();
        Screens.handBack(chat, picker);
        // The meeting page is expected among the application's started activities, not the chat's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), next.getComponent().getClassName());
        MeetingCtoModel meeting = (MeetingCtoModel) next.getSerializableExtra("Model");
        // Sorting makes the check independent of the order in which the people were picked or
        // invited.
        assertEquals(List.of("p2", "p5", "p6"), meeting.getInviteeUserIds().stream().sorted().collect(Collectors.toList()));
    }

    /** Checks the job of the job-title page and waits until its people are picked: as many in all as the count says. */
    private static void checkJob(Activity jobs, String job, int picked) throws Exception {
        View root = jobs.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).stream().anyMatch(t -> t.contains(job)));
        // The view holding the job's text sits somewhere inside its row, not on the row itself.
        View row = Screens.find(root, Screens.texts(root).stream().filter(t -> t.contains(job)).findFirst().get());
        // Walks up through the parents until a view contains the iv_check box; that view is taken
        // as the job's row.
        while (row.findViewById(R.id.iv_check) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_check).performClick();
        // The picked count is read from the tv_count text in the selected_bottom bar.
        TextView count = jobs.findViewById(R.id.selected_bottom).findViewById(R.id.tv_count);
        // Compared as text, so a count of 3 must show exactly "3".
        waitFor(() -> String.valueOf(picked).equals(count.getText().toString()));
    }

    /** Contacts tab, phone contacts on a fresh install: the page asks for the permission; refused, it shows its permission text; granted when opened again, the phone's contacts are listed. */
    @Test
    public void phoneContactsAskPermissionAndListOnceGranted() throws Exception {
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        // Denied from the start, as on a fresh install, so the page has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Activity home = openContactsTab(ADA_PHONE);
        Screens.clickText(home.getWindow().getDecorView(), home.getString(R.string.contact_local_mobile_contact));
        Activity refused = HomeTest.next(home, LocalMobileContactActivty.class);
        // The page's request is answered with a refusal.
        answerContactsPermission(refused, PackageManager.PERMISSION_DENIED);
        assertTrue(Screens.textShowing(refused.getWindow().getDecorView(), refused.getString(R.string.contact_no_permission)) != null);

        // The same page started again within half a second is held back: the user taps a moment later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.clickText(home.getWindow().getDecorView(), home.getString(R.string.contact_local_mobile_contact));
        Activity contacts = HomeTest.next(home, LocalMobileContactActivty.class);
        // The permission is granted to the app before the answer is delivered, so the page's read
        // of the provider succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        answerContactsPermission(contacts, PackageManager.PERMISSION_GRANTED);
        // Unlike the presenter test with only mobile numbers, this page lists the "Office"
        // landline row too.
        waitFor(() -> Screens.texts(contacts.getWindow().getDecorView()).containsAll(List.of("Ada Lin", "Bo Han", "Office")));
        assertNull(Screens.textShowing(contacts.getWindow().getDecorView(), contacts.getString(R.string.contact_no_permission)));
    }

    /** The user answers the contacts permission that the page asked for in the system's dialog, which hands the answer back. */
    private static void answerContactsPermission(Activity page, int answer) {
        // Robolectric records a runtime permission request as a started activity with this action,
        // so its presence shows that the page asked.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(page).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(asked.requestedPermissions));
        // The system dialog's answer is delivered by calling the page's callback directly, with
        // the same request code and permissions.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        // Runs whatever the page queued in reaction to the answer.
        ShadowLooper.idleMainLooper();
    }

    /** Contacts tab, org management (Ada is the admin): a sub-department added with its settings is listed and shows them kept. */
    @Test
    public void adminAddsSubDepartmentWithSettings() throws Exception {
        Activity home = openContactsTab(ADA_PHONE);
        Screens.clickText(home.getWindow().getDecorView(), home.getString(R.string.contact_tab_org_manage));
        Activity org = HomeTest.next(home, NavOrgManagementActivity.class);
        View orgRoot = org.getWindow().getDecorView();
        // "Sales" showing means the org tree has loaded before a sub-department is added.
        waitFor(() -> Screens.texts(orgRoot).contains("Sales"));
        Screens.clickText(orgRoot, org.getString(R.string.nav_org_add_son_dept));
        Activity add = HomeTest.next(org, AddSonDeptActivity.class);
        ((EditText) add.findViewById(R.id.son_dept_name)).setText("QA");
        add.findViewById(R.id.son_dept_hide).performClick();
        // Tapping the hidden-persons row opens the org page as a people picker.
        add.findViewById(R.id.son_dept_hide_persons).performClick();
        Activity picker = HomeTest.next(add, OrganStructureActivity.class);
        waitFor(() -> Screens.texts(picker.getWindow().getDecorView()).contains("Nina Gao"));
        Screens.clickText(picker.getWindow().getDecorView(), "Nina Gao");
        ((TitleBar) picker.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        // The picker's result is returned to the add page, which fills in the hidden person.
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((TitleBar) add.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        waitFor(add::isFinishing);
        // Returning the add page's result to the org page makes it reload, so "QA" shows.
        shadowOf(org).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> Screens.texts(orgRoot).contains("QA"));

        // The same page started again within half a second is held back: the user taps a moment later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Tapping the listed department opens the same add page again, now filled with the kept
        // settings.
        Screens.clickText(orgRoot, "QA");
        Activity kept = HomeTest.next(org, AddSonDeptActivity.class);
        // son_dept_secret is expected checked, though this test never taps it.
        waitFor(() -> ((CheckBox) kept.findViewById(R.id.son_dept_secret)).isChecked());
        assertTrue(((CheckBox) kept.findViewById(R.id.son_dept_hide)).isChecked());
        assertFalse(((CheckBox) kept.findViewById(R.id.son_dept_visit)).isChecked());
        // The hidden-persons row shows the picked person's name once the kept settings have
        // loaded.
        waitFor(() -> "Nina Gao".equals(((TextView) kept.findViewById(R.id.son_dept_hide_persons)).getText().toString()));
    }

    /** Org photo: on the org-management page a picture picked from the gallery and cropped is uploaded and set as the team's photo. */
    @Test
    public void orgPhotoIsUploadedAndSet() throws Exception {
        // Registering a gallery activity with an ACTION_PICK filter for images lets the org page's
        // pick intent resolve.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(gallery, filter);
        signInByPhone(ADA_PHONE);
        Activity org = Robolectric.buildActivity(NavOrgManagementActivity.class).setup().get();
        org.findViewById(R.id.nav_org_photo_layout).performClick();
        // The dialog item at index 1 is the choice that starts the gallery pick below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(org).getNextStartedActivityForResult().intent;
        // The gallery answers with a content URI, after which the page starts a crop for the
        // result.
        shadowOf(org).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(org).getNextStartedActivityForResult().intent;
        // The crop's output file is filled with three bytes, so there is a file to upload.
        Files.write(Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[]{1, 2, 3});
        // The crop answers OK with no data; the page reads the file it named itself.
        shadowOf(org).receiveResult(crop, Activity.RESULT_OK, null);
        // The photo-updated toast shows only once the upload and the set have both succeeded.
        waitFor(() -> org.getString(R.string.nav_org_photo_updated).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The person service (from the manifest's providers) turns open ids into user ids through the server. */
    @Test
    public void personServiceResolvesOpenIds() throws Exception {
        // The service is looked up by the name "person".
        IPersonService service = (IPersonService) YzjServices.getInstance().getService("person");
        List<String> ids = new ArrayList<>();
        // Open ids go as one comma-separated string, and the user ids come back in the same order:
        // o1 gives p1 and o3 gives p3.
        service.enqueueUserIds("o1,o3", list -> {
            ids.addAll(list);
            // The callback is a Kotlin function returning Unit, so Unit.INSTANCE must be returned
            // from Java.
            return Unit.INSTANCE;
        });
        waitFor(() -> !ids.isEmpty());
        assertEquals(List.of("p1", "p3"), ids);
    }

    /** A department's group is the one whose members are exactly its people; none, or an unreachable server, gives "". */
    @Test
    public void departmentGroupIsFoundOrEmpty() throws Exception {
        List<String> groups = new ArrayList<>();
        // The presenter only needs an Activity to hang on; a blank one is enough.
        AddSonDeptPresenter presenter = new AddSonDeptPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        presenter.setView(new SonDeptView() {
            public void setHideSettings(String hidetype, String hidePerson) {
            }

            public void setVisitSettings(String visitype, String visiPerson) {
            }

            public void setSecretSettings(boolean isSecret, boolean msgNew, boolean isFeeStart) {
            }

            public void setGroupId(String groupId) {
                groups.add(groupId);
            }
        });
        // Each call waits for its own answer before the next one, so the answers line up with the
        // calls: d2 gives "g1" and d3 gives "".
        presenter.loadGroupId("d2");
        waitFor(() -> groups.size() == 1);
        presenter.loadGroupId("d3");
        waitFor(() -> groups.size() == 2);
        // From here on, requests go to a host that does not answer, so the third call for d2,
        // which found "g1" before, now gives "".
        unreachableServer();
        presenter.loadGroupId("d2");
        waitFor(() -> groups.size() == 3);
        assertEquals(List.of("g1", "", ""), groups);
    }

    /** With the server unreachable the person service still answers, with no ids. */
    @Test
    public void personServiceAnswersEmptyWhenServerFails() throws Exception {
        unreachableServer();
        List<List<String>> answers = new ArrayList<>();
        ((IPersonService) YzjServices.getInstance().getService("person")).enqueueUserIds("o1", list -> {
            answers.add(list);
            return Unit.INSTANCE;
        });
        waitFor(() -> !answers.isEmpty());
        // Exactly one answer arrives, and it is an empty list, not a missing callback.
        assertEquals(List.of(List.of()), answers);
    }

    /** Job search: a word matching no job shows the no-result text; blank input shows nothing. */
    @Test
    public void jobSearchNoMatchAndBlankInput() throws Exception {
        Activity search = Robolectric.buildActivity(JobTitleSearchJobActivity.class).setup().get();
        EditText input = search.findViewById(R.id.yzj_search_editext);
        // No job matches "zzz", so the no-result text shows once the search returns.
        input.setText("zzz");
        waitFor(() -> search.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        // Blank input is checked without waiting: the no-result text and the list are hidden as
        // soon as the text changes.
        input.setText("   ");
        assertEquals(View.GONE, search.findViewById(R.id.tv_no_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_recycler).getVisibility());
    }

    /**
     * Ada's number, which signs her in as the admin and is also one of the phone rows in
     * PhoneProvider.
     */
    private static final String ADA_PHONE = "13800000001";

    /** The one with this phone signs in; the launcher opens home and the Contacts tab is tapped. */
    private static Activity openContactsTab(String phone) throws Exception {
        signInByPhone(phone);
        // The privacy terms are marked agreed before home is built.
        PrivacyPrefs.setPrivacyAgreed();
        // Home is started with the launcher's MAIN action and LAUNCHER category, as the system
        // starts the app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeMainFragmentActivity.class);
        Activity home = Robolectric.buildActivity(HomeMainFragmentActivity.class, launcher).setup().get();
        // Runs the work home queued on start before the Contacts tab is tapped.
        ShadowLooper.idleMainLooper();
        Screens.clickText(home.getWindow().getDecorView(), home.getString(R.string.home_tab_contacts));
        return home;
    }

    /** The one with this phone signs in by verify code, as the login page does. */
    private static void signInByPhone(String phone) throws Exception {
        LoginByVerifyCodeRequest request = new LoginByVerifyCodeRequest(new Response.Listener<BaseLoginRequest.LoginResult>() {
            protected void onSuccess(BaseLoginRequest.LoginResult result) {
                // A successful login is handed to LoginHelper with the phone, as the login page
                // would do.
                LoginHelper.onLoginSuccess(phone, result);
            }

            protected void onFail(NetworkException e) {
            }
        });
        request.setUserName(phone);
        // Every sign-in uses the same verify code.
        request.setVerifyCode("123456");
        NetworkClient.getInstance().enqueue(request);
        // Sign-in is finished only once LoginHelper reports a logged-in user.
        waitFor(LoginHelper::isLoggedIn);
    }

    private static void unreachableServer() {
        // Both ServerEnvConfig and NetConfig are given the same loopback host, so the requests
        // these tests make after this call fail.
        ServerEnvConfig.host = "http://127.0.0.1:9";
        NetConfig.setHost(ServerEnvConfig.host);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(Object persons) {
        List<String> out = new ArrayList<>();
        ((List<PersonDetail>) persons).forEach(p -> out.add(p.name));
        return out;
    }

    /** Android's contacts provider: phone rows (one landline, left out when only mobiles are asked). */
    public static class PhoneProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * The uri, selection, args and sort are ignored. The projection must have exactly two
         * columns, since MatrixCursor rejects a row whose length differs from its column count.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A mobile number written with country code and spaces. "Office" has a landline
            // number, and Ada's number has no formatting.
            cursor.addRow(new Object[]{"Bo Han", "+86 138 0000 0009"});
            cursor.addRow(new Object[]{"Office", "010-12345678"});
            cursor.addRow(new Object[]{"Ada Lin", "13800000001"});
            return cursor;
        }

        public String getType(Uri uri) {
            // Type, insert, delete and update are not needed by the tests; they return null or
            // zero and change nothing.
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
