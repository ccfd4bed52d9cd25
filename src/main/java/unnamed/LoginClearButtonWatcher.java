/*
 * Shows the clear-email button while the field has text and removes it from the layout once the
 * field is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.telnovel.tpoxiaozhan.LoginActivity;

public class LoginClearButtonWatcher implements TextWatcher{



	final LoginActivity activity;

	public LoginClearButtonWatcher(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Only afterTextChanged acts; TextUtils.isEmpty covers null and length 0, and GONE frees
		// the button's space.
		if(!TextUtils.isEmpty(s)){
			LoginActivity.getClearEmailButton(activity).setVisibility(View.VISIBLE);
		}
		else{
			LoginActivity.getClearEmailButton(activity).setVisibility(View.GONE);
		}
	}

}
