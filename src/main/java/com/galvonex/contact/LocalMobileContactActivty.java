/*
 * Lets the user pick phone contacts, either one contact that is returned at once or several that
 * are confirmed with a button. Intent extras set the mode, the selection limits and any people
 * already selected. LocalMobileContactPresenter loads or searches contacts and reports back
 * through showSelectAll and onContactsLoaded, which refill contactList in place. Selections live
 * in selectedPeople, and toggleSelection copies them into initialSelected, the list the contact
 * adapter uses to draw checks. The result goes back to the caller as a Serializable list under
 * "select_mobile_contact_result".
 */
package com.galvonex.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.domain.PhonePeople;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.IndexableListView;
import com.galvonex.common.util.KeyboardUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.common.ui.widget.HorizontalListView;
import com.galvonex.contact.Presenter.LocalMobileContactPresenter;
import com.galvonex.contact.adapters.LocalContactAdapter;
import com.galvonex.contact.view.LocalMobileContactView;
import com.galvonex.ui.adapter.SelectedContactAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 本地通讯录选择
 */
@Deprecated
public class LocalMobileContactActivty extends SwipeBackActivity implements View.OnClickListener, LocalMobileContactView {

    /**
     * Created in initPresenter, the last step of onCreate, so it is still null while views,
     * adapters and listeners are built.
     */
    LocalMobileContactPresenter presenter;

    //headerview
    LinearLayout headerView;
    LinearLayout outsideFriendsLayout;
    TextView searchButton;
    EditText searchEdit;
    ImageView searchClearButton;
    TextView inviteButton;
    LinearLayout footerView;     //没有结果提示页面

    // top layout
    IndexableListView contactListView;
    View permissionView;

    // bottom
    private RelativeLayout personSelectBottomLayout;
    private HorizontalListView selectedListView;
    private TextView confirmButton;
    // 数据集
    List<PhonePeople> contactList;
    /**
     * Working selection shown in the bottom horizontal list; after every change toggleSelection
     * copies it into initialSelected.
     */
    private List<PhonePeople> selectedPeople;
    // selected list passed to contactAdapter
    private List<PhonePeople> initialSelected;

    //contact select all layout
    private LinearLayout selectAllLayout;
    private ImageView selectAllImage;
    private TextView localTextView;

    /**
     * Both default to -1 when the extras are absent; with -1 no size is below the minimum, and the
     * maximum check only applies to non-negative values.
     */
    private int maxSelectCount, minSelectCount;

    private String selectedJson;
    private boolean onlyMobileNumber;
    private boolean isMulti = false;
    private boolean allSelected = false;
    /**
     * Set just before a multi-select row click clears the search box, so the next afterTextChanged
     * returns without searching; it then resets itself.
     */
    private boolean skipTextWatch = false;
    /**
     * True while the trimmed query is non-empty; it decides whether the empty-result footer can
     * show and whether Back clears the search instead of leaving.
     */
    private boolean isSearching = false;

    // adapter
    private SelectedContactAdapter selectedAdapter;
    LocalContactAdapter contactAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cloudhub_contact_main);
        initActionBar(this);

        // Order matters: the intent is read first so isMulti and initialSelected exist for header
        // and adapter setup, the header and footer need contactListView from initViews, and the
        // presenter comes last because its callbacks touch all of these.
        initIntentData();
        initViews();
        initHeaderView();
        initFooterView();
        initAdapters();
        initListener();
        initSearchWatcher();

        initPresenter();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.contact_local_mobile_contact);
        titleBar.setRightBtnStatus(View.INVISIBLE);

        // Finishes without calling setResult, so the caller gets the default cancelled result.
        titleBar.setTopLeftClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initIntentData() {
        // Created before the null-intent return so later code always has a list to add to or pass
        // to the adapter.
        initialSelected = new ArrayList<PhonePeople>();

        if (getIntent() == null) {
            return;
        }
        isMulti = getIntent().getBooleanExtra("req_select_mobile_contact_ismulti", false);
        minSelectCount = getIntent().getIntExtra("req_select_mobile_contact_min", -1);
        maxSelectCount = getIntent().getIntExtra("req_select_mobile_contact_max", -1);
        selectedJson = getIntent().getStringExtra("req_select_mobile_contact_selected");
        onlyMobileNumber = getIntent().getBooleanExtra("REQ_SELECT_ONLY_MOBILENUMBER", false);
        // The extra is a JSON array of objects with "phone" and "name"; for example
        // [{"phone":"123","name":"A"}] yields one PhonePeople. Any exception stops parsing and
        // keeps the entries already added.
        if (!StringUtils.isEmpty(selectedJson)) {
            try {
                JSONArray jsonArray = new JSONArray(selectedJson);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PhonePeople phonePeople = new PhonePeople();
                        phonePeople.setNumber(jsonArray.optJSONObject(i).optString("phone").toString());
                        phonePeople.setName(jsonArray.optJSONObject(i).optString("name").toString());
                        initialSelected.add(phonePeople);
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    private void initViews() {

        contactListView = (IndexableListView) this.findViewById(R.id.lv_cloudhub_all);
        permissionView = findViewById(R.id.invite_local_contact_permission);

        personSelectBottomLayout = (RelativeLayout) this.findViewById(R.id.person_select_bottom_layout);
        selectedListView = (HorizontalListView) this.findViewById(R.id.hlv_selected_person);
        confirmButton = (TextView) this.findViewById(R.id.confirm_btn);

        contactListView.setDivider(null);
        contactListView.setDividerHeight(0);
        contactListView.setFastScrollEnabled(true);

    }

    private void initHeaderView() {
        // create headerview
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header goes onto the list here, before initAdapters calls setAdapter, which older
        // ListView versions require.
        headerView = (LinearLayout) inflater.inflate(R.layout.cloudhub_contact_headerview, null);

        outsideFriendsLayout = (LinearLayout) headerView.findViewById(R.id.ll_to_outside_friends);

        searchButton = (TextView) headerView.findViewById(R.id.searchBtn);
        searchButton.setVisibility(View.GONE);

        outsideFriendsLayout.setVisibility(View.GONE);

        searchEdit = (EditText) headerView.findViewById(R.id.txtSearchedit);
        searchClearButton = (ImageView) headerView.findViewById(R.id.search_header_clear);

        contactListView.addHeaderView(headerView);

        outsideFriendsLayout.setOnClickListener(this);

        searchClearButton.setOnClickListener(this);

        selectAllLayout = (LinearLayout) headerView.findViewById(R.id.ll_select_all);
        selectAllImage = (ImageView) headerView.findViewById(R.id.im_select_all);
        localTextView = (TextView) headerView.findViewById(R.id.txt_local);

        if (isMulti) {
            selectAllLayout.setVisibility(View.VISIBLE);
        }
        // The state is flipped first, then both lists are rebuilt: when checked, every row now in
        // contactList (possibly search results) is copied into initialSelected and then
        // selectedPeople; when unchecked, both are emptied. initialSelected is the adapter's
        // selected list, so changing it in place updates the row checks.
        selectAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllSelected(!allSelected);
                if (allSelected) {
                    initialSelected.clear();
                    selectedPeople.clear();
                    if (contactList != null && initialSelected != null) {
                        initialSelected.addAll(contactList);
                    }
                    if (initialSelected != null && selectedPeople != null) {
                        selectedPeople.addAll(initialSelected);
                    }
                } else {
                    initialSelected.clear();
                    selectedPeople.clear();
                }

                contactAdapter.notifyDataSetChanged();
                selectedAdapter.notifyDataSetChanged();
                updateConfirmButton(initialSelected);
            }
        });
    }

    /**
     * Only updates the flag and the icon; the callers change the selection lists themselves.
     */
    public void setAllSelected(boolean isAllSelected) {
        allSelected = isAllSelected;
        if (isAllSelected) {
            selectAllImage.setImageResource(R.drawable.common_select_check);
        } else {
            selectAllImage.setImageResource(R.drawable.common_select_uncheck);
        }
    }

    // 没有搜索结果时底部提示
    private void initFooterView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The no-result footer is added to the list but stays hidden until onContactsLoaded sees
        // an empty search result.
        footerView = (LinearLayout) inflater.inflate(R.layout.fag_invite_local_contact_search_null, null);
        inviteButton = (TextView) footerView.findViewById(R.id.invite_local_contact_search_null_btn_invite);
        inviteButton.setText(getString(R.string.contact_extfriend_add_rightnow));
        inviteButton.setOnClickListener(LocalMobileContactActivty.this);
        contactListView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }

    private void initAdapters() {
        contactList = new ArrayList<>();

        selectedPeople = new ArrayList<>();

        selectedAdapter = new SelectedContactAdapter(this, selectedPeople);
        selectedListView.setAdapter(selectedAdapter);

        // The adapter holds the same contactList instance, which is why onContactsLoaded clears
        // and refills it instead of replacing it.
        contactAdapter = new LocalContactAdapter(this, contactList);
        contactAdapter.setShowInviteButton(false);
        if (isMulti) {
            personSelectBottomLayout.setVisibility(View.VISIBLE);
            contactAdapter.setMultiSelect(true);
            contactAdapter.setFixedList(null);
            // initialSelected is handed to the adapter and also copied into selectedPeople, so
            // both start with the preselected people.
            if (initialSelected != null) {
                contactAdapter.setSelectedList(initialSelected);
                selectedPeople.addAll(initialSelected);
            }
        } else {
            personSelectBottomLayout.setVisibility(View.GONE);
            contactAdapter.setSelectedList(null);
            contactAdapter.setFixedList(null);
            contactAdapter.setMultiSelect(false);
        }

        selectedAdapter.notifyDataSetChanged();
        contactListView.setAdapter(contactAdapter);
    }

    private void initListener() {
        // Any touch on the list hides the keyboard; returning false lets the list still scroll and
        // handle clicks.
        contactListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                KeyboardUtils.hideSoftInput(LocalMobileContactActivty.this);
                return false;
            }
        });

        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position,
                                    final long id) {
                if (view == headerView) {
                    return;
                }

                // Header rows come before the data rows; with one header, position 1 maps to
                // contactList index 0.
                int selection = position - contactListView.getHeaderViewsCount();
                if (selection < 0) {
                    return;
                }
                // This local name shadows the field, so here it means the tapped row;
                // toggleSelection reaches the field through this.selectedPeople.
                PhonePeople selectedPeople = contactList.get(selection);
                if (selectedPeople == null) {
                    return;
                }

                if (isMulti) {
                    // Clears the query without starting a new search, because the watcher sees
                    // skipTextWatch and returns.
                    skipTextWatch = true;
                    searchEdit.setText("");
                    toggleSelection(selectedPeople);
                } else {
                    // Single mode returns at once with a one-element list.
                    List<PhonePeople> list = new ArrayList<>();
                    list.add(selectedPeople);
                    Intent intent = new Intent();
                    intent.putExtra("select_mobile_contact_result", (Serializable) list);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, with a minimum of 2 and one person selected, a toast shows and
                // nothing is returned.
                if (selectedPeople.size() < minSelectCount) {
                    ToastUtils.showToast(LocalMobileContactActivty.this,
                            String.format(getString(R.string.toast_75),
                                    minSelectCount));
                    return;
                }
                // For example, with a maximum of 5 and 6 people selected, the limit toast shows; a
                // negative maximum means no limit.
                if (maxSelectCount >= 0 && selectedPeople.size() > maxSelectCount) {
                    ToastUtils.showToast(LocalMobileContactActivty.this,
                            getString(R.string.contact_choose_members_limit, maxSelectCount));
                    return;
                }
                // Only multi mode returns from here; in single mode the bottom layout with this
                // button is hidden.
                if (isMulti && selectedPeople != null) {
                    List<PhonePeople> list = new ArrayList<>();
                    list.addAll(selectedPeople);
                    Intent intent = new Intent();
                    intent.putExtra("select_mobile_contact_result", (Serializable) list);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a chip in the bottom list deselects that person, because toggleSelection
                // finds them by number and removes them.
                if (selectedPeople == null || selectedPeople.size() <= 0
                        || position < 0) {
                    return;
                }
                PhonePeople bean = selectedPeople.get(position);
                toggleSelection(bean);
            }
        });
    }

    private void initPresenter() {
        presenter = new LocalMobileContactPresenter(this);
        presenter.setView(this);
        // The view and the mobile-only flag are set before presenter.onCreate is called.
        presenter.setOnlyMobileNumber(onlyMobileNumber);
        presenter.onCreate();
    }

    @Override
    public void showSelectAll(boolean isPermissible) {
        // The permission notice shows when contacts cannot be read; the select-all row only
        // changes in multi mode.
        permissionView.setVisibility(isPermissible ? View.GONE : View.VISIBLE);
        if (selectAllLayout == null) {
            return;
        }
        if (!isMulti) {
            return;
        }
        selectAllLayout.setVisibility(isPermissible ? View.VISIBLE : View.GONE);
    }


    private void initSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the clear button's visibility changes here; searching happens in
                // afterTextChanged.
                String tempStr = searchEdit.getText().toString();
                if (tempStr != null && tempStr.length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (skipTextWatch) {
                    skipTextWatch = false;
                    return;
                }
                // An empty query is still passed to presenter.search, and it also sets isSearching
                // to false.
                String editStr = s.toString().trim();
                if (editStr.length() <= 0) {
                    isSearching = false;
                } else {
                    isSearching = true;
                }

                presenter.search(editStr);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The footer's invite button hands the search box to the presenter; the clear button
        // empties it, which triggers a new search through the watcher.
        switch (view.getId()) {
            case R.id.invite_local_contact_search_null_btn_invite:
                presenter.addExtFriend(searchEdit);
                break;
            case R.id.search_header_clear:
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public void onContactsLoaded(List<PhonePeople> data, boolean clearData) {
        // When every loaded person is preselected, select-all is checked.
        if (isMulti
                && data != null
                && !data.isEmpty()
                && initialSelected != null
                && containsAllPeople(data, initialSelected)) {
            setAllSelected(true);
        } else {
            setAllSelected(false);
        }
        // Non-empty data replaces the rows in place; empty data clears them only when clearData is
        // set, otherwise the previous rows stay.
        if ((data != null) && (data.size() > 0)) {
            footerView.setVisibility(View.GONE);
            if (contactList != null) {
                contactList.clear();
                contactList.addAll(data);
            }
        } else if (clearData) {
            if (contactList != null) {
                contactList.clear();
            }
        }
        // The footer shows only for an empty result while searching; the next non-empty load hides
        // it again.
        if (isSearching && (data == null || data.isEmpty())) {
            footerView.setVisibility(View.VISIBLE);
        }

        contactAdapter.notifyDataSetChanged();
    }

    /**
     * People are matched by getNumberFixed. Removing someone unchecks select-all; adding can check
     * it once every loaded contact is selected. The new selection is then copied into
     * initialSelected for the adapter.
     */
    private void toggleSelection(PhonePeople selectedPeople) {
        if (selectedPeople == null) {
            return;
        }
        if (containsPeople(selectedPeople, this.selectedPeople)) {
            if (isMulti) {
                setAllSelected(false);
            }
            removePeople(selectedPeople, this.selectedPeople);
        } else {
            this.selectedPeople.add(selectedPeople);
            // When every person in contactList is selected, select-all becomes checked.
            if (isMulti && contactList != null && !contactList.isEmpty()
                    && containsAllPeople(contactList, this.selectedPeople)) {
                setAllSelected(true);
            }
        }

        if (initialSelected != null && this.selectedPeople != null) {
            initialSelected.clear();
            initialSelected.addAll(this.selectedPeople);
            contactAdapter.setSelectedList(initialSelected);
        }
        updateConfirmButton(this.selectedPeople);

        contactAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * The button is enabled with a label showing the count (for example 3 when three are
     * selected), or disabled with the default label when the list is empty.
     */
    private void updateConfirmButton(List<PhonePeople> data) {
        if (data != null && data.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);
            confirmButton.setFocusable(true);
            confirmButton.setText(getString(R.string.personcontactselect_btn_text_with_size, data.size()));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setClickable(false);
            confirmButton.setFocusable(false);
            confirmButton.setText(getString(R.string.personcontactselect_default_btnText));
        }
    }

    private void removePeople(PhonePeople people, List<PhonePeople> dataSource) {
        if (people == null || dataSource == null || dataSource.isEmpty()) {
            return;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            if (i < 0) {
                continue;
            }
            // After a removal, i is stepped back so the element that moved into index i is checked
            // too; every entry with the same number goes, so removing A from [A, A, B] leaves [B].
            if (people.getNumberFixed()
                    .equals(dataSource.get(i).getNumberFixed())) {
                dataSource.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns true as soon as every person is found, including when people is empty.
     */
    private boolean containsAllPeople(List<PhonePeople> people, List<PhonePeople> dataSource) {
        for (PhonePeople p : people) {
            if (!containsPeople(p, dataSource)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear search by fixed number; a null person or a null or empty source gives false.
     */
    private boolean containsPeople(PhonePeople people, List<PhonePeople> dataSource) {
        if (people == null || dataSource == null || dataSource.isEmpty()) {
            return false;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            if (people.getNumberFixed()
                    .equals(dataSource.get(i).getNumberFixed())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back during a search restores the header and clears the query instead of leaving; the
        // empty text makes the watcher search again with an empty query.
        if (isSearching) {
            searchClearButton.setVisibility(View.GONE);
            selectAllImage.setVisibility(View.VISIBLE);
            localTextView.setVisibility(View.VISIBLE);
            searchEdit.setText("");
            isSearching = false;
        } else {
            super.onBackPressed();
        }
    }
}
