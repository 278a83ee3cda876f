/*
 * Lets the user pick which favorite group a pending favorite goes into, create a new group if
 * needed, and then submit the favorite. The data list always starts with two fixed rows: a
 * create-group entry at index 0 and the default group at index 1. Loaded groups follow, first from
 * the user cache and then from the getGroups request, whose reply also rewrites that cache.
 * selectedGroup points at one row object, and the adapter draws the check mark by reference
 * comparison, so every rebuild of the list must re-point it. Confirm sends the launch arguments
 * with the chosen groupId attached.
 */
package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.data.prefs.UserCacheManager;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.DensityUtil;
import com.galvonex.common.util.KeyboardUtils;
import com.dornemex.eas.eclite.model.Me;
import com.mlfjnp.yzj.R;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.request.FavoriteRequest;
import com.galvonex.request.JSONRequest;
import com.galvonex.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionClassChooseActivity extends MelveNixFragmentActivity {
    private ClassListAdapter adapter;
    /**
     * Backing list for the adapter. Indexes 0 and 1 are reserved rows that refreshGroups never
     * removes.
     */
    private final List<GroupItem> data = new ArrayList<>();
    /**
     * JSON text passed by launch under otherArgs. saveFavorite parses it and adds groupId.
     */
    private String favoriteArgs;
    /**
     * Compared by reference in onBindViewHolder, so it must be one of the objects currently in
     * data.
     */
    private GroupItem selectedGroup;

    /**
     * Opens the chooser with a bottom-up animation only when TeamSettings.isNewFavourite() is
     * true. Otherwise it only shows the success toast and opens nothing.
     */
    public static void launch(Activity activity, String args) {
        if (!TeamSettings.isNewFavourite()) {
            Toast.makeText(activity, R.string.collection_succ, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, CollectionClassChooseActivity.class);
        intent.putExtra("otherArgs", args);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_bottom_top_in, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection_class_choose);
        this.favoriteArgs = getIntent().getStringExtra("otherArgs");
        StatusBarHelper bar = new StatusBarHelper();
        bar.setStatusBarMode(1);
        bar.setStatusBarColor(0);
        bar.setLightMode(true);
        bar.apply(this);
        bindTitleBar(this);
        // First row is the "create group" entry, second one the default group
        data.add(new GroupItem("", ""));
        GroupItem defaultGroup = new GroupItem("", getString(R.string.collection_class_default_class));
        data.add(defaultGroup);
        // The default group starts selected, so its empty id is what saveFavorite sends if the
        // user never picks another row.
        this.selectedGroup = defaultGroup;
        RecyclerView view = findViewById(R.id.recycler_view);
        view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be assigned before refreshGroups runs, because refreshGroups calls
        // adapter.notifyDataSetChanged().
        view.setAdapter(this.adapter = new ClassListAdapter());
        // Cached groups are shown at once and the network reply below replaces them. A missing or
        // unparsable cache yields an empty list, which leaves only the two fixed rows.
        refreshGroups(parseGroups(UserCacheManager.getUserCache().getString("fav_classes_cache")));
        NetworkClient.getInstance().enqueue(new JSONRequest("favorite/api/fav/v2/getGroups", buildUserBody(), new Response.Listener() {
            @Override
            protected void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            protected void onFail(NetworkException e) {
                // On failure the cached list stays on screen.
                Toast.makeText(getApplicationContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }

            protected void handleSuccess(String result) {
                refreshGroups(parseGroups(result));
                // The raw reply text becomes the cache that the next onCreate reads.
                UserCacheManager.getUserCache().putString("fav_classes_cache", result);
            }
        }));
    }

    @Override
    public void finish() {
        super.finish();
        // Reverses the slide-in from launch, so every exit slides down, including onBackPressed
        // after a save.
        overridePendingTransition(R.anim.hold, R.anim.anim_top_to_bottom_out);
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        this.titleBar.setTopTitle(R.string.collection_class_choose_title);
        this.titleBar.setLeftBtnText(R.string.cancel);
        this.titleBar.setTopLeftClickListener(v -> goBack(v));
        this.titleBar.setRightBtnText(R.string.confirm);
        // Confirm submits the favorite with the current selection.
        this.titleBar.setTopRightClickListener(v -> onTopRightClick(v));
    }

    private void goBack(View v) {
        onBackPressed();
    }

    private void onTopRightClick(View v) {
        saveFavorite();
    }

    // Keeps the two fixed leading rows and replaces the loaded groups
    private void refreshGroups(List<GroupItem> groups) {
        // Requires data to hold at least the two fixed rows. subList(2, size) clears every loaded
        // group in place.
        this.data.subList(2, this.data.size()).clear();
        this.data.addAll(groups);
        // GroupItem has no equals, so contains checks identity, and after a reload the old
        // selected object is gone even if a group with the same id came back. Example: "abc" is
        // selected from the cache, and the network returns a new "abc" object, so the loop
        // re-points the selection to it. If "abc" is absent, the default row at index 1 is
        // selected instead.
        if (!this.data.contains(this.selectedGroup)) {
            GroupItem match = this.data.get(1);
            for (GroupItem group : groups) {
                if (TextUtils.equals(group.id, this.selectedGroup.id)) {
                    match = group;
                    break;
                }
            }
            this.selectedGroup = match;
        }
        this.adapter.notifyDataSetChanged();
    }

    private void saveFavorite() {
        JSONObject jsonObject;
        try {
            // If parsing or put throws, the catch replaces the body with an empty JSON object that
            // carries no groupId.
            jsonObject = new JSONObject(this.favoriteArgs);
            jsonObject.put("groupId", this.selectedGroup.id);
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        // The loading dialog is dismissed in both callbacks below.
        LoadingDialogHelper.getInstance().showLoading(this);
        NetworkClient.getInstance().enqueue(new FavoriteRequest(jsonObject.toString(), new Response.Listener() {
            @Override
            protected void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            protected void onFail(NetworkException e) {
                LoadingDialogHelper.getInstance().dismissLoading();
                Toast.makeText(getApplicationContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }

            protected void handleSuccess(String result) {
                LoadingDialogHelper.getInstance().dismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.collection_succ), Toast.LENGTH_SHORT).show();
                // Leaves the chooser after a successful save, using the slide-down animation from
                // finish.
                onBackPressed();
            }
        }));
    }

    private void showCreateGroupDialog() {
        View clearNameBtn;
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogNoFrame).setView(R.layout.dialog_create_collection_class).create();
        dialog.show();
        // Views are looked up after show() because the dialog's content is only installed once it
        // is shown. Before that these lookups would return null.
        EditText editText = (EditText) dialog.findViewById(R.id.et);
        View cancelBtn = dialog.findViewById(R.id.tv_cancel);
        View confirmBtn = dialog.findViewById(R.id.tv_confirm);
        clearNameBtn = dialog.findViewById(R.id.iv_clear);
        // If the layout lacks any of the four views, the dialog stays open with no handlers
        // attached.
        if (editText != null && cancelBtn != null && confirmBtn != null && clearNameBtn != null) {
            // Confirm starts disabled so an empty name can't be submitted. The watcher enables it,
            // and shows the clear icon, only while the text is non-empty.
            confirmBtn.setEnabled(false);
            clearNameBtn.setVisibility(View.GONE);
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    confirmBtn.setEnabled(s.length() > 0);
                    clearNameBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });
            // The keyboard request is posted with a 120 ms delay so that it runs after the dialog
            // window has been shown.
            editText.postDelayed(() -> showKeyboard(editText), 120);
            clearNameBtn.setOnClickListener(v -> clearText(editText, v));
            cancelBtn.setOnClickListener(v -> dismissDialog(dialog, v));
            confirmBtn.setOnClickListener(v -> createGroup(editText, dialog, v));
        }
    }

    private static void showKeyboard(EditText editText) {
        KeyboardUtils.showKeyboard(editText.getContext(), editText);
    }

    private static void clearText(EditText editText, View v) {
        editText.setText("");
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void createGroup(EditText nameEditText, AlertDialog dialog, View v) {
        String name = nameEditText.getText().toString();
        // Rejects a name equal to any row's name in data, including the default group's label. A
        // lookup result of -1 means no row matched.
        if (DensityUtil.indexOf(this.data, item -> isSameName(name, item)) != -1) {
            Toast.makeText(getApplicationContext(), R.string.collection_class_same_name_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialogHelper.getInstance().showLoading(this);
        NetworkClient.getInstance().enqueue(new JSONRequest("favorite/api/fav/v2/createGroup", buildCreateGroupBody(name), new Response.Listener() {
            @Override
            protected void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            protected void onFail(NetworkException e) {
                LoadingDialogHelper.getInstance().dismissLoading();
                Toast.makeText(getApplicationContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }

            protected void handleSuccess(String result) {
                LoadingDialogHelper.getInstance().dismissLoading();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.collection_class_add_succ, Toast.LENGTH_SHORT).show();
                // groupId stays null if the reply isn't a JSON object, and optString gives "" when
                // the key is missing. In both cases the dialog closes and the toast shows, but the
                // list is left unchanged.
                String groupId = null;
                try {
                    groupId = new JSONObject(result).optString("groupId");
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(groupId)) {
                    GroupItem item = new GroupItem(groupId, name);
                    // Inserted at index 2, right after the fixed rows, and selected so that
                    // confirm saves into it.
                    data.add(2, item);
                    selectedGroup = item;
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private static boolean isSameName(String name, GroupItem item) {
        return TextUtils.equals(item.name, name);
    }

    /**
     * Rebinds every row so that the previous check mark clears as well.
     */
    private void selectGroup(GroupItem group) {
        this.selectedGroup = group;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Null or invalid JSON returns an empty list. Array entries that aren't objects are skipped,
     * and missing groupId or groupName fields become empty strings.
     */
    private List<GroupItem> parseGroups(String groupListJson) {
        JSONArray groupArray = null;
        try {
            groupArray = new JSONArray(groupListJson);
        } catch (Exception e) {
        }
        if (groupArray == null) {
            return new ArrayList(0);
        }
        List<GroupItem> datas = new ArrayList(groupArray.length());
        for (int i = 0; i < groupArray.length(); i++) {
            JSONObject jObj = groupArray.optJSONObject(i);
            if (jObj != null) {
                datas.add(new GroupItem(jObj.optString("groupId"), jObj.optString("groupName")));
            }
        }
        return datas;
    }

    /**
     * Any exception while adding userId is swallowed, so the body can be {} without it.
     */
    private static String buildUserBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Me.get().getUserId());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    /**
     * Swallows exceptions the same way as buildUserBody. groupName is added before userId, so a
     * failure on userId still leaves the name in the body.
     */
    private static String buildCreateGroupBody(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupName", name);
            jsonObject.put("userId", Me.get().getUserId());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    /**
     * Maps position 0 to the create-group row and every other position to a group row backed by
     * data at the same index.
     */
    class ClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ClassListAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // viewType 0 only ever comes from position 0 in getItemViewType.
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_class_item_0, parent, false);
                return new CreateItemHolder(view);
            }
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_class_item, parent, false);
            return new ClassItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 0 needs no binding, because its click handler is set once in
            // CreateItemHolder.
            if (position != 0) {
                GroupItem group = CollectionClassChooseActivity.this.data.get(position);
                ClassItemHolder itemHolder = (ClassItemHolder) holder;
                itemHolder.classNameView.setText(group.name);
                // Reference comparison, which matches how selectGroup, refreshGroups and
                // createGroup assign selectedGroup.
                itemHolder.checkBox.setImageResource(CollectionClassChooseActivity.this.selectedGroup == group ? R.drawable.common_select_check : R.drawable.common_select_uncheck);
                // The divider is hidden on the last row only.
                itemHolder.divider.setVisibility(position == CollectionClassChooseActivity.this.data.size() - 1 ? View.GONE : View.VISIBLE);
                holder.itemView.setOnClickListener(v -> onItemClick(group, v));
            }
        }

        private void onItemClick(GroupItem group, View v) {
            CollectionClassChooseActivity.this.selectGroup(group);
        }

        @Override
        public int getItemCount() {
            return CollectionClassChooseActivity.this.data.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            // Any non-zero type creates a ClassItemHolder. The value 2 only has to differ from 0.
            return 2;
        }
    }

    /**
     * Views of a group row, resolved once when the holder is created.
     */
    static class ClassItemHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;
        TextView classNameView;
        View divider;

        public ClassItemHolder(View view) {
            super(view);
            this.checkBox = (ImageView) view.findViewById(R.id.iv_check_box);
            this.classNameView = (TextView) view.findViewById(R.id.tv_class_name);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * An inner, non-static class, so its click can reach the enclosing activity's
     * showCreateGroupDialog.
     */
    class CreateItemHolder extends RecyclerView.ViewHolder {
        public CreateItemHolder(View view) {
            super(view);
            view.setOnClickListener(v -> onCreateItemClick(v));
        }

        private void onCreateItemClick(View v) {
            CollectionClassChooseActivity.this.showCreateGroupDialog();
        }
    }

    /**
     * Has no equals or hashCode, so lists and == compare GroupItem by identity. The create row and
     * the default row both have id "".
     */
    static class GroupItem {
        String id;
        String name;

        public GroupItem(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * A no-op TextWatcher, so callers override only the callback they need.
     */
    static class SimpleTextWatcher implements TextWatcher {
        SimpleTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
