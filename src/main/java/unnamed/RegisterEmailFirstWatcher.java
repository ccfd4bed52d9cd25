/*
 * Enables the submit button of RegisterEmailActivity only when the email field, the nickname field
 * and the text this watcher is attached to are all non-empty, and disables it otherwise.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.telnovel.tpoxiaozhan.RegisterEmailActivity;

public class RegisterEmailFirstWatcher implements TextWatcher {

	final RegisterEmailActivity activity;
	public RegisterEmailFirstWatcher(RegisterEmailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		String email = RegisterEmailActivity.getEmailEdit(this.activity).getText().toString();
		String profile = RegisterEmailActivity.getNicknameEdit(this.activity).getText().toString();
		// The watched text comes from the editable passed in, so the check reflects the edit that
		// just happened.
		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(profile) && !TextUtils.isEmpty(editable)) {
			RegisterEmailActivity.getSubmitButton(this.activity).setEnabled(true);
		} else {
			RegisterEmailActivity.getSubmitButton(this.activity).setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
}
