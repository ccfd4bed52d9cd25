/*
 * Dialog button listener for PersonalDataPhoneActivity that closes the dialog on click and changes
 * no data on the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.PersonalDataPhoneActivity;

/**
 * 对话框点击取消后点击事件监听器
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {
    final PersonalDataPhoneActivity activity;

    public CancelDialogListener(final PersonalDataPhoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
