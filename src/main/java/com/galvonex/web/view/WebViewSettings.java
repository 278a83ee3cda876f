/*
 * Settings surface for a web view, covering user agent, cache, zoom, file access, fonts, storage,
 * geolocation, JavaScript interfaces, cookies and listeners. BaseWebView applies all of its
 * configuration through it.
 */
package com.galvonex.web.view;

import android.os.Build;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * 主要用于WebView的设置，整合X5和系统WebView设置的复杂性<br>
 */
public interface WebViewSettings {

     void setUserAgentString(String appUserAgentByUser);

     void setCacheMode(int mode);

     void setUseWideViewPort(boolean b);

     void setBackgroundColor(int backgroundColor);

     void setJavaScriptEnabled(boolean b);

     String getUserAgentString();

     void setDownloadListener(WebDownloadListener downloadListener);

     void setWebClient(boolean isOpenUrl, @NonNull WebLongClickListener longClickListener);

     void setBuiltInZoomControls(boolean b);

     @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
     void setAllowUniversalAccessFromFileURLs(boolean b);

     void setSavePassword(boolean b);

     void setAllowFileAccessFromFileURLs(boolean b);

     void setAllowFileAccess(boolean b);

     void setMixedContentMode(int mode);

     void setSupportZoom(boolean b);

     void setDisplayZoomControls(boolean b);

     /**
      * BaseWebView calls this partway through its setup, so its later calls override whatever this
      * sets for the same settings.
      */
     void configureDefaults();

     void setWebContentsDebuggingEnabled(boolean openWebViewRemoteDebug);

     @JavascriptInterface
     void addJavascriptInterface(Object anInterface, String name);

     /**
      * BaseWebView stores the returned value as the cookie of an intercepted download for this
      * url.
      */
     String getCookie(String url);

     void removeJavascriptInterface(String name);

     /**
      * Declared to throw NoSuchMethodError; BaseWebView catches it and goes on with the remaining
      * settings.
      */
     void setMediaPlaybackRequiresUserGesture(boolean flag) throws NoSuchMethodError;

     void setMinimumFontSize(int scaleInPercent);

     void setMinimumLogicalFontSize(int fontSize);

     void setDefaultFontSize(int width);


     void setDefaultFixedFontSize(int width);


     void setLoadWithOverviewMode(boolean b);


     void setDomStorageEnabled(boolean b);

     /**
      * Size in bytes; BaseWebView passes 5 * 2 * 1024 * 1024 = 10485760.
      */
     void setAppCacheMaxSize(long appCacheMaxSize);

     void setAppCachePath(String path);


     void setAppCacheEnabled(boolean b);

     void setDatabaseEnabled(boolean b);

     void setGeolocationEnabled(boolean b);

     void setGeolocationDatabasePath(String path);

}
