/*
 * Handles the reply to a registration request from PersonalDataPhoneActivity. On status OK it
 * turns the "message" object into a UserInfoBean and records the signed-in state in preferences
 * and in the application. It then stores the user with the password kept from the form, opens
 * HomeActivity and leaves the screen. Server errors, parse failures and transport errors go to the
 * activity's handler as codes 4, 6 and 5, the cases PhoneDataHandler handles.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.json.UserInfoBean;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.HomeActivity;
import com.telnovel.tpoxiaozhan.PersonalDataPhoneActivity;

import org.json.JSONObject;

public class RegisterCallback implements RequestCallback {
    final PersonalDataPhoneActivity activity;
    /**
     * Password the user entered; the saved UserInfoBean is given this value before it is stored.
     */
    private final String password;

    public RegisterCallback(final PersonalDataPhoneActivity activity, final String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void requestSuccess(String json) {
        Message msg = new Message();
        String message = null;
        Log.d("PersonalDataActivity", "json = " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            if (status.equals("OK")) {
                JSONObject messageObject = jsonObject.getJSONObject("message");
                String messageJsonString = messageObject.toString();
                UserInfoBean userInfoBean = JsonHelper.fromJson(
                        messageJsonString, UserInfoBean.class);
                Log.d("PersonalDataActivity",
                        "userInfoBean id= " + userInfoBean.getId());
                UserPrefs.saveLoginState(this.activity, true);
                CustomApplication.getInstance().setSignedIn(true);
                // setPassword runs before saveUserInfo and setUserInfo, so both stored copies
                // include the password.
                userInfoBean.setPassword(password);
                UserPrefs.saveUserInfo(this.activity, userInfoBean);
                CustomApplication.getInstance().setUserInfo(userInfoBean);
                // This block runs only when isFirstLogin reports false, and it calls
                // markFirstLogin itself. It records an analytics event, carries a share flag over,
                // and moves speaking files to the new user id.
                if (!UserPrefs.isFirstLogin(this.activity)) {
                    MobclickAgent.onEvent(this.activity, "LoginSuccessTime");
                    UserPrefs.markFirstLogin(this.activity);
                    // The share flag comes from a separate private preference file; only when it
                    // is true is "YES" saved and shown on the activity.
                    SharedPreferences preference = this.activity.getSharedPreferences("weichat_android", Context.MODE_PRIVATE);
                    boolean isS = preference.getBoolean("isHaveShare", false);
                    if (isS) {
                        UserPrefs.saveIsShared(this.activity, "YES");
                        this.activity.updateShareStatus("YES");
                    }
                    // The database helper is created here if the activity has none yet, before
                    // speaking files are moved under the new user's id.
                    if (PersonalDataPhoneActivity.getAccount(this.activity) == null) {
                        PersonalDataPhoneActivity.setAccount(this.activity, new TpoDatabase(this.activity));
                    }
                    PersonalDataPhoneActivity.getAccount(this.activity).migrateSpeakingFiles(userInfoBean.getId());
                }
                PersonalDataPhoneActivity.getLoadingLayout(this.activity).setVisibility(View.INVISIBLE);
                Toast.makeText(this.activity, "注册成功，已登录.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this.activity, HomeActivity.class);
                this.activity.startActivity(intent);
                // HomeActivity is started first, then onBackPressed closes this screen.
                this.activity.onBackPressed();
            } else if (status.equals("ERROR")) {
                msg.what = 4;
                message = jsonObject.getString("message");
                msg.obj = message;
                this.activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception in this try, including one raised while saving or opening
            // HomeActivity, is reported as code 6.
            Log.e("PersonalDataActivity", "error happen JSONException: ===> " + e.toString());
            msg.what = 6;
            this.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void requestError(RequestError error) {
        Log.e("PersonalDataActivity", "e = " + error.toString());
        Message msg = new Message();
        msg.what = 5;
        this.activity.handler.sendMessage(msg);
    }
}
