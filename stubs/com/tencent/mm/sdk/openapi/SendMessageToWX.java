// Stand-in for the WeChat open SDK's share message types (com.tencent.mm.sdk.openapi), which no
// registry serves. Req carries a message to a scene: 0 a chat, 1 the timeline.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        private static final int TYPE = 2;

        public String transaction;
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
