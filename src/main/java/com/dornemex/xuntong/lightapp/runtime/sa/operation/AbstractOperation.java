package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;

/**
 * JS 桥操作的基类。桥以 (activity, 宿主回调...) 构造操作，再调用 execute。
 * 子类重写 execute、handle 或 performOperation 之一来处理调用。
 */
public abstract class AbstractOperation {

    protected Activity mActivity;
    //宿主传入的回调对象
    protected Object[] mCallbacks;
    protected OperationContext mContext;
    protected OperationResponse mResponse;

    public AbstractOperation(Activity activity, Object... callbacks) {
        mActivity = activity;
        mCallbacks = callbacks;
    }

    /**
     * 记下本次请求和应答后交给 handle；handle 抛出的异常作为失败回给 JS
     */
    public void execute(OperationContext req, OperationResponse resp) {
        mContext = req;
        mResponse = resp;
        try {
            handle(req, resp);
        } catch (Exception e) {
            resp.fail(e.getMessage());
        }
    }

    public void handle(OperationContext context, OperationResponse resp) throws Exception {
        performOperation(context, resp);
    }

    public void performOperation(OperationContext context, OperationResponse resp) throws Exception {
    }
}
