/*
 * Passes a click on the dialog's negative TextView to the listener stored in the builder, with the
 * dialog and -2, the value of DialogInterface.BUTTON_NEGATIVE.
 */
package unnamed;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final DialogBuilder builder;
    private final PopupDialog dialog;

    NegativeClickListener(DialogBuilder builder, PopupDialog dialog) {

        this.builder = builder;

        this.dialog = dialog;

    }

    @Override 
    public void onClick(View view) {

        builder.negativeListener.onClick(this.dialog, -2);

    }

}
