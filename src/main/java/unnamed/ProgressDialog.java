/*
 * Dialog subclass that only forwards a context and theme resource to Dialog, with no added
 * behavior.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class ProgressDialog extends Dialog {
  public ProgressDialog(Context context, int theme) {
    super(context, theme);
  }
}
