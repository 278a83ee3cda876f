/*
 * Shows the user's public-account subscriptions as a four-column grid and keeps them in step with
 * the server. loadSubscriptions reads accounts from the local cache on a background task and posts
 * the result to mHandler. mHandler rebuilds the shared entries list that the adapter renders.
 * syncPublicAccounts fetches the account list on a network executor, plus details for ids known
 * only locally, replaces PersonStore's contents and then asks the handler to reload from the
 * cache. Tapping a tile opens a chat, the account info page or the add screen; the last two report
 * back through onActivityResult, which reloads the grid.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.network.NetworkCallHelper;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.NewSubscriptionAdapter;
import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.ResourceUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.api.PublicAccountInfoRequest;
import com.dornemex.eas.eclite.message.api.PublicAccountListRequest;
import com.dornemex.eas.eclite.message.api.PublicAccountResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.melvenix.android.data.entity.SubscriptionItem;
import com.mlfjnp.yzj.R;
import com.galvonex.log.Logger;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.imsdk.concurrent.ImExecutors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class PublicSubscriptionActivity extends SwipeBackActivity {

    /**
     * Created in initRecyclerView before any load starts, because every handler case that calls
     * notifyDataSetChanged needs it to exist.
     */
    private NewSubscriptionAdapter adapter;
    /**
     * Holds -1 until loadSubscriptions runs. Each call overwrites it, so only the most recent
     * cache task can be cancelled in onDestroy.
     */
    private int taskId = -1;
    /**
     * Handed to the adapter once and afterwards only cleared and refilled, never reassigned. The
     * span lookup also reads it by position, so it must match what the adapter shows.
     */
    private List<SubscriptionItem> entries = new ArrayList<>();
    private Activity activity = this;
    /**
     * Built while the activity is constructed, so it runs on the thread that created the activity.
     * Background callbacks post here so that entries and the adapter are only changed on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    adapter.notifyDataSetChanged();
                    break;
                // msg.obj is the non-empty person list that loadSubscriptions' onSuccess found in
                // the cache.
                case 17:
                    @SuppressWarnings("unchecked")
                    List<PersonDetail> list = (List<PersonDetail>) msg.obj;
                    populateEntries(list);
                    break;
                // Sent after a server sync has replaced PersonStore, so the grid is rebuilt from
                // the fresh cache.
                case 18:
                    loadSubscriptions();
                    break;
                // The cache returned no accounts, so the grid falls back to the first title row
                // plus the add tile.
                case 19:
                    entries.clear();
                    addSubscriptionHeaders();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Appends the same title row and add tile, in the same order, that populateEntries puts at the
     * top of a filled grid. An empty grid therefore starts out like a filled one.
     */
    private void addSubscriptionHeaders() {
        SubscriptionItem myPublicSubscription = new SubscriptionItem();
        myPublicSubscription.setTitle(ResourceUtils.getString(R.string.i_subscript));
        myPublicSubscription.setType(0);
        entries.add(myPublicSubscription);

        SubscriptionItem addSubscription = new SubscriptionItem();
        addSubscription.setImageResource(R.drawable.subscription_plus_normal);
        addSubscription.setTitle(ResourceUtils.getString(R.string.ext_170));
        entries.add(addSubscription);
    }

    /**
     * Splits accounts by canUnsubscribe: 1 goes to the user's own section and any other value to
     * the company section. For example, two own accounts and one company account give six entries:
     * title, own, own, add tile, company title, company.
     */
    private void populateEntries(List<PersonDetail> list) {
        entries.clear();
        List<PersonDetail> mySubscription = new ArrayList<>();
        List<PersonDetail> companySubscription = new ArrayList<>();
        for (PersonDetail person : list) {
            if (person.canUnsubscribe == 1) {
                mySubscription.add(person);
            } else {
                companySubscription.add(person);
            }
        }

        SubscriptionItem myPublicSubscription = new SubscriptionItem();
        myPublicSubscription.setTitle(ResourceUtils.getString(R.string.i_subscript));
        myPublicSubscription.setType(0);
        entries.add(myPublicSubscription);

        for (PersonDetail subscription : mySubscription) {
            SubscriptionItem item = new SubscriptionItem();
            item.setType(1);
            item.setPersonDetail(subscription);
            entries.add(item);
        }

        SubscriptionItem addSubscription = new SubscriptionItem();
        addSubscription.setImageResource(R.drawable.subscription_plus_normal);
        addSubscription.setTitle(ResourceUtils.getString(R.string.ext_170));
        entries.add(addSubscription);

        // The company title row is added only when at least one account is not removable by the
        // user.
        if (companySubscription.size() > 0) {
            SubscriptionItem myComSubscription = new SubscriptionItem();
            myComSubscription.setTitle(ResourceUtils.getString(R.string.company_subscript));
            myComSubscription.setType(0);
            entries.add(myComSubscription);

            for (PersonDetail subscription : companySubscription) {
                SubscriptionItem item = new SubscriptionItem();
                item.setType(1);
                item.setPersonDetail(subscription);
                entries.add(item);
            }
        }

        // Called on the handler's thread, after the list is fully rebuilt, so the adapter never
        // sees a half-filled list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up a cached conversation group on the local executor, then returns to the UI thread to
     * start the chat. An existing group conversation is preferred over opening a new single chat.
     */
    private void openPersonChat(final PersonDetail person) {
        ImExecutors.getLocalExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Group group = Cache.getGroupByPersonId(person.id);
                PublicSubscriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (group != null) {//direct to group
                            openGroupChat(group);
                        } else {
                            openSingleChat(person);
                        }
                    }
                });
            }
        });
    }

    /**
     * userId is passed only for a single-participant group. For groupType below 2, hasOpened is
     * read from the first participant; for 2 and above it is forced to true.
     */
    private void openGroupChat(Group group) {
        Intent intent = new Intent();
        intent.setClass(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        if (group.groupType >= 2) {
            intent.putExtra("hasOpened", true);
        } else {
            intent.putExtra("hasOpened", group.paticipant.get(0).hasOpened());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }


    /**
     * Does nothing for a null person or a negative hasOpened. Request code 16 makes a RESULT_OK
     * answer reload the grid.
     */
    private void openPublicInfo(PersonDetail person) {
        if (person == null || person.hasOpened < 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(PublicSubscriptionActivity.this, PublicInfoActivity.class);
        intent.putExtra("userId",person.id);
        intent.putExtra("header", person);
        startActivityForResult(intent, 16);
    }

    private void openSingleChat(PersonDetail person) {
        Intent intent = new Intent();
        intent.putExtra("userId", person.id);
        intent.putExtra("header", person);
        intent.putExtra("title", person.name);
        intent.putExtra("hasOpened", person.hasOpened());
        intent.putExtra("defaultPhone", person.defaultPhone);
        // The menu is cast to Serializable because putExtra needs a Serializable or Parcelable
        // value.
        intent.putExtra("menu", (Serializable) person.menu);
        intent.setClass(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }


    /**
     * The recycler view and adapter are set up first, so handler messages always find an adapter.
     * The cached list then shows at once, before the slower server sync finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_act_public_subscription);
        initActionBar(this);

        initRecyclerView();
        loadSubscriptions();
        syncPublicAccounts();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setRightBtnStatus(View.VISIBLE);
        getTitleBar().setRightBtnText(R.string.webview_refresh);
        getTitleBar().setTopTitle(R.string.ext_561);
        getTitleBar().setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleBar().setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncPublicAccounts();
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(PublicSubscriptionActivity.this, 4);
        // Title rows fill all 4 columns and every other item takes one cell. For example, five
        // account tiles under a title fill one row and one cell of the next.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = -1;
                if (entries.get(position).isHeader()) {
                    spanSize = 4;
                } else {
                    spanSize = 1;
                }
                return spanSize;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewSubscriptionAdapter();
        adapter.setData(entries);
        adapter.setOnItemClickListener(new NewSubscriptionAdapter.OnItemClickListener() {
            @Override
            public void onPersonClick(PersonDetail item) {
                // Only subscribed accounts open a chat.
                if (item.isPubAccSubscribed()) {
                    openPersonChat(item);
                } else { // 未订阅打开公共帐号信息页
                    openPublicInfo(item);
                }
            }

            @Override
            public void onAddClick() {
                Intent intent = new Intent();
                intent.setClass(PublicSubscriptionActivity.this, AddPublicSubscriptionActivity.class);
                // Request code 17 lets onActivityResult reload the grid after a subscription is
                // added.
                PublicSubscriptionActivity.this.startActivityForResult(intent, 17);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
        // Cancels the cache task still recorded in taskId. Only a positive id is treated as a task
        // that was actually started.
        if (taskId > 0) {
            NetworkCallHelper.getInstance().getTaskManager().cancel(taskId, true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the info page (16) and the add screen (17) trigger a cache reload only on
        // RESULT_OK. No server sync is done here.
        if (requestCode == 16 || requestCode == 17) {
            if (Activity.RESULT_OK == resultCode) {
                loadSubscriptions();
            }
        }
    }

    /**
     * doInBackground stores the cached list in the callback's own field, and onSuccess decides
     * between message 17 and 19 from it. A failure is ignored, so the grid keeps whatever it
     * showed before.
     */
    private void loadSubscriptions() {
        NetworkCallHelper.NetworkCallback<Object> callback = new NetworkCallHelper.NetworkCallback<Object>() {

            List<PersonDetail> persons;

            @Override
            public void doInBackground(Object o) throws AbsException {
                persons = Cache.loadPublicAccounts(0);
            }

            @Override
            public void onSuccess(Object o) {
                if (null != persons && persons.size() > 0) {
                    mHandler.obtainMessage(17, persons).sendToTarget();
                } else {
                    mHandler.obtainMessage(19).sendToTarget();
                }
            }

            @Override
            public void onFail(Object o, AbsException e) {
            }
        };
        taskId = NetworkCallHelper.runTask(null, callback);
    }

    /**
     * A second request is sent only for ids found in the local group table but missing from the
     * list response. For example, if the list returns a and b and the table holds a, b and c,
     * details are fetched for ["c"] alone. PersonStore is replaced only when no second request was
     * needed or it succeeded. Otherwise the old data stays and a toast shows the error. The
     * loading dialog is dismissed on the UI thread in every branch.
     */
    private void syncPublicAccounts() {
        LoadingDialogHelper.getInstance().showLoading(this, null, true, true);
        ImExecutors.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final PublicAccountListRequest publicAccountListRequest = new PublicAccountListRequest();
                final PublicAccountResponse publicAccountListResponse = new PublicAccountResponse();
                NetSender.send(publicAccountListRequest, publicAccountListResponse);

                if (publicAccountListResponse.isSuccess()) {
                    Set<String> part1Ids = extractPersonIds(publicAccountListResponse);
                    Logger.info("yzj-im", "PublicSubscriptionActivity rGPAL publicAccountList succ, returned ids=" + part1Ids);
                    boolean needReq2 = false;
                    boolean req2Succeeded = false;
                    List<PersonDetail> part2List = null;
                    Set<String> xtIdsInGroupTable = XTMessageDataHelper.getXtIdsInGroupTable();
                    if (xtIdsInGroupTable != null) {
                        // After this the set holds only ids known locally but absent from the
                        // server's list.
                        xtIdsInGroupTable.removeAll(part1Ids);
                        if (!xtIdsInGroupTable.isEmpty()) {
                            Logger.info("yzj-im", "PublicSubscriptionActivity rGPAL xtIdsInGroupTable.removeAll(part1Ids)=" + xtIdsInGroupTable + ", set needReq2 to true");
                            needReq2 = true;
                            JSONArray ids = new JSONArray();
                            for (String id : xtIdsInGroupTable) {
                                ids.put(id);
                            }
                            PublicAccountInfoRequest publicAccountInfoRequest = new PublicAccountInfoRequest();
                            publicAccountInfoRequest.ids = ids.toString();
                            final PublicAccountResponse publicAccountsInfoResponse = new PublicAccountResponse();
                            NetSender.send(publicAccountInfoRequest, publicAccountsInfoResponse);
                            if (publicAccountsInfoResponse.isSuccess()) {
                                part2List = publicAccountsInfoResponse.persons;
                                Logger.info("yzj-im", "PublicSubscriptionActivity rGPAL publicAccountsInfo succ, returned ids=" + extractPersonIds(publicAccountsInfoResponse));
                                req2Succeeded = true;
                            } else {
                                Logger.info("yzj-im", "PublicSubscriptionActivity rGPAL publicAccountsInfo fail, err=" + publicAccountsInfoResponse.getError());
                                PublicSubscriptionActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, publicAccountsInfoResponse.getError(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                    // A failed second request skips the swap, so the store is never left with only
                    // part of the accounts.
                    if (!needReq2 || req2Succeeded) {
                        Logger.info("yzj-im", "PublicSubscriptionActivity rGPAL, swap data and refresh ui");
                        // The store is cleared before both lists are saved, so accounts the server
                        // no longer returns disappear. Message 18 then rebuilds the grid from the
                        // new cache.
                        PersonStore.getInstance().clear();
                        PersonStore.getInstance().savePersons(publicAccountListResponse.persons, false);
                        PersonStore.getInstance().savePersons(part2List, false);
                        mHandler.obtainMessage(18).sendToTarget();
                        AnalyticsUtils.trackEvent("contact_pubacc_refresh");
                    }

                    // The dialog is dismissed whether or not the swap happened.
                    PublicSubscriptionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogHelper.getInstance().dismissLoading();
                        }
                    });
                } else {
                    Logger.info("yzj-im", "PublicSubscriptionActivity rGPAL publicAccountList fail, err=" + publicAccountListResponse.getError());

                    PublicSubscriptionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogHelper.getInstance().dismissLoading();
                            Toast.makeText(activity, publicAccountListResponse.getError(), Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            }
        });
    }

    /**
     * Collects the non-empty ids of the non-null persons in a response. A null person list gives
     * an empty set, and duplicate ids collapse into one entry.
     */
    private Set<String> extractPersonIds(PublicAccountResponse result) {
        Set<String> ids = new HashSet<>();
        if (result.persons != null) {
            for (PersonDetail pd : result.persons) {
                if (pd != null && !TextUtils.isEmpty(pd.id)) {
                    ids.add(pd.id);
                }
            }
        }
        return ids;
    }
}
