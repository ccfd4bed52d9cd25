/*
 * Watches the nickname field on PersonalDataPhoneActivity and keeps its submit button enabled only
 * while the text is at most 20 characters long.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.PersonalDataPhoneActivity;

/**
 * 昵称 EditText 的 TextChanged 事件监听器
 */
public class NicknameTextWatcher implements TextWatcher {
    final PersonalDataPhoneActivity activity;

    public NicknameTextWatcher(final PersonalDataPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 判断昵称是否超过最大限制
        if (s.length() > 20) {
            Toast.makeText(NicknameTextWatcher.this.activity, "昵称输入超长",
                    Toast.LENGTH_SHORT).show();
            // 修改按钮不可点
            PersonalDataPhoneActivity.getSubmitButton(NicknameTextWatcher.this.activity).setEnabled(false);
        } else {
            PersonalDataPhoneActivity.getSubmitButton(NicknameTextWatcher.this.activity).setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
