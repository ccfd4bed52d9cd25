/*
 * Watches the confirm-password field on the reset screen. The submit button is enabled only when
 * the new password already has at least 6 characters and the confirmation is 6 to 16 characters
 * long. Longer input disables the button and shows a too-long toast.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.ResetPasswordActivity;

public class ConfirmPasswordWatcher implements TextWatcher {

	final ResetPasswordActivity activity;

	public ConfirmPasswordWatcher(ResetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String password = ResetPasswordActivity.getNewPasswordInput(activity).getText().toString();
		// Nothing changes while the new password is empty or under 6 characters.
		if (!TextUtils.isEmpty(password) && password.length() > 5) {
			// For example, 8 characters enables submit, 17 disables it with a toast, and 3
			// disables it with no message.
			if (s.length() > 5 && s.length() < 17) {
				ResetPasswordActivity.getSubmitButton(activity).setEnabled(true);
			} else if (s.length() > 16) {
				ResetPasswordActivity.getSubmitButton(activity).setEnabled(false);
				Toast.makeText(activity, "密码过长", Toast.LENGTH_SHORT).show();
			} else {
				ResetPasswordActivity.getSubmitButton(activity).setEnabled(false);
			}
		}
	}

}
