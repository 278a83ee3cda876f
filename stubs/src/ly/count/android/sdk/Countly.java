// Stand-in for the Countly analytics SDK: activity starts and stops are counted into sessions and
// written to the log; nothing is sent.
package ly.count.android.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class Countly {

    private static final String TAG = "Countly";
    private static final Countly INSTANCE = new Countly();

    private int activityCount;

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    /**
     * The first started activity begins a session.
     */
    public synchronized void onStart(Activity activity, Map<String, String> segmentation) {
        activityCount++;
        if (activityCount == 1) {
            Log.d(TAG, "begin session " + segmentation);
        }
        Log.d(TAG, "onStart " + activity.getClass().getSimpleName());
    }

    /**
     * The last stopped activity ends the session.
     */
    public synchronized void onStop(Map<String, String> segmentation) {
        if (activityCount == 0) {
            throw new IllegalStateException("must call onStart before onStop");
        }
        activityCount--;
        if (activityCount == 0) {
            Log.d(TAG, "end session " + segmentation);
        }
    }
}
