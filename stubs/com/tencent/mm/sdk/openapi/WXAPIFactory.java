// Stand-in for the WeChat open SDK's factory (com.tencent.mm.sdk.openapi), which no registry
// serves. Its IWXAPI plays the WeChat app: it is always installed, takes any share request and
// answers it, as WeChat does, by starting the app's <package>.wxapi.WXEntryActivity with the
// answer in the intent (EXTRA_ERR_CODE, 0 = shared); handleIntent hands that answer to the
// IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WXAPIFactory {

    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWeChat(context);
    }

    private static class StandInWeChat implements IWXAPI {

        private final Context context;

        StandInWeChat(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            Log.d("WXAPI", "registered " + appId);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.d("WXAPI", "request type " + req.getType() + " taken");
            Intent answer = new Intent();
            answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.putExtra(EXTRA_ERR_CODE, 0);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            handler.onResp(resp);
            return true;
        }
    }
}
