// Stand-in for DRouter's IRouterHandler: a route target that handles the request itself.
package com.didi.drouter.router;

import androidx.annotation.NonNull;

public interface IRouterHandler {

    void handle(@NonNull Request request, @NonNull Result result);
}
