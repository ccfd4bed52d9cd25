// Stand-in for the XG push SDK's operation callback (com.tencent.android.tpush), which no
// registry serves. XGPush.register hands it the device token.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
