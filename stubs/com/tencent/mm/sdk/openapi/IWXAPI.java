// Stand-in for the WeChat open SDK's API interface (com.tencent.mm.sdk.openapi), which no
// registry serves. WXAPIFactory gives the one implementation, a stand-in for the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
