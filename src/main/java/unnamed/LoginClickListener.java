/*
 * Dialog click handler that starts LoginActivity for a result with isGoHome set to true, then
 * dismisses the prompt. The prompt's context is cast to Activity, so it must be one, and request
 * code 1 comes back to that activity's onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.telnovel.tpoxiaozhan.LoginActivity;

class LoginClickListener implements DialogInterface.OnClickListener {
    final LoginPromptDialog helper;

    LoginClickListener(LoginPromptDialog helper) {

        this.helper = helper;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Intent intent = new Intent(this.helper.context, LoginActivity.class);

        intent.putExtra("isGoHome", true);

        ((Activity) this.helper.context).startActivityForResult(intent, 1);

        dialogInterface.dismiss();

    }

}
