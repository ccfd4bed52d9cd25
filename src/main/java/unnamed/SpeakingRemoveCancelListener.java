/*
 * Dialog button handler whose only action is to dismiss the dialog, changing no recordings or
 * files.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class SpeakingRemoveCancelListener implements DialogInterface.OnClickListener {
    final SpeakingListActivity activity;

    public SpeakingRemoveCancelListener(SpeakingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
