package com.galvonex.router.handlers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenix.android.util.SchemeUtil;
import com.galvonex.framework.router.RouterCallbackHolder;
import com.galvonex.framework.router.RouterHandler;

import java.util.HashSet;
import java.util.Set;

public class LocalRouteHandler implements RouterHandler {

    private Set<String> localHosts = new HashSet<>();

    public LocalRouteHandler() {
        localHosts.add("cloudhub://local");
        localHosts.add("cloudhub://chat");
        localHosts.add("cloudhub://personalsetting");
        localHosts.add("cloudhub://start");
        localHosts.add("cloudhub://invite");
        localHosts.add("cloudhub://voiceMeeting");
        localHosts.add("cloudhub://createvoicemeeting");
        localHosts.add("cloudhub://createCallMeeting");
        localHosts.add("cloudhub://callMeeting");
        localHosts.add("cloudhub://personinfo");
        localHosts.add("cloudhub://filepreview");
        localHosts.add("cloudhub://enterpriseAuth");
        localHosts.add("cloudhub://orglist");
        localHosts.add("cloudhub://appDetail");
        localHosts.add("cloudhub://lightapp");
        localHosts.add("cloudhub://freecall");
        localHosts.add("cloudhub://createTeam");
        localHosts.add("cloudhub://groupfile");
        localHosts.add("cloudhub://live");
        localHosts.add("cloudhub://liveReservation");
        localHosts.add("cloudhub://chatdetail");
        localHosts.add("cloudhub://jointoforward");

        localHosts.add("cloudhub://photoapp");
        localHosts.add("cloudhub://takephotoapp");
        localHosts.add("cloudhub://videoapp");
        localHosts.add("cloudhub://myfileapp");
        localHosts.add("cloudhub://enterprisedisk");
        localHosts.add("cloudhub://atapp");
        localHosts.add("cloudhub://locationapp");
        localHosts.add("cloudhub://voicemeetingapp");
        localHosts.add("cloudhub://smsnotifyapp");
        localHosts.add("cloudhub://tracelessapp");
        localHosts.add("cloudhub://liveapp");
        localHosts.add("cloudhub://recognizeqrcodeandbizcard");
        localHosts.add("cloudhub://xiaoyun");

        localHosts.add("cloudhub://todonotice");
        localHosts.add("cloudhub://search");


    }

    @Override
    public boolean supportUrl(String url) {
        // A null or empty URL is never claimed.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = url;
        // Everything from the first "?" on is dropped before the set lookup.
        if (url.contains("?")) {
            host = url.substring(0, url.indexOf("?"));
        }
        return localHosts.contains(host);
    }

    @Override
    public void execRoute(Context context, String url, int flags, Bundle extras, String callbackId) {
        // The id goes through the holder, not as an argument, and is set before handleScheme runs.
        RouterCallbackHolder.setCallbackId(callbackId);
        SchemeUtil.handleScheme(context, url, null);
    }
}
