/*
 * Reports request outcomes on PersonalDataPhoneActivity: 4 shows the server's error message, 6 a
 * bad-data notice and 5 a server failure notice. The loading layout is hidden before the switch,
 * so every message, including codes with no case, ends the loading state. These codes match what
 * RegisterCallback sends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.PersonalDataPhoneActivity;

public class PhoneDataHandler extends Handler {
    final PersonalDataPhoneActivity activity;


    public PhoneDataHandler(final PersonalDataPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PersonalDataPhoneActivity.getLoadingLayout(PhoneDataHandler.this.activity).setVisibility(View.INVISIBLE);

        String message = null;
        switch (msg.what) {
            // 服务器返回错误
            case 4:
                message = (String) msg.obj;
                Toast.makeText(PhoneDataHandler.this.activity, message, Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(PhoneDataHandler.this.activity, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                break;
            // 服务器异常
            case 5:
                Toast.makeText(PhoneDataHandler.this.activity, "服务器异常，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
