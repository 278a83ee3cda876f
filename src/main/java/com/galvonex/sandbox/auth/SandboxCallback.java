package com.galvonex.sandbox.auth;

/**
 * ISandbox.startSandbox 的结果回调
 */
public interface SandboxCallback {
}
