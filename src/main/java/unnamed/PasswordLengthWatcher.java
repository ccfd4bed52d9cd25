/*
 * Enables the reset screen's submit button while the new password is 6 to 16 characters long.
 * Above 16 characters it disables the button and shows a too-long toast.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.ResetPasswordActivity;

public class PasswordLengthWatcher implements TextWatcher {

	final ResetPasswordActivity activity;

	public PasswordLengthWatcher(ResetPasswordActivity activity) {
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
		// Shorter input, such as 4 characters, leaves the button as it was, since no branch
		// handles it.
		if (s.length() > 5 && s.length() < 17) {
			ResetPasswordActivity.getSubmitButton(activity).setEnabled(true);
		} else if (s.length() > 16) {
			ResetPasswordActivity.getSubmitButton(activity).setEnabled(false);
			Toast.makeText(activity, "密码过长", Toast.LENGTH_SHORT).show();
		}
	}

}
