// Stand-in for the WeChat open SDK's request base type (com.tencent.mm.sdk.openapi), which no
// registry serves.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public abstract int getType();
}
