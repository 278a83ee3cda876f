package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.galvonex.biz.search.ResourceIds;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.search.ingroup.presenter.SearchInGroupPresenter;
import com.galvonex.search.ingroup.presenter.SearchInGroupView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchTest extends ServerTest {

    /** In-group file search: a file of the group is found by a word of its name; another group's file is not. */
    @Test
    public void inGroupFileSearchFindsGroupFiles() throws Exception {
        List<String> shown = new ArrayList<>();
        SearchInGroupPresenter presenter = new SearchInGroupPresenter(2);
        presenter.setView(new SearchInGroupView() {
            public void onSearchSuccess(List<SearchInfo> result, boolean hasMore, int searchType) {
                result.forEach(info -> shown.add(searchType + ":" + info.message.content));
            }

            public void onSearchError(String error, int searchType) {
                shown.add("error: " + error);
            }

            public void showLoading() {
            }

            public void showEmpty(int searchType) {
                shown.add(searchType + ": none");
            }
        });
        presenter.onStart();
        presenter.search(2, "plan", new JSONObject().put("word", "plan").put("page", "1").put("count", "10").put("groupId", "g1"));
        waitFor(() -> shown.size() == 1);
        presenter.search(2, "budget", new JSONObject().put("word", "budget").put("page", "1").put("count", "10").put("groupId", "g1"));
        waitFor(() -> shown.size() == 2);
        assertEquals(List.of("2:Plan.docx", "2: none"), shown);
    }

    /** Global search: a keyword typed into the search screen's input finds the person, who is shown. */
    @Test
    public void globalSearchShowsFoundPerson() throws Exception {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SearchMainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ((EditText) activity.findViewById(ResourceIds.id.search_main_et)).setText("Ada");
        View root = activity.getWindow().getDecorView();
        waitFor(() -> Screens.texts(root).contains("Ada Lin"));
    }
}
