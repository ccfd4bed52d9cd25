// Stand-in for the WeChat open SDK's event handler (com.tencent.mm.sdk.openapi), which no
// registry serves. IWXAPI.handleIntent calls it with the answer found in an intent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
