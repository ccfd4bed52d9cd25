/*
 * Runs on a worker thread: saves the current user info locally, then posts the user id, the stored
 * exam time and enable "1", with replies going to HomeUserUpdateResponseHandler.
 */
package unnamed;

import com.telnovel.json.UserInfoBean;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.HomeActivity;

public class HomeUserUpdateTask implements Runnable {



	final HomeActivity activity;

	public HomeUserUpdateTask(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	@Override
	public void run() {
		UserInfoBean userInfo = CustomApplication.getInstance().getUserInfo();
		// Read before the request is built, so a date just stored by the picker is the one sent.
		String examTime = ExamPreferences.getRawExamTime(activity.getApplicationContext());
		UserPrefs.updateUserInfo(activity, userInfo);

		RequestParams params = new RequestParams();
		params.addStringParam("id", CustomApplication.getInstance().getUserInfo().getId());
		params.addStringParam("examTime",  examTime);


		params.addStringParam("enable", "1");

		try {
			HttpSender.sendWithParams(activity, "http://api.example/users/update", params, new HomeUserUpdateResponseHandler(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
