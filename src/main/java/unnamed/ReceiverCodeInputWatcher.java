/*
 * Enables the verify button of ReceiverCodeActivity only while the code field holds exactly six
 * characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnovel.tpoxiaozhan.ReceiverCodeActivity;

public class ReceiverCodeInputWatcher implements TextWatcher{

	final ReceiverCodeActivity activity;
	public ReceiverCodeInputWatcher(ReceiverCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Checked after every edit, so typing a seventh character or deleting one disables the
		// button again.
		if (s.length() == 6) {
			ReceiverCodeActivity.getVerifyButton(this.activity).setEnabled(true);
		} else if (s.length() != 6) {
			ReceiverCodeActivity.getVerifyButton(this.activity).setEnabled(false);
		}
	}
		
}
