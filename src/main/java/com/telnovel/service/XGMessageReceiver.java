/*
 * Handles the push service's callbacks for registration, unregistration, tag set and delete
 * results, shown and clicked notifications, and pass-through text messages. Each callback builds a
 * status text, writes it to the error log under "TPushReceiver" and passes it to showMessage,
 * whose empty body means the text reaches the user by no other path. The shown callback also
 * broadcasts updateListIntent. The clicked callback opens WXEntryActivity and shows a toast. The
 * clicked and text-message callbacks parse the custom content as JSON and log its "key" value.
 */
package com.telnovel.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.telnovel.toefltom.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送的广播接收器
 */
public class XGMessageReceiver extends XGPushBaseReceiver {
    
   /**
    * One intent is built per receiver instance and reused for every shown-notification broadcast;
    * it carries only the action string, with no extras.
    */
   private Intent updateListIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
   
   // 不做任何提示
   private void showMessage(Context context,final String msg){
           }
           
    @Override
    public void onNotifactionShowedResult(Context context,
            XGPushShowedResult notifiShowedRlt) {
        // The push service may deliver a null context or result, and both are used below, so the
        // callback returns without broadcasting.
        if (context == null||notifiShowedRlt==null) {
            return;
        }
        // The broadcast goes out before the text is built, so any receiver registered for this
        // action is told even though showMessage shows nothing.
        context.sendBroadcast(updateListIntent);
        showMessage(context, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());
    }

    /**
     * 反注册的回调
     * @param context 上下文
     * @param errorCode 错误码。
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // Returns silently on a null context, so no log line is written for that call.
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            // The code is appended with no separator, e.g. errorCode 2 gives "反注册失败2".
            text = "反注册失败" + errorCode;
        }
           Log.e("TPushReceiver",text);
        showMessage(context, text);
    }

    /**
     * 设置标签的回调
     * @param context  上下文
     * @param errorCode 错误码
     * @param tagName 设置的标签
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // String concatenation turns a null tagName into the text null inside the quotes
            // rather than throwing.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
           Log.e("TPushReceiver",text);

        showMessage(context, text);
    }

    /**
     * 删除标签的回调
     * @param context  上下文
     * @param errorCode 错误码
     * @param tagName 设置的标签
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
          Log.e("TPushReceiver",text);
        showMessage(context, text);
    }

    /**
     * 通知被点击的回调
     * 
     * @param context 上下文
     * @param message 点击消息
     * */
    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {
        // Both values are dereferenced below, so a null in either ends the callback before any
        // toast or activity start.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action type 0 is a click and 2 is a clear; any other value leaves text empty, so an
        // empty string is logged.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
            // A broadcast receiver's context is not an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
            context.startActivity(new Intent(context, WXEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        // The toast appears for every action type, cleared notifications included, unlike the
        // activity start, which happens only for type 0.
        Toast.makeText(context, "广播接收到通知被点击:" + message.toString(),
                Toast.LENGTH_SHORT).show();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty custom content skips parsing; a JSON parse failure only prints a stack
        // trace, and the log at the end still runs.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);   
                // isNull is true both when "key" is absent and when it holds JSON null, so only a
                // present, non-null value is logged.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                       Log.e("TPushReceiver",
                            "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
           Log.e("TPushReceiver",text);
        showMessage(context, text);
    }

    /**
     * 注册的回调
     * 
     * @param context   上下文
     * @param errorCode 错误码，0表示注册成功，其他值表示注册失败
     * @param message 注册结果XGPushRegisterResult
     *            
     * */
    @Override
    public void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult message) {
        // The result object is concatenated into both texts, so a null one ends the callback
        // early.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
           Log.e("TPushReceiver",text);
        showMessage(context, text);
    }

    /**
     * 消息透传的回调
     * 
     * @param context  上下文
     * @param message 透传消息
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        String text = "收到消息:" + message.toString();
        // Custom content gets the same parse-and-log handling as a clicked notification: an absent
        // or null "key" logs nothing, and bad JSON prints a stack trace.
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                       Log.e("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
           Log.e("TPushReceiver",text);
        showMessage(context, text);
    }
}
