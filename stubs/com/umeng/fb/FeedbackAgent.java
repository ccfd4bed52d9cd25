// Stand-in for the Umeng feedback SDK's FeedbackAgent (com.umeng.fb), which no registry serves.
// There is no feedback service behind it: sync has nothing to fetch, and the feedback screen is
// a plain one asking the user to write to the app's makers.
package com.umeng.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
        Log.d("FeedbackAgent", "sync: no feedback service, nothing to fetch");
    }

    public void startFeedbackActivity() {
        if (!(context instanceof Activity)) {
            Log.d("FeedbackAgent", "no screen to show feedback on");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setMessage("反馈功能暂不可用。")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
