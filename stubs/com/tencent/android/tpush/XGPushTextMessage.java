// Stand-in for the XG push SDK's pass-through message (com.tencent.android.tpush), which no
// registry serves. The stand-in has no push service, so no receiver is handed one of these.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private String customContent;

    public String getCustomContent() {
        return customContent;
    }
}
