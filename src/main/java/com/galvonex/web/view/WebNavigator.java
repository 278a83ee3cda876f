/*
 * Navigation, loading and lifecycle calls on a web view, such as moving through history,
 * reloading, loading a URL and destroying it, plus reading the current URL and title.
 */
package com.galvonex.web.view;

import android.view.View;

/**
 * 用于控制WebView的导航
 */
public interface WebNavigator {
     boolean canGoBack();

     void clearHistory();

     boolean canGoBackOrForward(int i);


     void goBack();

     void goBackOrForward(int i);

     void reload();

     void destroy();

     void loadUrl(String url);

     void stopLoading();

    void setOnTouchListener(View.OnTouchListener onTouchListener);

     boolean requestFocus();

     String getUrl();

     String getTitle();
}
