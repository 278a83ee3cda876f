// Stand-in for DRouter's RouterCallback: told the result of a request, and for an Activity
// started through an ActivityCallback, the activity's result.
package com.didi.drouter.router;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface RouterCallback {

    void onResult(@NonNull Result result);

    abstract class ActivityCallback implements RouterCallback {

        @Override
        public void onResult(@NonNull Result result) {
        }

        public abstract void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
