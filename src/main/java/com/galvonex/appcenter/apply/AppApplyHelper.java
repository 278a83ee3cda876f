/*
 * Adds an app to the current user's account in a background call and reports the outcome. When the
 * server answers with code 4001, it shows a dialog that leads to building share text for the app.
 * addAppToUser drives the flow, while showApplyDialog and loadAppShareText form the 4001 branch,
 * which ends in AppCenterHelper.saveAppPoster and a TextCallback.
 */
package com.galvonex.appcenter.apply;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.melvenix.android.network.NetworkCallHelper;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ResourceUtils;
import com.galvonex.appcenter.AppCenterResources;
import com.galvonex.context.AppContextProvider;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.AppAddToUserRequest;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.appcenter.AppCenterHelper;
import com.galvonex.utils.dialog.DialogHelper;
import com.galvonex.utils.dialog.MyDialogBase;

public class AppApplyHelper {

    /**
     * Does nothing, and calls no callback, when appEntity is null. On the 4001 branch, context is
     * cast to Activity, so it has to be an Activity there.
     */
    public static void addAppToUser(final Context context, final AppEntity appEntity, final ApplyCallback callback) {
        if (appEntity == null) {
            return;
        }
        NetworkCallHelper.runAsync(appEntity, new NetworkCallHelper.NetworkCallback() {
            // Written by requestAddToUser and read by onSucceed; each addAppToUser call makes a
            // new callback object, so separate adds don't share these fields.
            private boolean added = false;
            private int errorCode = 0;
            private String errorMsg = "";

            @Override
            public void onFail(Object o, AbsException exception) {
                onFailed((AppEntity) o, exception);
            }

            @Override
            public void onSuccess(Object o) {
                onSucceed((AppEntity) o);
            }

            @Override
            public void doInBackground(Object o) throws AbsException {
                requestAddToUser((AppEntity) o);
            }

            public void onSucceed(AppEntity entity) {
                if (callback != null) {
                    // added true reports onResult(true), and code 4001 opens the apply dialog and
                    // later hands the share text to onTextReady. Anything else reports onError
                    // with the stored message, which stays empty when the response was null.
                    if (added) {
                        callback.onResult(added);
                    } else {
                        if (errorCode == 4001) {
                            String userHint = AppContextProvider.getContext().getString(AppCenterResources.string.apply_dredge_app_content_user);
                            AppApplyHelper.showApplyDialog((Activity) context, appEntity, userHint, AppCenterResources.string.add_app_permission_error_msg, new TextCallback() {
                                @Override
                                public void onText(String text) {
                                    callback.onTextReady(text);
                                }
                            });
                        } else {
                            callback.onError(errorMsg);
                        }
                    }
                }
            }

            public void requestAddToUser(AppEntity appEntity) throws AbsException {
                AppAddToUserRequest request = new AppAddToUserRequest(null);
                request.setAppIds(appEntity.getAppId());
                Response<AppAddToUserRequest.AddToUserResult> response = NetworkClient.getInstance().performRequest(request);
                if (response != null && response.isSuccess()) {
                    // A successful response can still carry code 4001, which counts as not added;
                    // any other code counts as added.
                    if (response.getResult().code == 4001) {
                        added = false;
                        errorCode = 4001;
                        errorMsg = response.getResult().msg;
                    } else {
                        added = true;
                    }
                } else if (response != null) {
                    errorMsg = response.getError().getErrorMessage();
                }
            }

            public void onFailed(AppEntity appEntity, AbsException exception) {
                // A thrown AbsException reports onResult(false) and never reaches onError.
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public static void showApplyDialog(final Activity activity, final AppEntity appEntity, final String userHint, int hintText, final TextCallback textCallback) {
        // hintText is a string resource id, resolved here into the dialog body.
        String desc = AppContextProvider.getContext().getString(hintText);
        DialogHelper.showDialog(activity, null, desc
                , ResourceUtils.getString(AppCenterResources.string.m_app_center_account_60), null
                , ResourceUtils.getString(AppCenterResources.string.m_app_center_account_61), new MyDialogBase.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(View arg0) {
                        // Only the listener given with the m_app_center_account_61 label is wired,
                        // and it starts building the share text.
                        AppApplyHelper.loadAppShareText(activity, appEntity, userHint, textCallback);
                    }
                });
    }

    public static void loadAppShareText(final Activity activity, final AppEntity appEntity, final String userHint, final TextCallback textCallback) {
        // Without a logo URL the poster is built at once with a null bitmap.
        if (TextUtils.isEmpty(appEntity.getAppLogo())) {
            String shareText = AppCenterHelper.saveAppPoster(activity, null, userHint, appEntity);
            if (textCallback != null) {
                textCallback.onText(shareText);
            }
        } else {
            // Glide loads the logo as a bitmap. A failed load builds the poster with a null bitmap
            // in onLoadFailed, and a successful one builds it in the target with the bitmap.
            Glide.with(AppContextProvider.getContext())
                    .asBitmap()
                    .load(appEntity.getAppLogo())
                    .placeholder(AppCenterResources.drawable.app_img_app_normal)
                    .error(AppCenterResources.drawable.app_img_app_normal)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            String shareText = AppCenterHelper.saveAppPoster(activity, null, userHint, appEntity);
                            if (textCallback != null) {
                                textCallback.onText(shareText);
                            }
                            // Returning false lets Glide continue its normal failure handling,
                            // such as applying the error drawable to the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            // Returning false passes the bitmap on to the SimpleTarget below,
                            // where the poster is built.
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                            String shareText = AppCenterHelper.saveAppPoster(activity, resource, userHint, appEntity);
                            if (textCallback != null) {
                                textCallback.onText(shareText);
                            }
                        }
                    });
        }
    }

    /**
     * Receives the add outcome: a success flag, an error message, or share text from the 4001
     * branch.
     */
    public interface ApplyCallback {
        void onResult(boolean success);

        void onError(String errorMsg);

        void onTextReady(String text);
    }


    public interface TextCallback {
        void onText(String text);
    }
}
