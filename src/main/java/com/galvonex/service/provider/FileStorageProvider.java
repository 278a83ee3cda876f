/*
 * Registers a file-storage service under the name FileStorage. One anonymous IFileStorageService
 * is built with the provider and returned by every newService call, whatever the context.
 * applyOptions does nothing.
 */
package com.galvonex.service.provider;

import android.content.Context;

import com.galvonex.android.service.IFileStorageService;
import com.galvonex.android.service.base.IYzjProvider;
import com.galvonex.filestore.AdvancedBusinessInvoker;
import com.galvonex.filestore.FileStoreManager;

public class FileStorageProvider implements IYzjProvider<IFileStorageService> {
    private IFileStorageService mFileStorageService = new IFileStorageService() {
        @Override
        public Object getUserTeamAssociatedDownloadLocalSource() {
            return FileStoreManager.getInstance().getDownloadLocalSource();
        }

        // The download source comes from the FileStoreManager singleton, but this method creates a
        // fresh invoker on each call.
        @Override
        public Object getAdvancedBusinessInvoker() {
            return new AdvancedBusinessInvoker();
        }
    };

    @Override
    public IFileStorageService newService(Context context) {
        return mFileStorageService;
    }

    @Override
    public void applyOptions(Context context) {

    }

    @Override
    public String getServiceName() {
        return "FileStorage";
    }
}
