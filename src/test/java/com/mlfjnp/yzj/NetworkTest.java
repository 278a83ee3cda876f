package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galvonex.contact.navorg.OrganSearchViewModel;
import com.melvenix.android.ui.contract.NavOrgView;
import com.melvenix.android.ui.viewmodel.NavOrgManagePresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class NetworkTest extends ServerTest {

    /** A JSON request: the view model's LiveData (main thread only) gets the departments found. */
    @Test
    public void jsonRequestReachesViewModel() throws Exception {
        OrganSearchViewModel model = new OrganSearchViewModel();
        model.search("", "Sal");
        model.loadDepartments();
        waitFor(() -> !model.getSearchDepartments().getValue().isEmpty());
        assertEquals("d3", model.getSearchDepartments().getValue().get(0).id);
    }

    /** A multipart upload of the cropped picture, then the photo update with its file id. */
    @Test
    public void multipartUploadReachesView() throws Exception {
        Activity activity = Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup().get();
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
        presenter.createImageFile();
        java.io.File file = ReflectionHelpers.getField(presenter, "file");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        presenter.onActivityResult(presenter.cropRequestCode, Activity.RESULT_OK, null);
        waitFor(() -> !urls.isEmpty());
        assertEquals(List.of("/file/upload-1"), urls);
    }
}
