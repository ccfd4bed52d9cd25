package com.telnovel.toefltom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPush;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.HomeActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.File;

import unnamed.Downloader;
import unnamed.HttpSender;
import unnamed.PushRegisterCallback;
import unnamed.RequestParams;
import unnamed.ServerRequestLogger;
import unnamed.SplashConfigListener;
import unnamed.SplashCountdown;
import unnamed.SplashDownloadCallback;
import unnamed.SplashSkipClickListener;
import unnamed.SplashUpdateHandler;
import unnamed.UpdateCheckCallback;

/**
 * 启动页：倒计时后进入首页。倒计时期间检查版本、读取在线参数中的广告图、注册推送。
 */
public class SplashActivity extends Activity {

	private String tag = SplashActivity.class.getSimpleName();

	/** Receives the version check result (UpdateCheckCallback) and runs the countdown. */
	public Handler handler = new SplashUpdateHandler(this);

	/** Seconds left on the skip label. */
	private int pendingStage = 3;
	private Runnable countdownTask = new SplashCountdown(this);
	private TextView skipText;
	private ImageView adImage;
	/** Cleared once Home has been opened, so the countdown does not open it a second time. */
	private boolean canSkip = true;

	/** Filled by the version check: the apk to offer on Home, empty when no update is needed. */
	private String pendingDownloadUrl = "";
	private String pendingVersion = "";
	/** Set once the version request has been sent. */
	private boolean checkDone = false;

	/** The online parameter that holds the ad, and the value last shown. */
	private String configKey = "splash_ad";
	private String configParams;
	/** True while the online config has not answered yet. */
	private boolean hasConfig = true;

	public static String getTag(SplashActivity activity) {
		return activity.tag;
	}

	public static int getPendingStage(SplashActivity activity) {
		return activity.pendingStage;
	}

	public static void setPendingStage(SplashActivity activity, int stage) {
		activity.pendingStage = stage;
	}

	public static Runnable getCountdownTask(SplashActivity activity) {
		return activity.countdownTask;
	}

	public static TextView getSkipText(SplashActivity activity) {
		return activity.skipText;
	}

	public static boolean isCanSkip(SplashActivity activity) {
		return activity.canSkip;
	}

	public static String getPendingDownloadUrl(SplashActivity activity) {
		return activity.pendingDownloadUrl;
	}

	public static void setPendingDownloadUrl(SplashActivity activity, String url) {
		activity.pendingDownloadUrl = url;
	}

	public static String getPendingVersion(SplashActivity activity) {
		return activity.pendingVersion;
	}

	public static void setPendingVersion(SplashActivity activity, String version) {
		activity.pendingVersion = version;
	}

	public static boolean isCheckDone(SplashActivity activity) {
		return activity.checkDone;
	}

	public static String getConfigKey(SplashActivity activity) {
		return activity.configKey;
	}

	public static void setHasConfig(SplashActivity activity, boolean hasConfig) {
		activity.hasConfig = hasConfig;
	}

	public static String getConfigParams(SplashActivity activity) {
		return activity.configParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		skipText = (TextView) findViewById(R.id.splash_skip_text);
		adImage = (ImageView) findViewById(R.id.splash_ad_image);
		skipText.setOnClickListener(new SplashSkipClickListener(this));

		// The ad downloaded last time shows at once; a changed online value replaces it.
		SharedPreferences preferences = getSharedPreferences("splash_info", Context.MODE_PRIVATE);
		configParams = preferences.getString("ad_params", "");
		String adPath = preferences.getString("ad_path", "");
		if (!TextUtils.isEmpty(adPath)) {
			showAdImage(preferences.getString("ad_url", ""), adPath);
		}
		MobclickAgent.setOnlineConfigureListener(new SplashConfigListener(this));
		MobclickAgent.updateOnlineConfig(this);

		checkVersion();
		XGPush.register(getApplicationContext(), new PushRegisterCallback(this));

		handler.post(countdownTask);
	}

	/**
	 * Asks the backend for the newest version; UpdateCheckCallback reads message.version and
	 * message.url and compares them with the installed one.
	 */
	private void checkVersion() {
		RequestParams params = new RequestParams();
		params.addStringParam("platform", "android");
		checkDone = true;
		HttpSender.sendWithParams(this, "http://quiz.example/app/version", params,
				new UpdateCheckCallback(this));
	}

	public static void openHomeFor(SplashActivity activity, String url, String version) {
		activity.openHome(url, version);
	}

	private void openHome(String url, String version) {
		if (!canSkip) {
			return;
		}
		canSkip = false;
		handler.removeCallbacks(countdownTask);
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("downloadapkurl", url);
		intent.putExtra("version", version);
		startActivity(intent);
		finish();
	}

	public static void parseAdConfigFor(SplashActivity activity, String params) {
		activity.parseAdConfig(params);
	}

	/**
	 * The online value is a JSON object whose "url" is the ad image. The image is downloaded into
	 * the cache and shown by SplashDownloadCallback.
	 */
	private void parseAdConfig(String params) {
		try {
			JSONObject object = new JSONObject(params);
			String url = object.getString("url");
			String dir = getCacheDir().getAbsolutePath() + "/splash";
			String savePath = dir + "/" + url.substring(url.lastIndexOf('/') + 1);
			configParams = params;
			getSharedPreferences("splash_info", Context.MODE_PRIVATE).edit()
					.putString("ad_params", params).commit();
			Downloader.getInstance(this).download(url, dir,
					new SplashDownloadCallback(this, url, savePath));
		} catch (Exception e) {
			Log.e(tag, "ad config ====> " + e.toString());
		}
	}

	public static void showAdImageFor(SplashActivity activity, String url, String path) {
		activity.showAdImage(url, path);
	}

	private void showAdImage(String url, String path) {
		if (!new File(path).exists()) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		adImage.setImageBitmap(bitmap);
		adImage.setVisibility(View.VISIBLE);
		getSharedPreferences("splash_info", Context.MODE_PRIVATE).edit()
				.putString("ad_url", url).putString("ad_path", path).commit();
	}

	public static void reportPushTokenFor(SplashActivity activity, String token) {
		activity.reportPushToken(token);
	}

	/**
	 * Sends the push token with the signed-in user's id; the reply is only logged.
	 */
	private void reportPushToken(String token) {
		RequestParams params = new RequestParams();
		params.addStringParam("token", token);
		params.addStringParam("platform", "android");
		if (CustomApplication.getInstance().isSignedIn()) {
			params.addStringParam("userId", CustomApplication.getInstance().getUserInfo().getId());
		}
		HttpSender.sendWithParams(this, "http://quiz.example/app/token", params,
				new ServerRequestLogger(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(countdownTask);
		// A config that never answered must not call back into a finished activity.
		if (hasConfig) {
			MobclickAgent.setOnlineConfigureListener(null);
		}
	}
}
