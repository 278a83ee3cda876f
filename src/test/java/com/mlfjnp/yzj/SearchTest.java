package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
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
        ListView results = listShowing(root, "Ada Lin");
        results.performItemClick(null, 0, 0);
        RecyclerView history = root.findViewById(R.id.search_history_recycler);
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        input.setText("");
        waitFor(() -> Screens.texts(root).contains("Ada"));
        root.findViewById(R.id.clear_history).performClick();
        waitFor(() -> !Screens.texts(root).contains("Ada"));
    }

    private static ListView listShowing(View view, String text) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE && Screens.texts(view).contains(text)) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
