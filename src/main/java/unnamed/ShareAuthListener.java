/*
 * Handles the outcome of share authorization. On success it parses the returned bundle into the
 * fragment's user token. If that token is valid, it saves it, shows a toast and sends the share
 * message. An invalid token, a cancel or an exception only shows a toast.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.telnovel.fragment.FragmentShare;

public class ShareAuthListener implements ShareAuthCallback {

	final FragmentShare share;
	public ShareAuthListener(FragmentShare fragmentshare) {
		share = fragmentshare;
	}

	public void onAuthSuccess(Bundle bundle) {
		FragmentShare.setShareUser(share, AuthResultParser.parse(bundle));
		FragmentShare.getShareUser(share).refresh();
		if (FragmentShare.getShareUser(share).isValid()) {
			AuthTokenStore.saveToken(share.getActivity(), FragmentShare.getShareUser(share));
			Toast.makeText(share.getActivity(), R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
			FragmentShare.sendWeiboMessage(share);
		} else {
			// The failure toast appends the bundle's "code" value on a new line when one is
			// present, and otherwise shows the plain failure text.
			String s = bundle.getString("code");
			String s1 = share.getString(R.string.weibosdk_demo_toast_auth_failed);
			String s2;
			if (!TextUtils.isEmpty(s))
				s2 = (new StringBuilder()).append(s1).append("\nObtained the code: ").append(s).toString();
			else
				s2 = s1;
			Toast.makeText(share.getActivity(), s2, Toast.LENGTH_LONG).show();
		}
	}

	public void onAuthCancel() {
		Toast.makeText(share.getActivity(), R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
	}

	public void onAuthException(AuthException authexception) {
		Toast.makeText(share.getActivity(), (new StringBuilder()).append("Auth exception : ").append(authexception.getMessage()).toString(), Toast.LENGTH_LONG).show();
	}
}
