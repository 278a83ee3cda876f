/*
 * Runs page calls as native operations and sends the answers back as script. parse reads the JSON
 * call, binds an OperationResponse to its callbackId, lets OperationFactory pick the operation
 * from the method name and the registered host objects, and completes the response unless the
 * operation went async. Replies and events are wrapped as JSON and evaluated through JS_RECEIVER.
 * Operations waiting for an Activity result stay in pending until they accept one, and release
 * drops all of this state.
 */
package com.galvonex.web.settings;

import com.galvonex.portal.js.operation.ConfigPortalOperation;
import com.galvonex.portal.js.operation.HeaderVisibilityHandler;
import com.galvonex.portal.js.operation.PortalActionHandler;
import android.app.Activity;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.ViewPortCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OperationFactory;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.web.ActivityResultHandler;
import com.galvonex.web.location.LocationOperation;
import com.galvonex.web.view.WebViewController;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JsBridge 的实现：按方法名用 OperationFactory 创建操作并执行，应答经
 * XuntongJSBridge.handleMessageFromNative 回到页面。非 async 的操作在 execute 返回后即应答。
 */
public class JsBridgeImpl implements JsBridge {

    /**
     * The guard skips the call when the page has no XuntongJSBridge, so no script error is raised.
     */
    private static final String JS_RECEIVER = "window.XuntongJSBridge && XuntongJSBridge.handleMessageFromNative(%s)";

    private final Activity activity;
    private final WebViewController webView;
    /**
     * Host objects passed to every operation; the typed map is one entry in this list.
     */
    private final List<Object> handlers = new ArrayList<>();
    private final Map<Class<?>, Object> typedHandlers = new HashMap<>();
    private final List<AbstractOperation> pending = new ArrayList<>();
    private ViewPortCallback viewPortCallback;
    private boolean released;

    public JsBridgeImpl(Activity activity, WebViewController webView) {
        this.activity = activity;
        this.webView = webView;
        // The list holds the map object itself, so entries put in later through registerHandler
        // are already in it.
        handlers.add(typedHandlers);
        // getLocation: 页面在首页(主界面)里为 home, 单独打开为 single
        handlers.add(new LocationOperation.FixedLocation(activity instanceof HomeMainFragmentActivity));
    }

    @Override
    public void parse(String data) {
        String callbackId = null;
        try {
            JSONObject call = new JSONObject(data);
            // optString yields "" for a missing callbackId, so the reply still goes out, with an
            // empty id.
            callbackId = call.optString("callbackId");
            String method = call.optString("method");
            OperationResponse resp = new OperationResponse(callbackId, this::sendResult);
            // resetViewPort is answered here without an operation, and it succeeds even when no
            // viewport callback is set.
            if ("resetViewPort".equals(method)) {
                if (viewPortCallback != null) {
                    viewPortCallback.onViewPortReset();
                }
                resp.success(null);
                return;
            }
            Object operation = OperationFactory.createOperation(activity, method, handlers.toArray());
            // Unknown methods get a failure reply that names the method.
            if (!(operation instanceof AbstractOperation)) {
                resp.fail("unsupported method: " + method);
                return;
            }
            AbstractOperation op = (AbstractOperation) operation;
            // Added before execute, so the operation can receive the result of an Activity it
            // starts.
            if (op instanceof ActivityResultHandler) {
                pending.add(op);
            }
            try {
                op.execute(new OperationContext(call.optJSONObject("params")), resp);
            } catch (Exception e) {
                resp.fail(e.getMessage());
                return;
            }
            // Async operations reply later through resp themselves.
            if (!resp.isAsync()) {
                resp.complete();
            }
        } catch (JSONException e) {
            WebLogHelper.log("JsBridge parse error: " + data);
        }
    }

    private void sendResult(String callbackId, String result) {
        if (released) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("callbackId", callbackId);
            // result must be JSON object text; otherwise the message goes out with only the
            // callbackId.
            message.put("responseData", new JSONObject(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluate(message);
    }

    private void evaluate(JSONObject message) {
        final String script = String.format(JS_RECEIVER, message.toString());
        // Evaluation is queued through post instead of being run in place.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateScript(script, null);
            }
        });
    }

    @Override
    public JsBridge registerHandlers(Object... handlers) {
        for (Object handler : handlers) {
            this.handlers.add(handler);
        }
        return this;
    }

    @Override
    public JsBridge registerHandler(Class<?> type, Object handler) {
        typedHandlers.put(type, handler);
        return this;
    }

    @Override
    public void bindPortalListeners(PortalActionHandler setListener, HeaderVisibilityHandler changeListener,
                                    ConfigPortalOperation.ConfigPortalCallback configCallback) {
        registerHandlers(setListener, changeListener, configCallback);
    }

    @Override
    public void onEvent(JsEvent event, Object data) {
        onEvent(event.name(), data);
    }

    @Override
    public void onEvent(String eventName, Object data) {
        if (released) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("eventName", eventName);
            // JSONObject and String data go in unchanged, null becomes {}, and other objects go
            // through Gson, so an object with field x = 1 becomes {"x":1}. If Gson renders the
            // value as an array, the parse fails and the event goes out without data.
            message.put("data", data instanceof JSONObject || data instanceof String ? data : data == null ? new JSONObject()
                    : new JSONObject(GsonHelper.getGson().toJson(data)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluate(message);
    }

    @Override
    public void setViewPortCallback(ViewPortCallback callback) {
        this.viewPortCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Loops over a copy so that operations can be removed inside the loop. An operation leaves
        // pending only when it returns true, so one that ignores a result keeps waiting.
        for (AbstractOperation op : new ArrayList<>(pending)) {
            if (((ActivityResultHandler) op).onActivityResult(requestCode, resultCode, intent)) {
                pending.remove(op);
            }
        }
    }

    @Override
    public void release() {
        // The flag makes later sendResult and onEvent calls return early, and the lists are
        // emptied so that operations and host objects are no longer held.
        released = true;
        handlers.clear();
        typedHandlers.clear();
        pending.clear();
    }
}
