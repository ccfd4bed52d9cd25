/*
 * Shows a login request through DialogBuilder: the given message with an emoticon appended, a
 * button that opens LoginActivity and a button that only dismisses. Every show() call builds a new
 * dialog, and LoginClickListener reads the context field directly.
 */
package unnamed;

import android.content.Context;

public class LoginPromptDialog {

    Context context;

    private String message;

    private boolean cancelable;

    public LoginPromptDialog(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    public void show() {
        DialogBuilder builder = new DialogBuilder(this.context);
        builder.setMessage(String.valueOf(this.message) + "(´・ω・)ﾉ ");
        builder.setPositiveButton("马上登陆", new LoginClickListener(this));
        builder.setNegativeButton("残忍拒绝", new CancelClickListener(this));
        builder.create()
                .show();
    }

}
