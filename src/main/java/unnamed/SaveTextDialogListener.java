/*
 * OK-button listener for the profile edit dialog on PersonalDataPhoneActivity. It copies the
 * dialog's text into either the nickname or the password field, as chosen when the listener was
 * built, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telnovel.tpoxiaozhan.PersonalDataPhoneActivity;

/**
 * 修改资料对话框点击确定按钮后点击事件监听器
 */
public class SaveTextDialogListener implements
        DialogInterface.OnClickListener {
    final PersonalDataPhoneActivity activity;
    private final EditText inputText;
    /**
     * true targets the nickname field, false the password field.
     */
    private final boolean isNicknameTarget;

    public SaveTextDialogListener(final PersonalDataPhoneActivity activity,
                                  final boolean isNickname,
                                  final EditText inputText) {
        this.activity = activity;
        this.isNicknameTarget = isNickname;
        this.inputText = inputText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.isNicknameTarget) {
            PersonalDataPhoneActivity.getNicknameEdit(SaveTextDialogListener.this.activity).setText(inputText.getText());
        } else {
            PersonalDataPhoneActivity.getPasswordEdit(SaveTextDialogListener.this.activity).setText(inputText.getText());
        }
        dialog.dismiss();
    }
}
