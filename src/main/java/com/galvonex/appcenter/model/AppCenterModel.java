/*
 * Fetches the enterprise's available apps with SearchManageAppRequest and broadcasts the result to
 * every registered DataListener. A listener must register before loadData to receive that load's
 * response. On success each listener gets onDataLoaded then onLoadFinished; on failure it gets
 * only onLoadFinished.
 */
package com.galvonex.appcenter.model;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.SearchManageAppRequest;
import com.galvonex.room.appcenter.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业可用应用（应用市场）的数据，加载结果通知给已注册的监听者
 */
public class AppCenterModel {

    public interface DataListener {
        void onDataLoaded(List<AppEntity> apps);

        void onLoadFinished();
    }

    private final List<DataListener> listeners = new ArrayList<>();

    public void register(DataListener listener) {
        // The contains check keeps a listener from being added twice, which would deliver each
        // result to it twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(DataListener listener) {
        listeners.remove(listener);
    }

    /**
     * 失败时只通知 onLoadFinished，界面保留原有列表
     */
    public void loadData() {
        NetworkClient.getInstance().enqueue(new SearchManageAppRequest(new Response.Listener<List<AppEntity>>() {
            @Override
            protected void onSuccess(List<AppEntity> apps) {
                // Iterating over a copy lets a listener unregister from inside its callback
                // without a ConcurrentModificationException.
                for (DataListener listener : new ArrayList<>(listeners)) {
                    listener.onDataLoaded(apps);
                    listener.onLoadFinished();
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                for (DataListener listener : new ArrayList<>(listeners)) {
                    listener.onLoadFinished();
                }
            }
        }));
    }
}
