/*
 * Cancel-button listener for PersonalDataActivity dialogs. A click only dismisses the dialog,
 * leaving any values on the screen as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.PersonalDataActivity;

/**
 * 对话框的取消按钮点击事件监听器
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {
    final PersonalDataActivity activity;

    public DismissDialogListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
