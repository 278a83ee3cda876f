package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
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
import android.widget.EditText;

import com.galvonex.contact.Presenter.LocalMobileContactPresenter;
import com.galvonex.contact.jobtitle.JobTitleSelectionActivity;
import com.galvonex.contact.navorg.OrganSearchActivity;
import com.galvonex.contact.view.LocalMobileContactView;
import com.galvonex.contact.xtuserinfo.XTUserInfoRemarkEditActivity;
import com.melvenix.android.domain.PhonePeople;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ContactsTest extends ServerTest {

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
