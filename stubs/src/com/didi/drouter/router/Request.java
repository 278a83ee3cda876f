// Stand-in for DRouter's Request: finds the target registered for the uri and starts it. A
// handler gets the request, an Activity is started with the extras (flags and animation taken
// from the DRouter_start_activity_* extras), a View is created and handed back in the Result.
package com.didi.drouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;

public class Request {

    private final Uri uri;
    private final Bundle extra = new Bundle();
    private Context context;

    public Request(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getExtra() {
        return extra;
    }

    public Request putExtras(Bundle bundle) {
        if (bundle != null) {
            extra.putAll(bundle);
        }
        return this;
    }

    public void start(Context context) {
        start(context, null);
    }

    public void start(Context context, RouterCallback callback) {
        this.context = context;
        Result result = new Result();
        Object target = DRouter.findRoute(uri);
        // Only handler, Activity and View targets are started here, with no interceptors run
        // first; DRouter also routes Fragment targets, which this stub never creates, and a uri
        // with no route falls through to the callback with an empty Result.
        if (target instanceof IRouterHandler) {
            ((IRouterHandler) target).handle(this, result);
        } else if (target instanceof Class && Activity.class.isAssignableFrom((Class<?>) target)) {
            startActivity((Class<?>) target, callback);
        } else if (target instanceof Class && View.class.isAssignableFrom((Class<?>) target)) {
            try {
                result.view = (View) ((Class<?>) target).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create view for " + uri, e);
            }
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void startActivity(Class<?> activityClass, RouterCallback callback) {
        Intent intent = new Intent(context, activityClass);
        intent.setData(uri);
        intent.putExtras(extra);
        intent.addFlags(extra.getInt("DRouter_start_activity_flags"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (callback instanceof RouterCallback.ActivityCallback && context instanceof FragmentActivity) {
            HolderFragment holder = new HolderFragment();
            holder.intent = intent;
            holder.callback = (RouterCallback.ActivityCallback) callback;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(holder, "drouter_holder").commitNowAllowingStateLoss();
        } else {
            context.startActivity(intent);
        }
        int[] anim = extra.getIntArray("DRouter_start_activity_animation");
        if (anim != null && anim.length == 2 && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(anim[0], anim[1]);
        }
    }

    /**
     * Starts the activity for a result and hands the result to the ActivityCallback.
     */
    public static class HolderFragment extends Fragment {
        Intent intent;
        RouterCallback.ActivityCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            callback.onActivityResult(resultCode, data);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
