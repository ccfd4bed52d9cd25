/*
 * Thread that downloads the user's avatar with the shared Downloader and passes a callback that
 * reports back to the login screen.
 */
package unnamed;

import android.os.Environment;

import com.telnovel.json.UserInfoBean;
import com.telnovel.tpoxiaozhan.LoginActivity;

public class LoginAvatarDownloadThread extends Thread {

	final LoginActivity activity;
	private final UserInfoBean bean;

	public LoginAvatarDownloadThread(LoginActivity loginActivity, UserInfoBean userInfoBean) {
		this.activity = loginActivity;
		this.bean = userInfoBean;
	}

	@Override
	public void run() {
		// Avatars go under StudyTpoFiles/avatar/ on external storage. Results return through the
		// activity's handler.
		String avatarFolder = "";
		avatarFolder = Environment.getExternalStorageDirectory().getPath() + "/"
				+ "StudyTpoFiles" + "/avatar/";

		// The portrait field holds the remote source here; the callback overwrites it with the
		// local path, so one bean carries both stages.
		Downloader.getInstance(activity).download(bean.getHeadPortrait(), avatarFolder,
				new LoginAvatarDownloadCallback(this, bean));
	}

}
