// Stand-in for the XG push SDK's base receiver (com.tencent.android.tpush), which no registry
// serves. It handles one broadcast, ACTION_NOTIFICATION_CLICKED (what a tapped push
// notification sends), and hands it to onNotifactionClickedResult; the extras EXTRA_ACTION_TYPE
// (long, 0 = opened) and EXTRA_CUSTOM_CONTENT (JSON text) become the clicked result. The
// broadcast goes to the app's own package (Intent.setPackage), whose manifest lists the action.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.NOTIFICATION_CLICKED";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            onNotifactionClickedResult(context, new XGPushClickedResult(
                    intent.getLongExtra(EXTRA_ACTION_TYPE, 0L), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
