/*
 * Plain pair of a route URL and the activity class it opens, read by ActivityRouteHandler when it
 * builds its lookup map.
 */
package com.galvonex.router.registry;

import android.app.Activity;

public class Route {
    public String url;
    public Class<? extends Activity> activityClass;

    public Route(String url, Class<? extends Activity> activityClass) {
        this.url = url;
        this.activityClass = activityClass;
    }
}
