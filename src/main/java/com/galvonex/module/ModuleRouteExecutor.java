/*
 * Routes a module key with a Bundle of arguments and reports the outcome through a RouteCallback.
 * execute validates its input and, when an openId is given, first resolves persons through
 * SubstitutionPersonInfoRequest on the network. routeWithPersons then writes the person ids into
 * the bundle and either navigates the route or, for the create-group key, creates a group and
 * opens its chat. Failures at each step reach the callback as onError.
 */
package com.galvonex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.util.AndroidUtils;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseResponse;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.callback.ResponseCallback;
import com.mlfjnp.yzj.R;
import com.galvonex.common.util.CollectionUtils;
import com.galvonex.framework.router.RouteBuilder;
import com.galvonex.framework.router.Router;
import com.galvonex.module.sdk.route.RouteCallback;
import com.galvonex.module.sdk.route.RouteExecutor;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.router.RouteLauncher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Description：路由执行器
 */
public class ModuleRouteExecutor implements RouteExecutor {
    @Override
    public synchronized boolean execute(final Context context, final String moduleKey, final Bundle bundle, final RouteCallback callback) {
        // Both a module key and a bundle are required; otherwise the callback gets onError and
        // false is returned.
        if (TextUtils.isEmpty(moduleKey) || bundle == null) {
            Log.w("RouteExecutor", "ModuleRouteExecutor execute 数据异常！");
            if (callback != null) {
                callback.onError("uri is null or bundle data is null！");
            }
            return false;
        }
        Log.d("RouteExecutor", bundle.toString());
        String oid = bundle.getString("openId");
        // With an openId, persons are fetched asynchronously and routing happens later on the main
        // thread. true is returned at once, so it means the route was accepted, not completed. The
        // synchronized lock covers only this synchronous part.
        if (!TextUtils.isEmpty(oid)) {
            SubstitutionPersonInfoRequest request = new SubstitutionPersonInfoRequest(oid);
            NetworkClient.getInstance().rxRequest(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<List<PersonDetail>>>() {
                        @Override
                        public void accept(Response<List<PersonDetail>> response) throws Exception {
                            // A failed response or an empty person list ends with onError; once an
                            // openId was given, routing never continues without persons.
                            if (!response.isSuccess() || CollectionUtils.isEmpty(response.getResult())) {
                                if (callback != null) {
                                    callback.onError("获取人员数据失败！");
                                }
                                return;
                            }
                            routeWithPersons(context, moduleKey, bundle, response.getResult(), callback);
                        }
                    });
        } else {
            routeWithPersons(context, moduleKey, bundle, null, callback);
        }
        return true;
    }

    private void routeWithPersons(Context context, String moduleKey, Bundle bundle, List<PersonDetail> persons, RouteCallback callback) {
        // One person is stored as "userId" and several as a "personIds" array, e.g. ids a and b
        // give ["a","b"]. A single resolved person is not put under personIds, so createGroup then
        // reports an error unless the bundle already held personIds.
        if (!CollectionUtils.isEmpty(persons)) {
            int size = persons.size();
            if (size == 1) {
                bundle.putString("userId", persons.get(0).id);
            } else {
                String[] personIds = new String[persons.size()];
                for (int i = 0; i < persons.size(); i++) {
                    personIds[i] = persons.get(i).id;
                }
                bundle.putStringArray("personIds", personIds);
            }
        }
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity forward and
        // finishes the activities above it. The builder is navigated only for keys other than the
        // create-group one.
        RouteBuilder routeBuilder = Router.build(context, moduleKey).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withBundle(bundle);
        if ("cloudhub://createGroup".equals(moduleKey)) {
            createGroup(context, bundle, callback);
        } else {
            routeBuilder.navigate();
            if (callback != null) {
                // Ordinary routes report success with an empty bundle right after navigate.
                callback.onSuccess(new Bundle());
            }
        }
    }

    private void createGroup(Context context, Bundle bundle, RouteCallback callback) {
        // A missing or empty id array ends with onError before any request is sent.
        String[] personIds = bundle.getStringArray("personIds");
        if (personIds == null || personIds.length == 0) {
            if (callback != null) {
                callback.onError("获取人员数据失败！");
            }
            return;
        }
        String groupName = bundle.getString("groupName");
        CreateGroupRequest gReq = new CreateGroupRequest();
        CreateGroupResponse ugReq = new CreateGroupResponse();
        gReq.setGroupName(groupName);
        // The same ids go into both the request and the response object handed to HttpRemoter.
        for (String uid : personIds) {
            gReq.addPersonId(uid);
            ugReq.addPersonId(uid);
        }
        // This cast requires the context to be an Activity.
        HttpRemoter.send((Activity) context, gReq, ugReq, new ResponseCallback() {
            @Override
            public void onResult(Object result) {
                BaseResponse ret = (BaseResponse) result;
                if (ret.isSuccess()) {
                    Group group = ((CreateGroupResponse) ret).getGroup();
                    // The new group's id and name are added to the caller's bundle, which both
                    // opens the chat route and is returned through onSuccess.
                    bundle.putString("groupId", group.groupId);
                    bundle.putString("title", group.groupName);
                    RouteLauncher.openRoute(context, "cloudhub://chat/activity", bundle);
                    if (callback != null) {
                        callback.onSuccess(bundle);
                    }
                } else {
                    // On failure, a toast shows the localized message plus the server error, and
                    // the same text goes to onError.
                    AndroidUtils.toast(AndroidUtils.getString(R.string.personcontact_select_create_fail)
                            + ret.getError());
                    if (callback != null) {
                        callback.onError(AndroidUtils.getString(R.string.personcontact_select_create_fail)
                                + ret.getError());
                    }
                }
            }
        });
    }
}
