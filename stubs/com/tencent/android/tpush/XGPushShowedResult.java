// Stand-in for the XG push SDK's notification-shown result (com.tencent.android.tpush), which no
// registry serves. The stand-in shows no notifications, so no receiver is handed one of these.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
