// Stand-in for DRouter's Result: what a request reached (the view of a View route).
package com.didi.drouter.router;

import android.view.View;

public class Result {

    View view;

    public View getView() {
        return view;
    }
}
