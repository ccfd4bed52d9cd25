/*
 * Closes the dialog when its button is clicked and does nothing else; the stored activity is not
 * read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.MainActivity;

public class MainDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    public MainDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
