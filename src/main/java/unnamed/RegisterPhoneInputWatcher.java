/*
 * Enables the next button and the submit layout of RegisterPhoneActivity only while the phone
 * field holds exactly 11 characters, and disables both otherwise.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnovel.tpoxiaozhan.RegisterPhoneActivity;

public class RegisterPhoneInputWatcher implements TextWatcher {

	final RegisterPhoneActivity activity;
	public RegisterPhoneInputWatcher(RegisterPhoneActivity activity) {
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
		// Only the length is checked; for example, 10 or 12 characters leave both controls
		// disabled.
		if (s.length() == 11) {
			RegisterPhoneActivity.getNextButton(this.activity).setEnabled(true);
			RegisterPhoneActivity.getSubmitLayout(this.activity).setEnabled(true);
		} else if (s.length() != 11) {
			RegisterPhoneActivity.getNextButton(this.activity).setEnabled(false);
			RegisterPhoneActivity.getSubmitLayout(this.activity).setEnabled(false);
		}
	}
}
