// Stand-in for the XG push SDK's registration result (com.tencent.android.tpush), which no
// registry serves. The stand-in delivers registration through XGIOperateCallback only, so no
// receiver is handed one of these.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private String token;

    public String getToken() {
        return token;
    }
}
