/*
 * Process-wide singleton that fronts two mini-app package sources: a local one that copies a
 * bundled prepackage and a remote one that checks for and downloads updates. Both sources are
 * created once, in an instance initializer, and the remote one is given a shared ten-thread named
 * pool. Callers pass a package descriptor and a Callback2; the local flow itself calls
 * loadFromRemote with a null callback when it chains to the remote check.
 */
package com.galvonex.web.miniapp.source;

import com.galvonex.common.util.ThreadPools;
import com.galvonex.web.miniapp.data.MiniAppPackage;
import com.galvonex.web.miniapp.source.local.LocalMiniAppSource;
import com.galvonex.web.miniapp.source.remote.MiniAppRemoteSource;

import java.util.concurrent.ExecutorService;

/**
 * 数据仓库
 * <p/>
 */

public class MiniAppRepository {

    private MiniAppRepository() {
    }

    public static MiniAppRepository getInstance() {
        if (instance == null) {
            synchronized (MiniAppRepository.class) {
                if (instance == null) {
                    instance = new MiniAppRepository();
                }
            }
        }
        return instance;
    }

    private static volatile MiniAppRepository instance = null;
    private LocalMiniAppSource localSource;
    private MiniAppRemoteSource remoteSource;
    private ExecutorService executorService;

    {
        // The instance initializer runs as part of the private constructor, so the pool and both
        // sources exist exactly once, before getInstance first returns.
        executorService = ThreadPools.newNamedThreadPool(10, "MiniAppRepository-%d");
        localSource = new LocalMiniAppSource();
        remoteSource = new MiniAppRemoteSource(executorService);
    }

    public void loadFromLocal(MiniAppPackage appData, MiniAppSource.Callback2 callback) {
        // The copy runs on the calling thread, and copyPrepackage ends by calling loadFromRemote
        // on this same singleton.
        localSource.copyPrepackage(appData, callback);
    }

    public void loadFromRemote(MiniAppPackage appData, MiniAppSource.Callback2 callback) {
        remoteSource.load(appData, callback);
    }

    public void clear(String key) {
        // Only the remote source is cleared; the key is passed through unchanged.
        remoteSource.clear(key);
    }
}
