package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.contact.Presenter.LocalMobileContactPresenter;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetConfig;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.contact.jobtitle.JobTitlePersonsActivity;
import com.galvonex.contact.jobtitle.JobTitleSearchJobActivity;
import com.galvonex.contact.jobtitle.JobTitleSearchPersonsActivity;
import com.galvonex.contact.jobtitle.JobTitleSelectionActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.navorg.OrganSearchActivity;
import com.galvonex.contact.view.LocalMobileContactView;
import com.galvonex.contact.xtuserinfo.XTUserInfoRemarkEditActivity;
import com.melvenix.android.config.ServerEnvConfig;
import com.melvenix.android.domain.PhonePeople;
import com.galvonex.service.IPersonService;
import com.melvenix.android.ui.contract.NavOrgView;
import com.melvenix.android.ui.contract.SonDeptView;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.ui.viewmodel.AddSonDeptPresenter;
import com.melvenix.android.ui.viewmodel.NavOrgManagePresenter;
import com.melvenix.android.util.IntentDataHolder;
import com.melvenix.android.util.SelectedPersonCache;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ContactsTest extends ServerTest {

    /** The selection holders are process-wide: each test starts, as a fresh app does, with none. */
    @Before
    public void noSelectionHandedOver() {
        IntentDataHolder.getInstance().clear();
        SelectedPersonCache.getInstance().clear();
    }

    @Test
    public void orgSearchFindsPeopleAndDepartments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganSearchActivity.class).putExtra("orgId", "");
        Activity activity = Robolectric.buildActivity(OrganSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.yzj_search_editext)).setText("e");
        waitFor(() -> {
            List<String> texts = Screens.texts(activity.getWindow().getDecorView());
            return texts.contains("Chen Wei") && texts.contains("Development");
        });
    }

    @Test
    public void jobTitleSelectionLoadsJobRows() throws Exception {
        Activity activity = Robolectric.buildActivity(JobTitleSelectionActivity.class).setup().get();
        waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Engineer")));
    }

    @Test
    public void remarkEditSavesOnServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XTUserInfoRemarkEditActivity.class).putExtra("id", "p2");
        Activity activity = Robolectric.buildActivity(XTUserInfoRemarkEditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.remarks_text)).setText("Teammate");
        ((TitleBar) activity.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/openaccess/search/contacts?word=Ben").openConnection();
        c.setRequestProperty("openToken", "p1");
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"remark\":\"Teammate\""));
        }
    }

    @Test
    public void localContactsReadFromContactsProvider() throws Exception {
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        List<String> names = new ArrayList<>();
        LocalMobileContactPresenter presenter = new LocalMobileContactPresenter(RuntimeEnvironment.getApplication());
        presenter.setOnlyMobileNumber(true);
        presenter.setView(new LocalMobileContactView() {
            public void showSelectAll(boolean isPermissible) {
            }

            public void onContactsLoaded(List<PhonePeople> data, boolean clearData) {
                data.forEach(p -> names.add(p.getName()));
            }
        });
        presenter.onCreate();
        waitFor(() -> !names.isEmpty());
        assertEquals(List.of("Ada Lin", "Bo Han"), names);
    }

    /** A person checked in the org search is handed back when the search is left. */
    @Test
    public void orgSearchReturnsSelectedPerson() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganSearchActivity.class).putExtra("orgId", "");
        Activity activity = Robolectric.buildActivity(OrganSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.yzj_search_editext)).setText("Chen");
        View root = activity.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).contains("Chen Wei"));
        Screens.clickText(root, "Chen Wei");
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of("Chen Wei"), names(IntentDataHolder.getInstance().getData()));
    }

    /** A department found by the org search opens its members (but Ada, who is signed in); one confirmed there ends the search with it. */
    @Test
    public void orgSearchDepartmentOpensMembersToPick() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganSearchActivity.class).putExtra("orgId", "");
        Activity search = Robolectric.buildActivity(OrganSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Dev");
        waitFor(() -> Screens.texts(search.getWindow().getDecorView()).contains("Development"));
        Screens.clickText(search.getWindow().getDecorView(), "Development");
        ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        Activity org = Robolectric.buildActivity(OrganStructureActivity.class, opened.intent).setup().get();
        View root = org.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).contains("Ben Zhou"));
        assertFalse(Screens.texts(root).contains("Ada Lin"));
        Screens.clickText(root, "Ben Zhou");
        ((TitleBar) org.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        shadowOf(search).receiveResult(opened.intent, shadowOf(org).getResultCode(), shadowOf(org).getResultIntent());
        assertTrue(search.isFinishing());
        assertEquals(List.of("Ben Zhou"), names(IntentDataHolder.getInstance().getData()));
    }

    /** Job search from the job-title picker: a found job opens its people, and the one picked there is handed back. */
    @Test
    public void jobSearchOpensJobPeopleToPick() throws Exception {
        Activity selection = Robolectric.buildActivity(JobTitleSelectionActivity.class).setup().get();
        waitFor(() -> Screens.texts(selection.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Engineer")));
        selection.findViewById(R.id.search_header).performClick();
        ShadowLooper.idleMainLooper();
        Intent searchIntent = shadowOf(selection).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(JobTitleSearchJobActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Eng");
        waitFor(() -> Screens.texts(search.getWindow().getDecorView()).contains("Engineer"));
        Screens.clickText(search.getWindow().getDecorView(), "Engineer");
        Intent personsIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        Activity persons = Robolectric.buildActivity(JobTitlePersonsActivity.class, personsIntent).setup().get();
        View root = persons.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).contains("Ada Lin"));
        Screens.clickText(root, "Ada Lin");
        persons.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(persons).getResultCode());
        assertEquals(List.of("Ada Lin"), names(SelectedPersonCache.getInstance().getData()));
    }

    /** Inside one job, the people search finds that job's people by name and hands back the one picked. */
    @Test
    public void jobPeopleSearchReturnsPicked() throws Exception {
        Activity selection = Robolectric.buildActivity(JobTitleSelectionActivity.class).setup().get();
        View root = selection.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).stream().anyMatch(t -> t.contains("Designer")));
        Screens.clickText(root, Screens.texts(root).stream().filter(t -> t.contains("Designer")).findFirst().get());
        waitFor(() -> Screens.texts(root).contains("Company/Development"));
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

    /** Sub-department settings: the hidden people saved for a department are what the server gives back next time. */
    @Test
    public void subDepartmentSettingsAreKeptOnServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AddSonDeptPresenter(activity).saveSecretInfo("e1", "d2", "Development", "p1", "1", "p2", "0", "");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> shown = new ArrayList<>();
        AddSonDeptPresenter presenter = new AddSonDeptPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        presenter.setView(new SonDeptView() {
            public void setHideSettings(String hidetype, String hidePerson) {
                shown.add(hidetype + ":" + hidePerson);
            }

            public void setVisitSettings(String visitype, String visiPerson) {
            }

            public void setSecretSettings(boolean isSecret, boolean msgNew, boolean isFeeStart) {
            }

            public void setGroupId(String groupId) {
            }
        });
        presenter.querySecretInfo("e1", "d2");
        waitFor(() -> !shown.isEmpty());
        assertEquals(List.of("1:p2"), shown);
    }

    /** Org photo: a picked and cropped picture is uploaded and set as the network's photo on the server. */
    @Test
    public void orgPhotoIsUploadedAndSet() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavOrgManagePresenter presenter = new NavOrgManagePresenter(activity);
        List<String> urls = new ArrayList<>();
        presenter.setView(new NavOrgView() {
            public void onUploadSuccess(String url) {
                urls.add(url);
            }

            public void onUploadFailed(String error) {
                urls.add("failed: " + error);
            }
        });
        presenter.onActivityResult(presenter.pickImageRequestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Files.write(Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[]{1, 2, 3});
        presenter.onActivityResult(presenter.cropRequestCode, Activity.RESULT_OK, null);
        waitFor(() -> !urls.isEmpty());
        assertTrue(urls.get(0), urls.get(0).startsWith("/file/upload-"));
    }

    /** The person service (from the manifest's providers) turns open ids into user ids through the server. */
    @Test
    public void personServiceResolvesOpenIds() throws Exception {
        IPersonService service = (IPersonService) YzjServices.getInstance().getService("person");
        List<String> ids = new ArrayList<>();
        service.enqueueUserIds("o1,o3", list -> {
            ids.addAll(list);
            return Unit.INSTANCE;
        });
        waitFor(() -> !ids.isEmpty());
        assertEquals(List.of("p1", "p3"), ids);
    }

    /** A department's group is the one whose members are exactly its people; none, or an unreachable server, gives "". */
    @Test
    public void departmentGroupIsFoundOrEmpty() throws Exception {
        List<String> groups = new ArrayList<>();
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
        presenter.loadGroupId("d2");
        waitFor(() -> groups.size() == 1);
        presenter.loadGroupId("d3");
        waitFor(() -> groups.size() == 2);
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
        assertEquals(List.of(List.of()), answers);
    }

    /** Job search: a word matching no job shows the no-result text; blank input shows nothing. */
    @Test
    public void jobSearchNoMatchAndBlankInput() throws Exception {
        Activity search = Robolectric.buildActivity(JobTitleSearchJobActivity.class).setup().get();
        EditText input = search.findViewById(R.id.yzj_search_editext);
        input.setText("zzz");
        waitFor(() -> search.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        input.setText("   ");
        assertEquals(View.GONE, search.findViewById(R.id.tv_no_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_recycler).getVisibility());
    }

    private static void unreachableServer() {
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

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Bo Han", "+86 138 0000 0009"});
            cursor.addRow(new Object[]{"Office", "010-12345678"});
            cursor.addRow(new Object[]{"Ada Lin", "13800000001"});
            return cursor;
        }

        public String getType(Uri uri) {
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
