/*
 * Static helpers over the private SharedPreferences file "user_info". They store the user's
 * profile strings, the login flag and the first-open and first-login flags. Every write uses
 * commit, which saves synchronously. loadUserInfo restores the profile fields only while
 * login_state is true. updateUserInfo also keeps the application's in-memory user object in step
 * with what it writes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.telnovel.json.UserInfoBean;
import com.telnovel.tpoxiaozhan.CustomApplication;

public class UserPrefs {
	/**
	 * @Description:保存用户信息到本地文件中 @param context 上下文 @param info
	 *                   用户详细信息 @return void
	 */
	public static void saveUserInfo(Context context, UserInfoBean info) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("id", info.getId());
		editor.putString("name", info.getName());
		// The username is stored under the key "email", and loadUserInfo reads it back from that
		// key. exam_time is written here, but loadUserInfo takes the exam time from
		// ExamPreferences instead.
		editor.putString("email", info.getUsername());
		editor.putString("password", info.getPassword());
		editor.putString("headPortrait", info.getHeadPortrait());
		editor.putString("exam_time", info.getExamTime());
		editor.putString("isShared", info.getIsShared());
		editor.commit();
	}

	/**
	 * Only the name, and the head portrait when it is non-empty, are changed. The name is written
	 * even when null, and SharedPreferences treats a null putString as removing the key.
	 */
	public static void updateUserInfo(Context context, UserInfoBean info) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("name", info.getName());
		// An empty portrait keeps both the stored value and the in-memory value as they were.
		if (!TextUtils.isEmpty(info.getHeadPortrait())) {
			editor.putString("headPortrait", info.getHeadPortrait());
			CustomApplication.getInstance().getUserInfo().setHeadPortrait(info.getHeadPortrait());
		}
		// This assumes the application already holds a user object; a null one would throw here.
		CustomApplication.getInstance().getUserInfo().setName(info.getName());
		editor.commit();
	}

	/**
	 * @Description:读取用户信息到内存中，方便使用
	 */
	public static UserInfoBean loadUserInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		boolean loginState = preferences.getBoolean("login_state", false);
		UserInfoBean userInfo = new UserInfoBean();
		// The username is loaded even when logged out. Every other field stays unset unless
		// login_state is true, and those that are read default to "".
		userInfo.setUsername(preferences.getString("email", ""));
		if (loginState) {
			userInfo.setId(preferences.getString("id", ""));
			userInfo.setPassword(preferences.getString("password", ""));
			userInfo.setName(preferences.getString("name", ""));
			userInfo.setHeadPortrait(preferences.getString("headPortrait", ""));
			userInfo.setExamTime(ExamPreferences.getExamTimeDisplay(context));
			userInfo.setIsShared(preferences.getString("isShared", ""));
		}
		return userInfo;
	}

	public static void saveIsShared(Context context, String isShared) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("isShared", isShared);
		editor.commit();
	}

	public static String getIsShared(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// This returns "NO" when nothing has been saved, whereas loadUserInfo defaults the same
		// key to "".
		return preferences.getString("isShared", "NO");
	}

	public static void saveLoginState(Context context, boolean loginState) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("login_state", loginState);
		editor.commit();
	}

	public static boolean isLoggedIn(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		return preferences.getBoolean("login_state", false);
	}

	public static void saveHeadPortrait(Context context, String headPortrait) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("headPortrait", headPortrait);
		editor.commit();
	}
	
	public static void markFirstOpen(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// These flags are only ever set to true; no method here clears them.
		editor.putBoolean("first_open_state", true);
		editor.commit();
	}
	
	public static boolean isFirstOpen(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// This returns true only after markFirstOpen has run, and false before that.
		return preferences.getBoolean("first_open_state", false);
	}
	
	public static void markFirstLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("first_login_state", true);
		editor.commit();
	}
	
	public static boolean isFirstLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Likewise, this is true only after markFirstLogin has run.
		return preferences.getBoolean("first_login_state", false);
	}
}
