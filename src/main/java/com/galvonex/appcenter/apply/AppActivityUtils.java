/*
 * Static helpers for moving between app center screens. startActivity builds an explicit intent
 * for the target class and attaches the bundle's extras only when one is given. isActivityInvalid
 * lets async callbacks skip UI work.
 */
package com.galvonex.appcenter.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 应用中心页面之间跳转的小工具
 */
public class AppActivityUtils {

    public static void startActivity(Activity activity, Class<? extends Activity> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 页面已在关闭或已销毁时返回 true，回调里据此不再更新界面
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
