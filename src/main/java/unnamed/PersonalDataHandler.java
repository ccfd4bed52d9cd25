/*
 * Receives status messages for PersonalDataActivity's profile update and reacts on the handler's
 * thread. Code 7 carries the uploaded avatar address and starts the user update, 3 confirms
 * success and leaves the screen, 4 shows the server's error text, and 5 shows a generic failure.
 * Codes without a case are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.PersonalDataActivity;

public class PersonalDataHandler extends Handler {
    final PersonalDataActivity activity;

    public PersonalDataHandler(final PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 上传头像成功
            case 7:
                Log.d("PersonalDataActivity", "UPLOAD_AVATAR_COMPLETE");
                // 获取到服务器返回的地址后，去更新用户信息
                String avatarUrl = (String) msg.obj;
                AvatarUploadTask uploadTask = new AvatarUploadTask(PersonalDataHandler.this.activity, avatarUrl);
                // The update runs on a new thread so its local saving and request setup stay off
                // the handler's thread.
                new Thread(uploadTask).start();
                break;
            // 更新昵称等成功
            case 3:
                Toast.makeText(PersonalDataHandler.this.activity, "修改成功。", Toast.LENGTH_SHORT).show();
                PersonalDataHandler.this.activity.onBackPressed();
                break;
            // 返回错误
            case 4:
                String errorMsg = (String) msg.obj;
                Toast.makeText(PersonalDataHandler.this.activity, errorMsg, Toast.LENGTH_SHORT).show();
                break;
            // 更新昵称等网络异常
            case 5:
                Toast.makeText(PersonalDataHandler.this.activity, "修改失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
