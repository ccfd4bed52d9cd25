/*
 * Passes a click on the dialog's positive TextView to the builder's stored listener, with the
 * dialog and -1, the value of DialogInterface.BUTTON_POSITIVE.
 */
package unnamed;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    private final PopupDialog dialog;

    final DialogBuilder builder;

    PositiveClickListener(DialogBuilder builder, PopupDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override 
    public void onClick(View view) {
        builder.positiveListener.onClick(this.dialog, -1);
    }
}
