/*
 * Runs on a background thread after an avatar upload finishes. It first stores the current
 * nickname and local image path in local user preferences, then posts the user id, exam time,
 * nickname and the server-side avatar address to the user update endpoint. The reply is handled by
 * UpdateUserCallback, which reports back through the activity's uploadHandler. An exception thrown
 * while sending is reported there as message code 5.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.json.UserInfoBean;
import com.telnovel.tpoxiaozhan.PersonalDataActivity;

/**
 * 将用户信息（含头像地址）提交到服务器的线程
 */
public class AvatarUploadTask implements Runnable {
    final PersonalDataActivity activity;
    /**
     * Address returned by the server for the uploaded avatar; when null or empty, the request
     * carries no headPortrait field.
     */
    String avatarUrl;

    public AvatarUploadTask(final PersonalDataActivity activity, final String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void run() {
        // 提交之前，先将昵称和头像保存到本地
        UserInfoBean userInfoBean = new UserInfoBean();
        if (PersonalDataActivity.getNameEdit(AvatarUploadTask.this.activity) != null) {
            userInfoBean.setName(PersonalDataActivity.getNameEdit(AvatarUploadTask.this.activity).getText().toString());
        }
        String examTimeText = ExamPreferences.getRawExamTime (this.activity.getApplicationContext());
        // The locally saved head portrait is the activity's image path, not avatarUrl, so local
        // preferences and the server hold different forms of the picture.
        userInfoBean.setHeadPortrait(PersonalDataActivity.getImagePath(AvatarUploadTask.this.activity));
        UserPrefs.updateUserInfo(AvatarUploadTask.this.activity, userInfoBean);

        // 使用传过来的头像图片地址，提交到服务器
        RequestParams params = new RequestParams();
        params.addStringParam("id", PersonalDataActivity.getUserInfo(AvatarUploadTask.this.activity).getId());
        Log.d("PersonalDataActivity", "id = "
                + PersonalDataActivity.getUserInfo(AvatarUploadTask.this.activity).getId());
        params.addStringParam("examTime",
                examTimeText);
        // enable is always sent as "1".
        params.addStringParam("enable", "1");
        params.addStringParam("name", userInfoBean.getName());
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.addStringParam("headPortrait", avatarUrl);
            Log.d("PersonalDataActivity", "mImageUrl=" + avatarUrl);
        }
        try {
            HttpSender.sendWithParams(
                            AvatarUploadTask.this.activity,
                            "http://quiz.example/users/update",
                            params,
                            new UpdateUserCallback(AvatarUploadTask.this));
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 5;
            AvatarUploadTask.this.activity.uploadHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
