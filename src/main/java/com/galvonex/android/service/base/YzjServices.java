/*
 * Process-wide registry that maps a service name to its IYzjProvider and hands out services. init
 * stores the application context. The first getService then lazily parses the manifest through
 * ManifestParser, calls applyOptions on each provider and registers it under getServiceName. init
 * has to run before any getService, which otherwise throws.
 */
package com.galvonex.android.service.base;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局的服务类的管理类 提供了通过ServiceName与具体的service的映射关系
 */
public final class YzjServices {
    private static final String TAG = "a";
    private Context appContext = null;

    private volatile boolean initialized = false;
    /**
     * Static and shared by every caller; it is filled once under the class lock, and a later
     * provider with the same service name replaces an earlier one.
     */
    private final static Map<String, IYzjProvider> providers = new ConcurrentHashMap<>();
    private static volatile YzjServices instance = null;

    private YzjServices() {

    }

    /**
     * 这个的调用时机 要在具体的provider的调用之前
     *
     * @param context 使用上下文的Context.getApplicationContext()
     */
    public void init(Context context) {
        if (context != null) {
            // A null context leaves any earlier context in place.
            this.appContext = context.getApplicationContext();
        }
    }

    public static YzjServices getInstance() {

        if (instance == null) {
            synchronized (YzjServices.class) {
                if (instance == null) {
                    instance = new YzjServices();
                }
            }
        }
        return instance;
    }

    public <E extends IYzjService> E getService(String serviceName) {
        if (appContext == null) {
            Log.e(TAG, "getService YzjServices is not init!");
            throw new IllegalArgumentException("YzjServices is not init!");
        }
        // Double-checked with the volatile flag so the manifest is parsed once even when several
        // threads call together; calling init again later does not trigger a new parse.
        if (!initialized) {
            synchronized (YzjServices.class) {
                if (!initialized) {
                    ManifestParser parser = new ManifestParser(appContext);
                    List<IYzjProvider> allProviders = parser.getProviders();
                    for (IYzjProvider provider : allProviders) {
                        provider.applyOptions(appContext);
                        providers.put(provider.getServiceName(), provider);
                    }
                    initialized = true;
                }
            }

        }
        IYzjService yzjService = null;
        IYzjProvider provider = providers.get(serviceName);
        // An unknown name only logs a warning, and null is returned.
        if (provider == null) {
            Log.w(TAG, "name = " + serviceName + " provider==null");
        } else {
            try {
                yzjService = provider.newService(appContext);
            } catch (ClassCastException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }

        }
        // The cast to E is unchecked, so asking for the wrong type surfaces as a
        // ClassCastException where the caller assigns the result.
        return (E) yzjService;
    }
}
