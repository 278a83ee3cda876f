/*
 * Contract for checking a sandbox's availability and enablement per Application, setting its int
 * type, and starting it with a SandboxCallback.
 */
package com.galvonex.sandbox.auth;

import android.app.Application;
import android.content.Context;

public interface ISandbox {

     boolean isSandboxAvailable(Application application);

     boolean isSandboxEnabled(Application application);

     void setSandboxType(Context context, int type);

     void startSandbox(Context context, SandboxCallback callback);

}
