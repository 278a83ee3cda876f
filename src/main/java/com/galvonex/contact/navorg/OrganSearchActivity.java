/*
 * Searches the people and departments of one organisation as the user types, and lets the user
 * tick single people or whole departments to build a selection that is handed back to the calling
 * screen. Typing calls search(), which resets paging and asks OrganSearchViewModel for results.
 * Its LiveData callbacks feed onPersonsChanged and onOrgsChanged, which fill the shared
 * resultItems list shown by a single RecyclerView adapter. Person rows are paged in batches of ten
 * and inserted ahead of the department rows, tracked through resultOffset and insertedCount, while
 * department rows are appended at the end. Selections are kept in selectedPersons and
 * OrganSelectManager and move between screens through the IntentDataHolder singleton, which the
 * reading side clears; finish() is overridden to route through finishWithResult, which sets the
 * result before closing.
 */
package com.galvonex.contact.navorg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.IntentDataHolder;
import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.mlfjnp.yzj.R;
import com.galvonex.common.util.CollectionUtils;
import com.galvonex.common.util.HandlerUtils;
import com.galvonex.common.util.KeyboardUtils;
import com.galvonex.contact.adapters.OrganSearchAdapter;
import com.galvonex.contact.navorg.inavorg.OrganStructPresenter;
import com.galvonex.contact.navorg.items.OrganDepartmentViewItem;
import com.galvonex.contact.navorg.items.OrganHeaderViewItem;
import com.galvonex.contact.navorg.items.OrganShowMoreViewItem;
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem;
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem.SelectCircleType;
import com.galvonex.contact.navorg.providers.OrganDepartmentSelectProvider;
import com.galvonex.contact.navorg.providers.OrganPersonSelectProvider;
import com.galvonex.contact.navorg.providers.DividerProvider;
import com.galvonex.contact.navorg.providers.ShowMoreProvider;
import com.galvonex.contact.navorg.selectedOrgs.GetPersonIdsByOrgIdOrSubOrgIdsRequest;
import com.galvonex.contact.navorg.selectedOrgs.SelectedOrgInfo;
import com.galvonex.contact.navorg.selectedOrgs.SelectedOrgs;
import com.galvonex.contact.personselected.util.PersonSelectFilter;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.NetworkClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganSearchActivity extends SwipeBackActivity {
    private EditText searchEditText;
    private View mEmptyView;
    private RecyclerView resultList;
    private OrganSearchAdapter resultAdapter;
    /**
     * Mixed row list for resultAdapter: person header, person rows, show-more row, then department
     * header and department rows. The person block ends at index resultOffset + insertedCount, and
     * department rows always come after it.
     */
    private List<Object> resultItems;
    private OrganPersonSelectProvider personProvider;
    private ShowMoreProvider showMoreProvider;
    private OrganDepartmentSelectProvider departmentProvider;
    /**
     * Created once and reused for every batch; onPersonUnselected removes it from resultItems
     * before the next batch adds it again.
     */
    private OrganShowMoreViewItem showMoreItem;
    private TextView searchingText;
    private OrganSearchViewModel searchViewModel;
    private boolean receiverRegistered = false;
    /**
     * Number of entries of the view model's person list already consumed, including excluded
     * people that produced no row; it is also the index of the next person to show.
     */
    private int resultOffset = 0;
    /**
     * Rows added inside the person block (header, show-more) minus people skipped as excluded, so
     * resultOffset + insertedCount is where the next person row goes. Example: header plus ten
     * shown people gives 10 + 1, so the next row lands at index 11.
     */
    private int insertedCount = 0;
    /**
     * Set when a show-more click had to ask the network for a new page; onPersonsChanged appends
     * once the loaded list grows past resultOffset, then clears it.
     */
    private boolean waitingForMore = false;
    private String keyword = "";
    private OrganSelectManager selectManager;
    /**
     * Organisation to search in; "" when the extra is missing, and "unallotPersons" both skips the
     * department search and adds a flag to the result.
     */
    private String orgId = "";
    /**
     * Current selection; membership is tested with contains, so it depends on PersonDetail
     * equality.
     */
    private List<PersonDetail> selectedPersons;
    private boolean isShowMe = false;
    private boolean chooseMode = true;
    private boolean multiMode = false;
    private boolean fromDeptAddPeople = true;
    /**
     * Ids that cannot be chosen: matching rows show DISABLE, department selections skip them, and
     * their count is added toward the 2000-person limit.
     */
    private ArrayList<String> disabledIds;

    /**
     * Lets another screen close this one by broadcasting "please_finish_yourself". Because
     * finish() is overridden, finishWithResult(1) runs afterwards and sets the result again.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("please_finish_yourself".equals(intent.getAction())) {
                if (!OrganSearchActivity.this.isFinishing()) {
                    OrganSearchActivity.this.setResult(Activity.RESULT_OK);
                    OrganSearchActivity.this.finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_search);
        // Extras must be read before initView, since OrganSelectManager is built there with
        // chooseMode.
        initIntentData();
        initViewModel();
        initView();
        setupSearchListener();
        registerFinishReceiver();
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(OrganSearchActivity.this);
            }
        }, 350);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (KeyboardUtils.isKeyboardShown(OrganSearchActivity.this)) {
            KeyboardUtils.hideKeyboard(OrganSearchActivity.this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registerFinishReceiver ran; any exception is swallowed so the rest
        // of the teardown still runs.
        if (receiverRegistered) {
            try {
                unregisterReceiver(finishReceiver);
            } catch (Exception e) {

            }
        }
        receiverRegistered = false;
        EventBus.getDefault().unregister(this);
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("please_finish_yourself");
        registerReceiver(finishReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * A missing orgId becomes "" so later TextUtils.equals checks and the view model get a
     * non-null id. Defaults: choose mode on, every other flag off.
     */
    private void initIntentData() {
        orgId = getIntent().getStringExtra("orgId");
        if (orgId == null) {
            orgId = "";
        }
        multiMode = getIntent().getBooleanExtra("forward_multi_mode", false);
        fromDeptAddPeople = getIntent().getBooleanExtra("IS_FROM_DEPT_ADD_PEOPLE", false);
        chooseMode = getIntent().getBooleanExtra("isChooseMode", true);
        isShowMe = getIntent().getBooleanExtra("isShowMe", false);
        if (disabledIds == null) {
            disabledIds = new ArrayList<>();
        }
        // The extra may be absent, leaving disabledIds null; each later use checks for null first.
        disabledIds = (ArrayList<String>) getIntent().getExtras().get("selectedDisableIds");
    }

    private void initView() {
        mEmptyView = findViewById(R.id.search_common_noresult);
        resultList = findViewById(R.id.search_listview);
        searchEditText = findViewById(R.id.yzj_search_editext);
        mEmptyView.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        searchingText = (TextView) findViewById(R.id.tv_searching);
        searchingText.setVisibility(View.GONE);
        initActionBar();
        initAdapter();
        // Must run after initAdapter, which has just filled selectedPersons from IntentDataHolder;
        // the manager is given that same list.
        selectManager = new OrganSelectManager(this, chooseMode, selectedPersons);
    }

    private void initAdapter() {
        resultList.setOnTouchListener((v, event) -> hideKeyboardOnTouch(v, event));

        selectedPersons = new ArrayList<>();
        resultItems = new ArrayList<>();
        // The previous screen may pass preselected people through IntentDataHolder; they are
        // copied, then the holder is cleared so no later reader picks up stale data.
        if (IntentDataHolder.getInstance().getData() instanceof List<?>) {
            List<PersonDetail> data = (List<PersonDetail>) IntentDataHolder.getInstance().getData();
            if (data != null) {
                selectedPersons.addAll(data);
            }
        }
        IntentDataHolder.getInstance().clear();
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.VERTICAL);
        resultList.setLayoutManager(lm);
        resultAdapter = new OrganSearchAdapter(resultItems);
        resultAdapter.setup();
        personProvider = new OrganPersonSelectProvider(this);
        departmentProvider = new OrganDepartmentSelectProvider(this);
        showMoreProvider = new ShowMoreProvider();
        DividerProvider dividerProvider = new DividerProvider(R.layout.act_organstruct_choose_persons_divider);
        // Listeners are attached to the providers before the providers are registered for their
        // row classes.
        bindProviderCallbacks();
        resultAdapter.register(OrganStructMembersViewItem.class, personProvider);
        resultAdapter.register(OrganDepartmentViewItem.class, departmentProvider);
        resultAdapter.register(OrganHeaderViewItem.class, dividerProvider);
        resultAdapter.register(OrganShowMoreViewItem.class, showMoreProvider);
        resultList.setAdapter(resultAdapter);
    }

    /**
     * Returns false so the touch is not consumed and the list still scrolls.
     */
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(this);
        }
        return false;
    }

    private void setupSearchListener() {
        searchEditText.setOnKeyListener((v, keyCode, event) -> hideKeyboardOnEnter(v, keyCode, event));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit with non-empty trimmed text starts a fresh search. Empty or
                // whitespace-only text hides all three views, but the old rows stay in resultItems
                // until the next search clears them.
                String k = s.toString().trim();
                keyword = k;
                if (keyword.length() > 0) {
                    search();
                } else {
                    searchingText.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the keyboard on Enter key-down only; returning false leaves the key event unconsumed.
     */
    private boolean hideKeyboardOnEnter(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (KeyboardUtils.isKeyboardShown(this)) {
                    KeyboardUtils.hideKeyboard(this);
                }
            }
        }
        return false;
    }

    private void initViewModel() {
        // The factory's create builds the model directly instead of through a ViewModelProvider
        // store, so the instance belongs to this activity object alone.
        searchViewModel = new ViewModelProvider.AndroidViewModelFactory(
                getApplication()).create(OrganSearchViewModel.class);
        searchViewModel.getLoading().observe(this, isSearching -> onSearchingChanged(isSearching));
        searchViewModel.getSearchPersons().observe(this, list -> onPersonsChanged(list));
        searchViewModel.getSearchDepartments().observe(this, list -> onOrgsChanged(list));
    }

    /**
     * Acts only on transitions. Starting a load shows the "searching" text and hides the list;
     * ending it shows the list, plus the empty view when resultItems has no rows. Any loading
     * dialog from show-more or a department select is dismissed on each update.
     */
    private void onSearchingChanged(Boolean isSearching) {
        if (isSearching && searchingText.getVisibility() == View.GONE) {
            searchingText.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else if (!isSearching && searchingText.getVisibility() == View.VISIBLE) {
            searchingText.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(resultItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (LoadingDialogHelper.getInstance().isShowing()) {
            LoadingDialogHelper.getInstance().dismissLoading();
        }
    }

    private void onPersonsChanged(List<PersonDetail> list) {
        // Appends on the first page (resultOffset 0) or when a show-more click is waiting and the
        // loaded list now holds more than has been shown. Other updates, such as prefetched pages,
        // are only stored until the next show-more click.
        if (resultOffset == 0 || (waitingForMore
                && searchViewModel.getSearchPersons().getValue().size() > resultOffset)) {
            waitingForMore = false;
            appendSearchResults();
        }
    }

    private void bindProviderCallbacks() {
        // Show-more click goes to onPersonUnselected, the department checkbox to
        // onOrgCheckChanged, and a department row tap to onOrgClick.
        showMoreProvider.setOnShowMoreClickListener(() -> onPersonUnselected());
        personProvider.setPersonSelectListener(item -> onPersonItemClick(item));
        departmentProvider.setDepartmentListener((info, item) -> onOrgCheckChanged(info, item));
        departmentProvider.setPersonListener((info, item) -> onOrgClick(info, item));
    }

    /**
     * Runs on a show-more click. Example: 25 loaded, offset 10, inserted 2. The count drops to 1,
     * the show-more row at index 11 is removed, and the last person at index 10 gets its divider
     * back. With 25 ≠ 10, the next ten people are appended at once.
     */
    private void onPersonUnselected() {
        insertedCount--;
        resultItems.remove(resultOffset + insertedCount);
        Object lastRow = resultItems.get(resultOffset + insertedCount - 1);
        if (lastRow instanceof OrganStructMembersViewItem) {
            ((OrganStructMembersViewItem) lastRow).setShowDivider(true);
        }
        if (searchViewModel.getHasMore()
                && searchViewModel.getSearchPersons().getValue().size() == resultOffset) {
            // Everything loaded is already shown: load the next page and wait
            waitingForMore = true;
            searchViewModel.loadMorePersons();
            LoadingDialogHelper.getInstance().showLoading(this, getString(R.string.contact_please_wait));
        } else {
            appendSearchResults();
        }
    }

    private void onPersonItemClick(OrganStructMembersViewItem item) {
        // Rows without a person and DISABLE rows ignore clicks; otherwise selectManager toggles
        // the person and all row states are resynced.
        if (item.getPersonDetail() == null) {
            return;
        }
        if (item.getSelectCircleType() == SelectCircleType.DISABLE) {
            return;
        }
        if (selectManager != null) {
            selectManager.selectPerson(item.getPersonDetail(), false);
        }
        refreshSelectState();
    }

    private void onOrgCheckChanged(OrgInfo info, OrganDepartmentViewItem item) {
        if (info == null || info.id == null) {
            return;
        }
        // Passes the opposite of the row's current check state, so each tap toggles the
        // department.
        selectOrgMembers(info.id, !item.isChecked());
    }

    private void onOrgClick(OrgInfo info, OrganDepartmentViewItem item) {
        if (info == null || info.id == null) {
            return;
        }
        openOrgStructure(info.id);
    }

    /**
     * Removes people on DISABLE rows from the selection and marks every other person row SELECT or
     * UN_SELECT by whether selectedPersons contains it. It only changes row objects; callers such
     * as notifyDataSetChanged redraw the adapter.
     */
    private void refreshSelectState() {
        if (selectedPersons == null) {
            selectedPersons = new ArrayList<>();
        }
        if (resultItems != null) {
            for (int i = 0; i < resultItems.size(); i++) {
                if (resultItems.get(i) instanceof OrganStructMembersViewItem) {
                    OrganStructMembersViewItem item = (OrganStructMembersViewItem) resultItems.get(i);
                    if (item.getSelectCircleType().equals(SelectCircleType.DISABLE)) {
                        selectedPersons.remove(item.getPersonDetail());
                    } else {
                        if (item == null || item.getPersonDetail() == null) {
                            continue;
                        }
                        PersonDetail personDetail = item.getPersonDetail();
                        if (selectedPersons.contains(personDetail)) {
                            ((OrganStructMembersViewItem) resultItems.get(i)).setSelectCircleType(SelectCircleType.SELECT);
                        } else {
                            ((OrganStructMembersViewItem) resultItems.get(i)).setSelectCircleType(SelectCircleType.UN_SELECT);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the selection over through IntentDataHolder; request code 10 is the one
     * onActivityResult handles. The 2000 cap matches the limit checked in selectOrgMembers, and
     * intent_extra_from_chatting is true whenever disabledIds exists.
     */
    private void openOrgStructure(String orgId) {
        Intent intent = new Intent();
        intent.putExtra("orgId", orgId);
        intent.putExtra("intent_is_selectmodel", true);
        intent.putExtra("isFromOrganSearchActivity", true);
        intent.setClass(this, OrganStructureActivity.class);
        IntentDataHolder.getInstance().setData(selectedPersons);
        intent.putExtra("is_multiple_choice", true);
        intent.putExtra("intent_is_showMe", isShowMe);
        intent.putExtra("IS_FROM_DEPT_ADD_PEOPLE", fromDeptAddPeople);
        intent.putExtra("forward_multi_mode", multiMode);
        intent.putExtra("intent_extra_from_chatting", disabledIds != null);
        intent.putExtra("intent_leaderid_list", disabledIds);
        intent.putExtra("intent_maxselect_person_count", 2000);
        intent.putExtra("intent_personcontact_bottom_text",
                ResourceUtils.getString(R.string.sure));
        startActivityForResult(intent, 10);
    }

    private void selectOrgMembers(String orgId, final boolean isChecked) {
        // Shows a loading dialog, asks the server for the person ids of orgId, then filters them,
        // checks the size limit, marks the department row and passes the people to selectManager.
        // Both callbacks dismiss the dialog first.
        LoadingDialogHelper.getInstance().showLoading(this, getString(R.string.contact_please_wait));
        GetPersonIdsByOrgIdOrSubOrgIdsRequest req = new GetPersonIdsByOrgIdOrSubOrgIdsRequest(
                new Response.Callback<HashMap<String, SelectedOrgInfo>>() {
                    @Override
                    protected void onSuccess(HashMap<String, SelectedOrgInfo> result) {
                        handleSuccess(result);
                    }

                    @Override
                    protected void onFailure(NetworkException error) {
                        if (LoadingDialogHelper.getInstance().isShowing()) {
                            LoadingDialogHelper.getInstance().dismissLoading();
                        }
                        ToastUtils.showMessage(OrganSearchActivity.this, error.getErrorMessage());
                    }

                    protected void handleSuccess(HashMap<String, SelectedOrgInfo> result) {
                        if (LoadingDialogHelper.getInstance().isShowing()) {
                            LoadingDialogHelper.getInstance().dismissLoading();
                        }
                        if (result == null) {
                            ToastUtils.showToast(OrganSearchActivity.this, R.string.group_select_empty);
                            return;
                        }
                        List<String> personIds = new ArrayList<>();
                        // Keys of the result map are taken as person ids. Empty keys are skipped,
                        // as is the current user unless isShowMe is set, and so is any id in
                        // disabledIds.
                        for (Map.Entry<String, SelectedOrgInfo> entry : result.entrySet()) {
                            String id = entry.getKey();
                            if (id != null && !TextUtils.isEmpty(id)) {
                                if (!isShowMe && Me.get().isCurrentMe(id)) {
                                    continue;
                                }
                                if (disabledIds != null && disabledIds.size() > 0 && disabledIds.contains(id)) {
                                    continue;
                                }
                                personIds.add(id);
                            }
                        }
                        if (personIds.size() <= 0) {
                            //过滤后的机构成员列表为空
                            ToastUtils.showToast(OrganSearchActivity.this, R.string.group_select_empty);
                            return;
                        }
                        int existingCount = 0;
                        if (selectedPersons != null) {
                            existingCount = selectedPersons.size();
                        }
                        int disableIdCount = 0;
                        if (disabledIds != null) {
                            disableIdCount = disabledIds.size();
                        }
                        // The limit applies only when adding. Example: 1500 new ids, 400 already
                        // selected and 200 disabled give 2100 > 2000, so a toast is shown and
                        // nothing changes. Unchecking is never blocked.
                        if (isChecked && personIds.size() + existingCount + disableIdCount > 2000) {
                            ToastUtils.showToast(OrganSearchActivity.this, R.string.dialog_dept_group_148902877830099794_text);
                            return;
                        }

                        // Org rows come after the person rows, so the search starts at
                        // resultOffset + insertedCount. Only the first row with a matching org id is updated.
                        for (int i = resultOffset + insertedCount; i < resultItems.size(); i++) {
                            if (resultItems.get(i) instanceof OrganDepartmentViewItem) {
                                if (TextUtils.equals(orgId, ((OrganDepartmentViewItem) resultItems.get(i)).getOrgInfo().id)) {
                                    ((OrganDepartmentViewItem) resultItems.get(i)).setChecked(isChecked);
                                    SelectedOrgs.updateOrgSelection(((OrganDepartmentViewItem) resultItems.get(i)).getOrgInfo(), isChecked, isShowMe);
                                    break;
                                }
                            }
                        }

                        // The ids are turned into PersonDetail objects through PersonStore before
                        // selectManager checks or unchecks them.
                        List<PersonDetail> persons = PersonStore.getInstance().getPersonsByIds(personIds, false, true);
                        if (persons != null && !persons.isEmpty() && selectManager != null) {
                            selectManager.setPersonsChecked(persons, isChecked);
                        }
                    }
                });
        req.setOrgId(orgId);
        req.setGetSubPerson("1");
        NetworkClient.getInstance().send(req);
    }

    private void search() {
        // The old rows are cleared and the adapter is notified at once.
        resultItems.clear();
        resultAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.GONE);
        // Paging counters are reset so the first persons callback sees resultOffset 0 and appends.
        resultOffset = 0;
        insertedCount = 0;
        waitingForMore = false;
        personProvider.setKeyword(keyword);
        departmentProvider.setSearchKeyword(keyword);
        searchViewModel.search(orgId, keyword);
        // The first page of people is requested explicitly after the query is set.
        searchViewModel.loadMorePersons();
        // The "unallotPersons" pseudo-organisation gets no department search.
        if (!TextUtils.equals(orgId, "unallotPersons")) {
            searchViewModel.loadDepartments();
        }
    }

    /**
     * Adds up to ten people starting at resultOffset. Example: 25 loaded, first page: the header
     * goes to index 0 with inserted 1, people fill indices 1 to 10, offset becomes 10, and because
     * 25 > 10 show-more is placed at index 11 with inserted 2.
     */
    private void appendSearchResults() {
        List<PersonDetail> data = searchViewModel.getSearchPersons().getValue();
        if (data == null || data.isEmpty()) {
            return;
        }
        if (resultOffset == 0) {
            addHeader(ResourceUtils.getString(R.string.act_titlebar_btn_commoninvite_colleague_text), 1);
        }
        // Batch end is capped by the list size: offset 20 with 25 loaded gives count 25, not 30.
        int count = resultOffset + 10;
        count = count > data.size() ? data.size() : count;
        for (int i = resultOffset; i < count; i++) {
            PersonDetail sourceData = data.get(i);
            OrganStructMembersViewItem item = new OrganStructMembersViewItem();
            // The stored copy from PersonStore is preferred; the search result itself is the
            // fallback.
            PersonDetail dbPd = PersonStore.getInstance().getPersonById(sourceData.id);
            if (dbPd == null) {
                dbPd = data.get(i);
            }
            // Excluded people are not shown but still count toward resultOffset.
            boolean excluded = (!isShowMe && Me.get().isCurrentMe(dbPd.id))
                    || OrganStructPresenter.isExcludedPerson(dbPd)
                    || PersonSelectFilter.isExcluded(dbPd);
            // A selected person shows SELECT even if listed as disabled. The disabled check
            // matches wbUserId with or without the "_ext" suffix.
            if (selectedPersons != null && selectedPersons.contains(dbPd)) {
                item.setSelectCircleType(SelectCircleType.SELECT);
            } else if (disabledIds != null &&
                    (disabledIds.contains(dbPd.wbUserId) || disabledIds.contains(dbPd.wbUserId + "_ext"))) {
                item.setSelectCircleType(SelectCircleType.DISABLE);
            } else {
                item.setSelectCircleType(SelectCircleType.UN_SELECT);
            }
            item.setPersonDetail(dbPd);
            if (excluded) {
                // The decrement offsets the resultOffset++ below, so the insert index stays put.
                // Example: offset 3, inserted 1 gives index 4; after skipping, offset 4, inserted
                // 0 is still index 4.
                insertedCount--;
            } else {
                resultItems.add(resultOffset + insertedCount, item);
            }
            resultOffset++;
            // The last row of a batch has no divider; onPersonUnselected turns it back on when
            // another batch follows.
            item.setShowDivider(i != count - 1);
            // Show-more follows the last row of a batch when loaded people remain, or when
            // everything loaded is shown but the server reports more.
            if ((i == count - 1 && data.size() > resultOffset) ||
                    (searchViewModel.getHasMore() && data.size() == resultOffset)) {
                // More results are shown or can still be loaded
                addShowMore(resultOffset + insertedCount);
            }
            // Prefetches the next page once three fifths of the loaded people are shown, using
            // integer division: 25 loaded triggers at 15, 20 loaded at 12.
            if (searchViewModel.getHasMore() && ((data.size() * 3 / 5) ==
                    resultOffset)) {
                searchViewModel.loadMorePersons();
            }
        }
        notifyDataSetChanged();
    }

    private void onOrgsChanged(List<OrgInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // 处理机构
        addHeader(
                ResourceUtils.getString(R.string.trustdevice_listview_item_tv_account_safe_deviceid_text),
                0);
        for (int i = 0; i < list.size(); i++) {
            OrgInfo sourceData = list.get(i);
            OrganDepartmentViewItem item = new OrganDepartmentViewItem();
            item.setOrgInfo(sourceData);
            item.setCheckable(true);
            // Check state comes from SelectedOrgs by parent id and id, and checked departments are
            // registered with SelectedOrgs again.
            if (SelectedOrgs.isOrgSelected(sourceData.parentId, sourceData.id)) {
                item.setChecked(true);
                SelectedOrgs.updateOrgSelection(sourceData, true, isShowMe);
            } else {
                item.setChecked(false);
            }
            item.setShowDivider(i != list.size() - 1);
            resultItems.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * The index acts as a mode, and values outside 0 to 1 are ignored. Mode 1 inserts at
     * resultOffset (0 on the first page) and counts the header in insertedCount so later person
     * rows land after it.
     */
    private void addHeader(String title, int index) {
        // 0 appends the header, 1 inserts it before the person results
        if (index > 1 || index < 0) {
            return;
        }
        OrganHeaderViewItem header = new OrganHeaderViewItem();
        header.setType(title);
        if (index == 0) {
            resultItems.add(header);
        } else {
            resultItems.add(resultOffset, header);
            insertedCount += index;
        }
    }

    private void addShowMore(int index) {
        if (showMoreItem == null) {
            showMoreItem = new OrganShowMoreViewItem();
        }
        showMoreItem.setTitle(ResourceUtils.getString(R.string.contact_navorg_show_more));
        // A negative index appends outside the person block and leaves insertedCount unchanged.
        if (index < 0) {
            resultItems.add(showMoreItem);
        } else {
            resultItems.add(index, showMoreItem);
            insertedCount += 1;
        }
    }

    public void notifyDataSetChanged() {
        // Resyncs selection marks before redrawing. It only hides the empty view; showing it is
        // left to onSearchingChanged.
        refreshSelectState();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        if (!resultItems.isEmpty()) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 comes from openOrgStructure. The child screen returns its selection
        // through IntentDataHolder, which fully replaces the local one, even when it is empty. A
        // confirm-to-end flag closes this screen as well, with type 2.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            List<PersonDetail> ints = new ArrayList<>();
            if (IntentDataHolder.getInstance().getData() != null) {
                ints = (List<PersonDetail>) IntentDataHolder.getInstance().getData();
            }
            selectedPersons.clear();
            if (ints != null && ints.size() > 0) {
                selectedPersons.addAll(ints);
            }
            IntentDataHolder.getInstance().clear();
            selectManager.setSelectedPersons(ints);
            boolean is_confirm_to_end = data.getBooleanExtra("intent_is_confirm_to_end", false);
            if (is_confirm_to_end) {
                finishWithResult(2);
            }
        }
    }

    /**
     * Type 1 is a normal close, type 2 means the user confirmed in the child screen, and any other
     * value cancels. Outside choose mode, the intent carries "selectGroups" only when something is
     * selected and is null otherwise. overridePendingTransition(0, 0) turns off the closing
     * animation.
     */
    public void finishWithResult(int type) {
        if (chooseMode) {
            Intent intent = new Intent();
            if (selectManager != null) {
                IntentDataHolder.getInstance().setData(selectManager.getSelectedPersons());
            }
            if (type == 1) {
                if (TextUtils.equals("unallotPersons", orgId)) {
                    intent.putExtra("unallotPersons", true);
                }
                setResult(Activity.RESULT_OK, intent);
            } else if (type == 2) {
                intent.putExtra("intent_is_confirm_to_end", true);
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_CANCELED, intent);
            }
        } else {
            Intent intent = null;
            if (selectManager != null && !CollectionUtils.isEmpty(selectManager.getSelectedPersons())) {
                IntentDataHolder.getInstance().setData(selectManager.getSelectedPersons());
                intent = new Intent().putExtra("selectGroups", true);
            }
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        finishWithResult(1);
    }
}
