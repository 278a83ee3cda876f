/*
 * Runs Request objects over HttpURLConnection through one shared instance. Background sends go
 * through enqueue(request, future): it assigns a numeric tag, keeps the request in pending, and
 * runs perform on a four-thread pool. On the main thread it then hands the result to the listener
 * and completes any RequestFuture. Synchronous calls run perform on the caller's thread, and the
 * Observable helpers wrap one path or the other. perform wraps sendOverHttp and, on a 401 for a
 * signed-in token, starts the home screen's kick-out once per token.
 */
package com.galvonex.networksdk.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galvonex.context.AppContextProvider;
import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.networksdk.exception.CanceledException;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

/**
 * Sends requests over HTTP. The asynchronous calls run on a pool of background threads and call
 * the request's listener on the main thread; the synchronous ones run on the calling thread,
 * return the Response and also call the listener on the main thread.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();
    /**
     * Applies to both the connect timeout and the read timeout, so one request can wait up to 30 s
     * for each.
     */
    private static final int TIMEOUT_MS = 30_000;

    /**
     * Four threads: a fifth background request waits in the executor's queue until one of them is
     * free.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps tag to request for cancel(); enqueue adds each entry, and it is removed on the main
     * thread at delivery or by cancel.
     */
    private final Map<String, Request<?>> pending = new ConcurrentHashMap<>();
    /**
     * Tags count up from 1 and are given out as decimal strings.
     */
    private final AtomicInteger nextTag = new AtomicInteger();
    /**
     * The last token that started a kick-out; volatile for reads, and written only inside the
     * synchronized claimKickOut.
     */
    private volatile String kickedOutToken;

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public static NetworkClient instance() {
        return INSTANCE;
    }

    /**
     * Sends in the background; returns the tag that cancel() takes.
     */
    public <T> String enqueue(Request<T> request) {
        return enqueue(request, null);
    }

    /**
     * async true sends in the background, false on the calling thread; returns the request's tag.
     */
    public <T> String enqueue(boolean async, Request<T> request) {
        if (async) {
            return enqueue(request);
        }
        // Runs on this thread and blocks until the response is in; the listener still receives it
        // later on the main thread.
        execute(request);
        return request.getTag();
    }

    public <T> String executeForString(Request<T> request) {
        return enqueue(request);
    }

    public <T> RequestFuture<T> send(Request<T> request) {
        RequestFuture<T> future = new RequestFuture<>();
        enqueue(request, future);
        return future;
    }

    /**
     * Sent at once; the returned Observable replays the one Response to every subscriber.
     */
    public <T> Observable<Response<T>> sendRequest(Request<T> request) {
        ReplaySubject<Response<T>> subject = ReplaySubject.create();
        RequestFuture<T> future = new RequestFuture<>();
        // Once the future is completed with the response, this callback pushes that single
        // response and completes, so a subscriber who arrives after delivery still gets it from
        // the replay.
        future.setCallback(response -> {
            subject.onNext(response);
            subject.onComplete();
        });
        enqueue(request, future);
        return subject;
    }

    /**
     * async true sends in the background, false on the calling thread.
     */
    public <T> void executeWithFlag(boolean async, Request<T> request) {
        if (async) {
            enqueue(request);
        } else {
            execute(request);
        }
    }

    public <T> Response<T> execute(Request<T> request) {
        // The HTTP call runs right here. On the main thread HttpURLConnection fails with
        // NetworkOnMainThreadException, which sendOverHttp turns into a NetworkException.
        Response<T> response = perform(request);
        // The response is returned at once, while the listener runs later in a main-thread post.
        handleResponse(request, response, true);
        return response;
    }

    public <T> Response<T> executeSync(Request<T> request) {
        // Skips handleResponse, so the listener is never called and only the return value carries
        // the result.
        return perform(request);
    }

    public <T> Response<T> performRequest(Request<T> request) {
        return execute(request);
    }

    /**
     * Cold: each subscription sends the request once more, on the io scheduler.
     */
    public <T> Observable<Response<T>> observe(Request<T> request) {
        // Each subscription runs execute again, so two subscribers send two HTTP requests and the
        // listener fires twice.
        return Observable.fromCallable(() -> execute(request)).subscribeOn(Schedulers.io());
    }

    public <T> Observable<Response<T>> rxRequest(Request<T> request) {
        return observe(request);
    }

    public <T> Observable<Response<T>> toObservable(Request<T> request) {
        return observe(request);
    }

    public <T> Observable<Response<T>> submit(Request<T> request) {
        return observe(request);
    }

    /**
     * The listener of a canceled request gets a CanceledException instead of the result.
     */
    public void cancel(String tag) {
        if (tag == null) {
            return;
        }
        // Removed first, so a second cancel with the same tag does nothing, and a tag whose result
        // was already delivered is no longer pending and is ignored.
        Request<?> request = pending.remove(tag);
        if (request != null) {
            // deliver checks this flag, so the listener gets CanceledException even when a result
            // has already come back.
            request.cancel();
        }
    }

    /**
     * Hands the response to the request's listener, on the main thread when postToMain is set.
     */
    public static <T> void handleResponse(Request<T> request, Response<T> response, boolean postToMain) {
        if (postToMain) {
            // Static, but it posts through the singleton's main-thread Handler.
            INSTANCE.mainHandler.post(() -> deliver(request, response));
        } else {
            deliver(request, response);
        }
    }

    private static <T> void deliver(Request<T> request, Response<T> response) {
        Response.Listener<T> listener = request.getListener();
        if (listener == null) {
            return;
        }
        // Cancellation wins over any result, and it is checked only at hand-over time.
        if (request.isCanceled()) {
            listener.onFail(new CanceledException());
        } else if (response.isSuccess()) {
            listener.onSuccess(response.getResult());
        } else {
            // The error is whatever the Response carries, for example a ServerException for status
            // 400 and above, or a NetworkException for a thrown error.
            listener.onFail(response.getError());
        }
    }

    private <T> String enqueue(Request<T> request, RequestFuture<T> future) {
        String tag = String.valueOf(nextTag.incrementAndGet());
        request.setTag(tag);
        // Put in pending before the task is submitted, so cancel() finds the request even before a
        // pool thread picks it up.
        pending.put(tag, request);
        executor.execute(() -> {
            // Canceled while still queued: no HTTP call is made, and a CanceledException response
            // goes on instead.
            Response<T> response = request.isCanceled() ? Response.error(new CanceledException()) : perform(request);
            // Removal, delivery and completion happen in one main-thread post, so the listener
            // runs before the future completes.
            mainHandler.post(() -> {
                pending.remove(tag);
                deliver(request, response);
                if (future != null) {
                    future.complete(response);
                }
            });
        });
        return tag;
    }

    /**
     * The server refused the token that a signed-in user's request carried: the home starts with
     * the kick-out and the server's error text (once for a token: its other refused requests start none).
     */
    private <T> Response<T> perform(Request<T> request) {
        // Read before sending, so the kick-out is tied to the token in place when this request
        // went out, even if the token changes during the call.
        String token = NetworkConfig.getInstance().getOpenToken();
        Response<T> response = sendOverHttp(request);
        NetworkException error = response.getError();
        // Example: three requests with token A all get 401; the first claims the kick-out and
        // starts the home screen, and the other two only return their error. Once the token is B,
        // a 401 can start it again; with no token it never starts.
        if (token != null && error instanceof ServerException && error.getErrorCode() == 401 && claimKickOut(token)) {
            Context context = AppContextProvider.getContext();
            Intent intent = new Intent(context, HomeMainFragmentActivity.class)
                    .putExtra("bad_token_kick_out", true)
                    .putExtra("bad_token_kick_out_error", error.getErrorMessage())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity is posted to the main thread because perform runs on a pool thread or
            // on the caller's thread.
            mainHandler.post(() -> context.startActivity(intent));
        }
        return response;
    }

    private synchronized boolean claimKickOut(String token) {
        // kickedOutToken starts null and equals(null) is false, so the first refused token always
        // claims the kick-out.
        if (token.equals(kickedOutToken)) {
            return false;
        }
        kickedOutToken = token;
        return true;
    }

    private <T> Response<T> sendOverHttp(Request<T> request) {
        HttpURLConnection connection = null;
        try {
            String url = request.getUrl();
            byte[] body = null;
            if (request.getMethod() == Request.Method.GET) {
                // GET sends its params in the query string and never a body; for example a url
                // a?x=1 with query y=2 becomes a?x=1&y=2, while a url with no ? gets ?y=2.
                String query = Request.encodeParams(request.getParams());
                if (!query.isEmpty()) {
                    url += (url.contains("?") ? "&" : "?") + query;
                }
            } else {
                body = request.getBody();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(methodName(request.getMethod()));
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                // Headers whose value is null are not sent.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A non-GET request whose body is null sends no body and no Content-Type.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // getDate is 0 when the response has no Date header; otherwise the server clock is
            // updated before the status is checked, so error responses update it too.
            if (connection.getDate() > 0) {
                NetworkConfig.getInstance().setServerTime(connection.getDate());
            }
            // Any status of 400 or above ends here with the status message and the body unread; a
            // 401 then drives the kick-out in perform.
            if (code >= 400) {
                return Response.error(new ServerException(code, connection.getResponseMessage()));
            }
            try (InputStream in = connection.getInputStream()) {
                // The stream stays open while the request's own parseNetworkResponse turns the
                // code, headers and stream into the Response.
                return request.parseNetworkResponse(new NetworkResponse(code, connection.getHeaderFields(), in));
            }
        } catch (Exception e) {
            // Anything thrown, such as a bad URL, a connect or read timeout, or an exception from
            // the parse code, becomes a NetworkException with that cause.
            return Response.error(new NetworkException(e));
        } finally {
            if (connection != null) {
                // Runs on every path, early returns included, so each connection is disconnected.
                connection.disconnect();
            }
        }
    }

    private static String methodName(int method) {
        switch (method) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            // Any method value other than GET, PUT and DELETE is sent as POST.
            default:
                return "POST";
        }
    }
}
