package com.dornemex.eas.eclite.support.net;

/**
 * 带成功标记和错误信息的应答基类
 */
public abstract class BaseResponse extends Response {
}
