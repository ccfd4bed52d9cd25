/*
 * Dialog click handler for the login prompt's refuse button: it only dismisses the dialog it is
 * given, so the user stays on the current screen.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final LoginPromptDialog helper;

    CancelClickListener(LoginPromptDialog helper) {

        this.helper = helper;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();

    }

}
