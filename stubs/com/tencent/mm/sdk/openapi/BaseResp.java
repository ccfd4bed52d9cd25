// Stand-in for the WeChat open SDK's response type (com.tencent.mm.sdk.openapi), which no
// registry serves. errCode 0 means done; the stand-in WeChat answers every share with 0.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

    public int errCode;
}
