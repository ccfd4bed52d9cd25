// Stand-in for the WeChat open SDK's media message (com.tencent.mm.sdk.openapi), which no
// registry serves.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;
}
