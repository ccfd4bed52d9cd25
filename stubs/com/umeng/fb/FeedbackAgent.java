// Stand-in for the Umeng feedback SDK's FeedbackAgent (com.umeng.fb), which no registry serves.
// A small working replacement: messages go through the app's HttpSender (so ApiUrls.route) to
// "http://feedback.example/feedback" with the signed-in user's id (else the device's ANDROID_ID);
// the backend replacement answers with the conversation it holds, kept in prefs "umeng_fb".
package com.umeng.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpSender;
import unnamed.RequestCallback;
import unnamed.RequestError;
import unnamed.RequestParams;
import unnamed.UserPrefs;

public class FeedbackAgent {

    private static final String URL = "http://feedback.example/feedback";

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
        post("");
    }

    public void startFeedbackActivity() {
        if (!(context instanceof Activity)) {
            Log.d("FeedbackAgent", "no screen to show feedback on");
            return;
        }
        StringBuilder text = new StringBuilder();
        try {
            JSONArray rows = new JSONArray(prefs().getString("conversation", "[]"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                text.append("reply".equals(row.getString("type")) ? "回复：" : "我：")
                        .append(row.getString("content")).append('\n');
            }
        } catch (Exception e) {
            Log.d("FeedbackAgent", "kept conversation unreadable", e);
        }
        final EditText box = new EditText(context);
        box.setHint("写下你的意见或建议");
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setMessage(text.length() > 0 ? text.toString().trim() : "还没有反馈。")
                .setView(box)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = box.getText().toString().trim();
                        if (!content.isEmpty()) {
                            post(content);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
    }

    /** Sends a message (none: only fetches) and keeps the conversation the backend answers with. */
    private void post(String content) {
        RequestParams params = new RequestParams();
        params.addStringParam("content", content);
        params.addStringParam("userId", UserPrefs.isLoggedIn(context) ? UserPrefs.loadUserInfo(context).getId() : "");
        params.addStringParam("deviceId", String.valueOf(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID)));
        HttpSender.sendWithParams(context, URL, params, new RequestCallback() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject reply = new JSONObject(result);
                    if ("OK".equals(reply.getString("status"))) {
                        prefs().edit().putString("conversation", reply.getJSONArray("message").toString()).commit();
                    }
                } catch (Exception e) {
                    Log.d("FeedbackAgent", "feedback reply unreadable", e);
                }
            }

            @Override
            public void requestError(RequestError error) {
                Log.d("FeedbackAgent", "feedback not reached: " + error);
            }
        });
    }
}
