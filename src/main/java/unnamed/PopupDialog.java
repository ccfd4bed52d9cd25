/*
 * Dialog subclass that only passes a context and theme to Dialog; DialogBuilder.create() fills it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class PopupDialog extends Dialog {
    public PopupDialog(Context context, int theme) {
        super(context, theme);
    }
}
