// Stand-in for DRouter's DRouter: builds page requests and service loaders over an in-process
// route table; routes and services are registered at run time instead of by the annotation plugin.
package com.didi.drouter.api;

import android.net.Uri;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.service.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DRouter {

    private static final Map<String, Object> routes = new HashMap<>();
    private static final Map<Class<?>, List<Object>> services = new HashMap<>();

    public static Request build(String uri) {
        return new Request(Uri.parse(uri == null ? "" : uri));
    }

    public static <T> ServiceLoader<T> build(Class<T> serviceClass) {
        return new ServiceLoader<>(serviceClass);
    }

    /**
     * Registers a handler for a uri (scheme, host and path; any query is ignored). As with the
     * annotation's regex form, ".*" in the uri matches any text (e.g. "cloudhub://.*").
     */
    public static void register(String uri, IRouterHandler handler) {
        routes.put(key(Uri.parse(uri)), handler);
    }

    /**
     * Registers an Activity or View class for a uri, as the @Router annotation does.
     */
    public static void register(String uri, Class<?> target) {
        routes.put(key(Uri.parse(uri)), target);
    }

    public static synchronized <T> void register(Class<T> serviceClass, T service) {
        List<Object> list = services.get(serviceClass);
        if (list == null) {
            list = new ArrayList<>();
            services.put(serviceClass, list);
        }
        list.add(service);
    }

    /**
     * The route registered for exactly this uri, else the first regex route that matches it.
     */
    public static Object findRoute(Uri uri) {
        String key = key(uri);
        Object target = routes.get(key);
        if (target == null) {
            for (Map.Entry<String, Object> e : routes.entrySet()) {
                if (e.getKey().contains(".*") && key.matches(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return target;
    }

    public static synchronized List<Object> findServices(Class<?> serviceClass) {
        List<Object> list = services.get(serviceClass);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static String key(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        return uri.getScheme() == null ? path : uri.getScheme() + "://" + uri.getHost() + path;
    }
}
