package com.galvonex.utils;

import android.provider.Settings;

import com.galvonex.context.AppContextProvider;

/**
 * Identity of this device, as sent to the server.
 */
public class DeviceInfoProvider {

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    private String deviceId;

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The Android id of the device, read once.
     */
    public synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(AppContextProvider.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
