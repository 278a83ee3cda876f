/*
 * Sends a RemoveAppRequest for an app and reports the outcome to every registered ModelCallback.
 * On success each callback gets onAppChanged with the entity passed in; on failure it gets
 * onError2 with the error message. Callbacks are kept in a list without duplicates and are
 * notified from a copy of it, so they may unregister while being notified.
 */
package com.galvonex.appcenter.model;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.RemoveAppRequest;
import com.galvonex.room.appcenter.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧应用中心对应用的操作（移除），结果通知给已注册的回调
 */
public class AppCenterModelOld {

    public interface ModelCallback {
        void onResult(Object listener);

        void onAppChanged(AppEntity appEntity);

        void onError2(String message);
    }

    private final List<ModelCallback> callbacks = new ArrayList<>();

    public void register(ModelCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(ModelCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * appId addresses the request, while appEntity is only held so it can be handed back to
     * callbacks on success.
     */
    public void deleteApp(String appId, final AppEntity appEntity) {
        NetworkClient.getInstance().enqueue(new RemoveAppRequest(appId, new Response.Listener<Void>() {
            @Override
            protected void onSuccess(Void v) {
                for (ModelCallback callback : new ArrayList<>(callbacks)) {
                    callback.onAppChanged(appEntity);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                for (ModelCallback callback : new ArrayList<>(callbacks)) {
                    callback.onError2(e.getErrorMessage());
                }
            }
        }));
    }
}
