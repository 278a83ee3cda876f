/*
 * Copies a mini app's bundled package from the assets folder into the descriptor's cache directory
 * when the descriptor says the prepackage is updatable, and reports the outcome through Callback2.
 * After each handled outcome it also asks the repository singleton for a remote check, with no
 * callback. The caller's callback therefore hears only about the local copy step.
 */
package com.galvonex.web.miniapp.source.local;

import android.content.res.AssetManager;

import com.melvenix.android.config.MelvenixApplication;
import com.galvonex.common.util.FileUtils;
import com.galvonex.web.miniapp.data.MiniAppPackage;
import com.galvonex.web.miniapp.source.MiniAppRepository;
import com.galvonex.web.miniapp.source.MiniAppSource;
import com.galvonex.web.settings.WebLogHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 轻应用 本地数据源
 * <p/>
 * 加载预制包
 * <p/>
 */

public class LocalMiniAppSource implements MiniAppSource {

    /**
     * 复制轻应用预制包
     * 1、首先判断是否需要更新预制包
     * 2、如果不需要更新，直接获取远程轻应用更新
     * 3、如果需要更新，复制assets下轻应用预制包到指定目录，在后台获取远程更新
     * 4、复制过程可以通知Callback
     */
    public void copyPrepackage(final MiniAppPackage appData, final MiniAppSource.Callback2 callback) {
        boolean success;
        try {
            long start = System.currentTimeMillis();
            AssetManager manager = MelvenixApplication.getContext().getAssets();
            // The asset is opened before the update check, so a missing asset throws IOException
            // and leads to onError even when no copy would have been made.
            InputStream srcPath = manager.open("miniapp/" + appData.getPrePackageName());
            if (appData.isPrepackageUpdatable()) {
                WebLogHelper.log("miniapp prepackage is need update");
                WebLogHelper.log( "miniapp prepackage copy start");
                // The copy is named after the app id alone, inside the descriptor's cache
                // directory.
                File targetFile = new File( appData.getCacheDir(), appData.getAppId() );
                // Any earlier copy is deleted before writing; the boolean returned by delete is
                // not checked.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                success = FileUtils.writeFileFromStream( targetFile, srcPath );
                if (success) {
                    WebLogHelper.log( "miniapp prepackage copy complete, cost time: " + (System.currentTimeMillis() - start));
                    if (null != callback) {
                        // Success passes null rather than remote data, since a local copy carries
                        // no server metadata.
                        callback.onSuccess(null);
                    }
                } else {
                    WebLogHelper.log( "miniapp prepackage copy fail, writeFileFromIS return false !");
                    if (null != callback) {
                        callback.onError("miniapp prepackage copy fail, writeFileFromIS return false !");
                    }
                }
            } else {
                WebLogHelper.log("miniapp local prepackage is unchanged");
                // The stream is closed here because nothing reads it on the no-update path.
                srcPath.close();
                if (null != callback) callback.onNoUpdate();
            }
        } catch (IOException e) {
            e.printStackTrace();
            WebLogHelper.log( "miniapp prepackage copy fail, IOException throws !");
            if (null != callback) {
                callback.onError("prepackage copy fail: " + e.getLocalizedMessage());
            }
        }
        // Reached after success, write failure, no-update and a caught IOException alike, so a
        // remote check follows each of them; its results go to no callback.
        MiniAppRepository.getInstance().loadFromRemote(appData,null);
    }

}
