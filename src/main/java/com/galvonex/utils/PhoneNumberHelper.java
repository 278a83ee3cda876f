/*
 * Requests a person's full phone number from the server and delivers the response on the main
 * thread.
 */
package com.galvonex.utils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 号码被打码(含 ****)时向服务端取完整号码
 */
public class PhoneNumberHelper {

    /**
     * 结果在主线程交给 consumer, 结果为完整号码
     */
    public static void fetchPhoneNumber(Consumer<Response<String>> consumer, final String personId) {
        // A POST to a path that UrlUtils makes absolute; the parameters come from getParams below.
        Request<String> request = new Request<String>(Request.Method.POST, UrlUtils.getFullUrl("openaccess/user/getPhoneNumber"), null) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("personId", personId);
                return params;
            }

            @Override
            protected String parse(String data) {
                // Keeps the response body as it is, so the consumer's Response carries the raw
                // server text.
                return data;
            }
        };
        // Failures only print their stack trace; the consumer is not called then.
        NetworkClient.getInstance().toObservable(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }
}
