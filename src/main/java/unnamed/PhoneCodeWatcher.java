/*
 * Sets whether the retrieval screen's next button is enabled, based on what the shared account
 * field holds. Once the verify button is visible the field holds the SMS code, and only exactly 6
 * characters enable next. Before that the field holds the account and is checked with the email
 * and phone validators.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telnovel.tpoxiaozhan.RetrievePasswordActivity;

public class PhoneCodeWatcher implements TextWatcher {

	final RetrievePasswordActivity activity;

	public PhoneCodeWatcher(RetrievePasswordActivity retrievePasswordActivity) {
		super();
		this.activity = retrievePasswordActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (RetrievePasswordActivity.getVerifyButton(activity).getVisibility() == View.VISIBLE) {
			// For example, 5 or 7 characters keep the button disabled.
			if (s.length() != 6) { // 填写验证码
				RetrievePasswordActivity.getNextButton(activity).setEnabled(false);
			} else {
				RetrievePasswordActivity.getNextButton(activity).setEnabled(true);
			}
		} else { // 填写账号
			if (!AppUtils.isValidEmail(s.toString())
					&& AppUtils.isValidPhone(s.toString())) {
				RetrievePasswordActivity.getNextButton(activity).setEnabled(false);
			} else {
				RetrievePasswordActivity.getNextButton(activity).setEnabled(true);
			}
		}
	}

}
