/*
 * Turns the server's reply to the user update sent by AvatarUploadTask into messages on the
 * activity's uploadHandler. Status OK becomes code 3, ERROR becomes 4 with the server's message
 * text, a parse failure becomes 6 and a transport error becomes 5. A status other than OK or ERROR
 * sends nothing. Posting through the handler moves the Toast and navigation work onto the
 * handler's thread.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

/**
 * 更新用户信息请求返回后的回调方法
 */
class UpdateUserCallback implements RequestCallback {
    final AvatarUploadTask task;

    UpdateUserCallback(final AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void requestSuccess(String json) {
        Message msg = new Message();
        Log.d("PersonalDataActivity", "json = " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            String message = null;
            if (status.equals("OK")) {
                msg.what = 3;
                this.task.activity.uploadHandler.sendMessage(msg);
            } else if (status.equals("ERROR")) {
                msg.what = 4;
                message = jsonObject.getString("message");
                msg.obj = message;
                this.task.activity.uploadHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            Log.e("PersonalDataActivity", "error happen JSONException " + e.toString());
            msg.what = 6;
            this.task.activity.uploadHandler.sendMessage(msg);
        }
    }

    @Override
    public void requestError(RequestError error) {
        Log.e("PersonalDataActivity", "e = " + error.toString());
        Message msg = new Message();
        msg.what = 5;
        this.task.activity.uploadHandler.sendMessage(msg);
    }
}
