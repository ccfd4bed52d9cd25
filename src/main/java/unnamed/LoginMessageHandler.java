/*
 * Login-screen handler that dispatches on msg.what. Code 1 saves a successful login, runs one-time
 * setup when isFirstLogin is false, starts the word sync and then hands off or leaves the screen.
 * Codes 2 to 4 report errors, 5 and 14 end the avatar download, and 6 to 13 step through the sync
 * chain.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.json.UserInfoBean;
import com.telnovel.sync.AnswerSynchro;
import com.telnovel.sync.AudioSynchro;
import com.telnovel.sync.WordSynchro;
import com.telnovel.sync.WritingSynchro;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.LoginActivity;

public class LoginMessageHandler extends Handler{

	/**
	 * Handler's no-argument constructor binds to the creating thread's Looper, so this must be
	 * built on a Looper thread such as the main thread, where messages are then handled.
	 */
	public LoginMessageHandler(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	final LoginActivity activity;



	@Override 
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {		
		case 1: {
			Log.d("LoginActivity", "LOGIN_SUCCESS");


			final UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
			if (userInfoBean != null) {

				String headPortrait = userInfoBean.getHeadPortrait();
				if (!TextUtils.isEmpty(headPortrait)) {
					// Only logs the last path segment; split drops trailing empty strings, so
					// "a/b/c.png" gives "c.png" and "a/b/" gives "b".
					String[] variable = headPortrait.split("/");
					String fileName = variable[variable.length - 1];
					Log.d("LoginActivity", "fileName=" + fileName);
				}

				Log.d("LoginActivity", "userInfoBean id= " + userInfoBean.getId());
				UserPrefs.saveUserInfo(activity, userInfoBean);
				UserPrefs.saveLoginState(activity, true);

				CustomApplication.getInstance().setSignedIn(true);
				CustomApplication.getInstance().setUserInfo(userInfoBean);

				if (!UserPrefs.isFirstLogin(activity)) {
					MobclickAgent.onEvent(activity, "LoginSuccessTime");

					UserPrefs.markFirstLogin(activity);

					final SharedPreferences sp = activity.getSharedPreferences("weichat_android",
							Context.MODE_PRIVATE);
					boolean isHaveShare = sp.getBoolean("isHaveShare", false);

					// Creates the TpoDatabase lazily and keeps it on the activity, so later runs
					// of this block reuse it to migrate speaking files to this user id.
					if (LoginActivity.getPendingRequest(activity) == null ) {
						LoginActivity.setPendingRequest(activity, new TpoDatabase(activity));
					}
					Log.d("LoginActivity", "userInfoBean.getId()=" + userInfoBean.getId());
					LoginActivity.getPendingRequest(activity).migrateSpeakingFiles(userInfoBean.getId());

					if (isHaveShare) {
						UserPrefs.saveIsShared(activity, "YES");

						LoginActivity.updateShareStatus(activity,"YES");
					}
				}

				// Results come back to this handler as 6 or 7, which starts the chain handled
				// below.
				WordSynchro.getInstance().pullWordRequest(this, "", false);
				// With a portrait, handleUserInfo takes over and this case does not navigate;
				// without one, the screen goes home or back right away.
				if (!TextUtils.isEmpty(userInfoBean.getHeadPortrait())) {	
					activity.handleUserInfo(userInfoBean);	             	
				} else {
					if(LoginActivity.isGoHome(activity)){
						LoginActivity.goHomeFromOuter(activity);
					} else {
						activity.onBackPressed();
					}
				}
			}

			// Runs even when the bean is null, so the spinner always clears and the success toast
			// shows.
			LoginActivity.getLoadingLayout(activity).setVisibility(View.INVISIBLE);

			Toast.makeText(activity.getApplicationContext(), "登录成功.", Toast.LENGTH_SHORT).show();
		}
		break;

		case 2: {
			Log.e("LoginActivity", "REGISTER_ERROR");
			// For this code obj must be the error text; any other type fails the cast.
			String error = (String) msg.obj;
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			LoginActivity.getLoadingLayout(activity).setVisibility(View.INVISIBLE);
		}
		break;
		case 3: 
			Toast.makeText(activity, "服务器异常，请稍后重试", Toast.LENGTH_SHORT).show();
			LoginActivity.getLoadingLayout(activity).setVisibility(View.INVISIBLE);
			break;
		case 4: 
			Toast.makeText(activity, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
			
			LoginActivity.getLoadingLayout(activity).setVisibility(View.INVISIBLE);
			break;
		case 5: {
			// obj is the bean from the download callback, whose portrait now holds the local file
			// path.
			UserPrefs.saveHeadPortrait(activity, ((UserInfoBean) msg.obj).getHeadPortrait());
			if(LoginActivity.isGoHome(activity)){
				LoginActivity.goHomeFromOuter(activity);
			} else {
				activity.onBackPressed();
			}
			Log.d("LoginActivity", "DOWN_AVATAR_COMPLETE");
		}
		break;
		// An avatar failure still navigates, so a missing avatar never blocks leaving the login
		// screen.
		case 14: {
			if(LoginActivity.isGoHome(activity)){
				LoginActivity.goHomeFromOuter(activity);
			} else {
				activity.onBackPressed();
			}
			Log.d("LoginActivity", "DOWN_AVATAR_ERROR");
		}
		break;
		// sync results chain word -> answer -> writing -> audio
		case 6:
			// Failure and success advance the same way, so one failed step does not stop later
			// syncs; e.g. 6 still triggers the answer pull.
			Toast.makeText(activity.getApplicationContext(), "单词同步失败.", Toast.LENGTH_SHORT).show();
			AnswerSynchro.getInstance().pullAnswerRequest(this, "", false);
			break;
		case 7:
			Toast.makeText(activity.getApplicationContext(), "单词同步成功.", Toast.LENGTH_SHORT).show();

			AnswerSynchro.getInstance().pullAnswerRequest(this, "", false);
			break;
		case 8:
			Toast.makeText(activity.getApplicationContext(), "答案同步失败.", Toast.LENGTH_SHORT).show();

			WritingSynchro.getInstance().pullWritingRequest(this, "", false);
			break;
		case 9:
			Toast.makeText(activity.getApplicationContext(), "答案同步成功.", Toast.LENGTH_SHORT).show();

			WritingSynchro.getInstance().pullWritingRequest(this, "", false);
			break;
		case 10:
			Toast.makeText(activity.getApplicationContext(), "写作同步失败.", Toast.LENGTH_SHORT).show();
			AudioSynchro.getInstance().setDialogHandler(this);
			AudioSynchro.getInstance().pullAudioRequest("", false);
			break;
		case 11:
			Toast.makeText(activity.getApplicationContext(), "写作同步成功.", Toast.LENGTH_SHORT).show();
			AudioSynchro.getInstance().setDialogHandler(this);
			AudioSynchro.getInstance().pullAudioRequest("", false);
			break;
		// Codes 12 and 13 end the chain with a toast only.
		case 12:
			Toast.makeText(activity.getApplicationContext(), "音频同步失败.", Toast.LENGTH_SHORT).show();
			break;
		case 13:
			Toast.makeText(activity.getApplicationContext(), "音频同步成功.", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

};
