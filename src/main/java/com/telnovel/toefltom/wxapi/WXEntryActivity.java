/*
 * Settings menu screen that shows the signed-in user, a fixed ten-entry menu list, and the entry
 * point for WeChat and Weibo share results. onCreate builds the menu before the user view rewrites
 * its last entry, then wires the share SDKs into the share fragment and configures the shared
 * upload client. Both SDKs report back through onResp and onResponse. Logout starts a word sync
 * that reports to the activity's handler. Static accessors and run methods take the activity as an
 * argument, so helper classes can read its private fields and call its private dialog, switch and
 * cleanup steps.
 */
package com.telnovel.toefltom.wxapi;

import com.telnovel.tpoxiaozhan.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.telnovel.fragment.FragmentShare;
import com.telnovel.json.UserInfoBean;
import com.telnovel.sync.AnswerSynchro;
import com.telnovel.sync.AudioSynchro;
import com.telnovel.sync.WordSynchro;
import com.telnovel.toefltom.AboutActivity;
import com.telnovel.toefltom.SwitchButton;
import com.telnovel.tpoxiaozhan.BaseActivity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.DownloadManageActivity;
import com.telnovel.tpoxiaozhan.LoginActivity;
import com.telnovel.tpoxiaozhan.PersonalDataActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.LoadingDialogFragment;
import unnamed.DatePickerCallback;
import unnamed.DatePickerBuilder;
import unnamed.ReminderDateListener;
import unnamed.SyncHandler;
import unnamed.UploadCredentialProvider;
import unnamed.ConfirmDismissListener;
import unnamed.DialogDismissListener;
import unnamed.ConfirmFinishListener;
import unnamed.DialogCloseListener;
import unnamed.WordListAdapter;
import unnamed.ExamPreferences;
import unnamed.TpoUtils;
import unnamed.UserPrefs;
import unnamed.DialogBuilder;
import unnamed.CloudClient;
import unnamed.CloudClientFactory;
import unnamed.BucketType;
import unnamed.AuthType;
import unnamed.UploadConfiguration;
import unnamed.WeiboResponse;
import unnamed.WeiboResponseHandler;
import unnamed.WeiboShareApi;
import unnamed.WeiboShareFactory;
import unnamed.WeiboAuthConfig;
import unnamed.WeiboSsoHelper;

public class WXEntryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IWXAPIEventHandler, WeiboResponseHandler {
	/**
	 * One static client is shared across instances, and each onCreate reconfigures it through
	 * initUploadClient.
	 */
	public static CloudClient uploadClient = CloudClientFactory.getInstance();// 创建CloudClient实例
	private int state;
	private SwitchButton syncSwitch;
	private List<String> menuItems = null; // 菜单按钮名称
	private ListView listView;
	private WordListAdapter menuAdapter; // 设置适配器
	private List<String> tabNames = new ArrayList<String>();
	private LoadingDialogFragment loadingDialog; // 加载数据等待框
	private View loginView;
	private TextView nameView, timeView;
	private ImageView avatarView;
	private WeiboShareApi weiboShare = null;
	private WeiboAuthConfig weiboAuth;
	private IWXAPI wxApi = null;// 微信API接口
	private FragmentShare shareFragment;
	private boolean pending = false;
	private WeiboSsoHelper ssoHandler;
	/**
	 * Reset to 0 whenever a logout sync starts, and otherwise changed only through setSyncIndex.
	 */
	private int syncIndex = 0;
	/**
	 * 提醒时间选择监听
	 */
	private DatePickerCallback dateListener = new ReminderDateListener(this);
	/**
	 * 异步任务的消息处理
	 */
	Handler handler = new SyncHandler(this);

	public static List<String> getMenuItems(WXEntryActivity activity) {
		return activity.menuItems;
	}

	public static List<String> getTabNames(WXEntryActivity activity) {
		return activity.tabNames;
	}

	public static TextView getTimeView(WXEntryActivity activity) {
		return activity.timeView;
	}

	public static void setTimeView(WXEntryActivity activity, TextView timeView) {
		activity.timeView = timeView;
	}

	public static void setSyncSwitch(WXEntryActivity activity, SwitchButton syncSwitch) {
		activity.syncSwitch = syncSwitch;
	}

	public static SwitchButton getSyncSwitch(WXEntryActivity activity) {
		return activity.syncSwitch;
	}

	public static LoadingDialogFragment getLoadingDialog(WXEntryActivity activity) {
		return activity.loadingDialog;
	}

	public static void setSyncIndex(WXEntryActivity activity, int syncIndex) {
		activity.syncIndex = syncIndex;
	}

	public static int getSyncIndex(WXEntryActivity activity) {
		return activity.syncIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		// Must run before initSharing. It creates menuItems, which refreshUserView indexes, and
		// binds the views the rest of the screen uses.
		isAppInForeground();
		
		long s2 = System.currentTimeMillis();
		initSharing();
		Log.i("WXEntryActivity", "times1 = " + (System.currentTimeMillis()-s2));
		s2 = System.currentTimeMillis();
		state = 0;
		Log.i("WXEntryActivity", "times2 = " + (System.currentTimeMillis()-s2));
		long s3 = System.currentTimeMillis();

		initUploadClient();
		// s2 was last reset after initSharing, so this figure covers the state assignment, the
		// second log call and initUploadClient.
		Log.i("WXEntryActivity", "times3 = " + (System.currentTimeMillis()-s2));

	}
	
	private void isAppInForeground(){
		listView = (ListView) findViewById(R.id.listView);
		// Has to come before refreshUserView, because that method overwrites menuItems entry 9 and
		// would fail on a list that does not exist yet.
		syncAfterBackground();
		menuAdapter = new WordListAdapter(this, null);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		loginView = findViewById(R.id.login_click);
		loginView.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.ic_user_avarta);
		avatarView.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.user_name);
		refreshUserView();
		listView.setOnItemClickListener(this);	
	}
	
	private void refreshUserView() {
		// The logged-in branch uses the application's cached UserInfoBean for the name and avatar
		// path.
		if(UserPrefs.isLoggedIn(this)){
			UserInfoBean userInfoBean = CustomApplication.getInstance().getUserInfo();
			nameView.setText(userInfoBean.getName());
			nameView.setTextColor(getResources().getColor(R.color.dark_black));
			Log.d("WXEntryActivity", "userInfoBean.getHeadPortrait()=" + userInfoBean.getHeadPortrait());
			// The avatar is decoded only when the path is non-empty and the file exists. Otherwise
			// the image view keeps whatever it showed before.
			if(!TextUtils.isEmpty(userInfoBean.getHeadPortrait()) && new File(userInfoBean.getHeadPortrait()).exists()){
				Bitmap bitmap = BitmapFactory.decodeFile(userInfoBean.getHeadPortrait());
				avatarView.setImageBitmap(bitmap);
			} 
			// Index 9 is the last of the ten entries added in syncAfterBackground, so only its
			// label swaps between logout and to_sync.
			menuItems.set(9, getResources().getString(R.string.logout));
		} else {
			avatarView.setImageResource(R.drawable.ic_user_avarta);
			nameView.setText("用户名");
			menuItems.set(9, getResources().getString(R.string.to_sync));
		}
		// Setting the adapter again makes the list redraw with the changed label.
		listView.setAdapter(menuAdapter);
	}

	private void initSharing(){
		Intent intent = getIntent();
		setIntent(intent);
		shareFragment = (FragmentShare) getSupportFragmentManager().findFragmentById(R.id.icon_fragment);
		
		
		weiboAuth = new WeiboAuthConfig(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new WeiboSsoHelper(this, weiboAuth);
		weiboShare = WeiboShareFactory.createWeiboApi(this, "YOUR_WEIBO_APP_KEY"); 
		// The app is registered before the API reaches the fragment and before the launching
		// intent is parsed, so any Weibo result carried by that intent arrives at onResponse.
		weiboShare.registerApp();
		shareFragment.setLoginHelper(ssoHandler);
		shareFragment.setWeiboApi(weiboShare);
		weiboShare.handleWeiboResponse(intent, this);
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
		shareFragment.setWxApi(wxApi);
		shareFragment.hideFragment();
		// Dispatches any WeChat request or response carried by the launching intent to onReq or
		// onResp on this activity.
		wxApi.handleIntent(this.getIntent(), this);
		Log.d("WXEntryActivity", "CustomApplication.getInstance().mIsForDowdload 11=" + CustomApplication.getInstance().downloadPageActive);

		// The download flag is read from the intent only while it is still false, and a missing
		// "isForDownLoad" extra counts as false. Once the flag is true, onResume and onResp both
		// finish this activity.
		if(!CustomApplication.getInstance().downloadPageActive){
			CustomApplication.getInstance().downloadPageActive = intent.getBooleanExtra("isForDownLoad", false);
			Log.d("WXEntryActivity", "CustomApplication.getInstance().mIsForDowdload 22=" + CustomApplication.getInstance().downloadPageActive);
			if(CustomApplication.getInstance().downloadPageActive){
				// In download mode the WeChat share starts right away instead of waiting for the
				// share menu item.
				shareFragment.shareToWeixin(true);
			}
		}
	}

	private void initUploadClient() {
		// 允许在主线程中进行网络操作
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		uploadClient.setContext(getApplicationContext());
		uploadClient.setBucketName("downloads.example");// 设置必须设置的参数:BucketName
		uploadClient.setBucketType(BucketType.PRIVATE);// 设置空间的类型，公有(PUBLIC)或者私有(PRIVATE)
		uploadClient.setAuthType(AuthType.ORIGIN_AKSK);// 设置身份验证方式为:AKSK方式;
		uploadClient.setCredentialProvider(new UploadCredentialProvider(this));// 设置身份验证信息
		// The client is given the device clock in seconds, for example 1700000000123 ms becomes
		// 1700000000.
		uploadClient.setServerTime(System.currentTimeMillis()/1000);// 设置服务器时间

		UploadConfiguration config = new UploadConfiguration();
		// Both timeouts are in milliseconds, so 15 * 1000 gives 15 seconds.
		config.setConnectionTimeout(15 * 1000);// 建立连接的超时时间
		config.setSocketTimeout(15 * 1000);// socket的超时时间
		config.setMaxConnections(50);// 设置tcp最大连接池个数
		// The configuration object is filled in first and then handed to the client in one call.
		uploadClient.setConfiguration(config);// 配置UploadConfiguration
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;

		case R.id.signoutButton:
			// A user who is not signed in is sent to login with request code 3 and no sync starts.
			// The return skips the upload below.
			if(!CustomApplication.getInstance().isSignedIn()){
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 3);
				overridePendingTransition(R.anim.sliding_in, R.anim.sliding_out);
				return;
			}
			MobclickAgent.onEvent(this, "LogoutPressTime");
			loadingDialog = new LoadingDialogFragment(); // 新建等待框
			loadingDialog.show(getSupportFragmentManager(), "Loading");
			loadingDialog.setMessage("正在上传数据.");
			// Each logout sync restarts the step counter at 0 before the word upload is queued.
			syncIndex = 0;
			// The word push is given this activity's handler so the request can report back to it.
			WordSynchro.getInstance().pushWordRequest(handler);
			break;
		case R.id.ic_user_avarta:
		case R.id.login_click:
			// Request code 4 opens personal data for a logged-in user, and code 3 opens login
			// otherwise. Both results pass through onActivityResult.
			if(UserPrefs.isLoggedIn(this)){
				Intent intent = new Intent(this, PersonalDataActivity.class);
				startActivityForResult(intent, 4);
				overridePendingTransition(R.anim.sliding_in, R.anim.sliding_out);
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 3);
				overridePendingTransition(R.anim.sliding_in, R.anim.sliding_out);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		Log.d("WXEntryActivity", "onResume");
	
		super.onResume();
		// Refreshing here makes the name, avatar and menu label match any login change made in an
		// activity started with startActivityForResult.
		refreshUserView();
		MobclickAgent.onResume(this);
		if(CustomApplication.getInstance().downloadPageActive){
			// Download mode closes this screen as soon as it comes back to the foreground.
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_go_in, R.anim.activity_go_out);
	}
	

	public void syncAfterBackground() {
		menuItems = new ArrayList<String>();

		// tabNames holds the same three section names placed among the menu entries, at positions
		// 2, 6 and 8.
		tabNames.add("first");
		tabNames.add("second");
		tabNames.add("third");

		menuItems.add("下载管理||download");
		menuItems.add("学习提醒||remind");
		menuItems.add("first");
		menuItems.add("分享给朋友||share");
		menuItems.add("给我们意见||advice");
		menuItems.add("给我们表扬||praise");
		menuItems.add("second");
		menuItems.add("关于我们||about_us");
		menuItems.add("third");
		// Entry 9 starts as the logout label, and refreshUserView sets its final text.
		menuItems.add(getResources().getString(R.string.logout));
	}

	/**
	 * 返回提醒时间选择监听
	 */
	public static DatePickerCallback getDateListener(WXEntryActivity activity) {
		return activity.dateListener;
	}

	/**
	 * timeView and syncSwitch are assigned only through their static setters, so both must be set
	 * before this runs.
	 */
	public void onDateSelected(Date date) {
		ExamPreferences.setRemindTime(this, date);
		showLastSyncTime(timeView);
		syncSwitch.setChecked(true);
	}

	public static void runUpdateSwitch(WXEntryActivity activity) {
		activity.updateSwitchState();
	}

	private void updateSwitchState() {
		// The switch is checked exactly when a reminder time is stored.
		if (ExamPreferences.getRemindTime(this) == null) {
			syncSwitch.setChecked(false);
		} else {
			syncSwitch.setChecked(true);
		}
	}

	/**
	 * 显示提醒时间
	 * 
	 * @param view
	 */
	public static void showLastSyncTimeOf(WXEntryActivity activity,
			TextView view) {
		activity.showLastSyncTime(view);
	}

	/**
	 * 显示提醒时间，未设置时隐藏
	 * 
	 * @param view
	 */
	private void showLastSyncTime(TextView view) {
		Date date = ExamPreferences.getRemindTime(this);
		if (date == null) {
			// INVISIBLE hides the view but keeps its layout space, unlike GONE.
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			// The pattern shows only hours and minutes on a 24-hour clock, so 7:30 PM prints as
			// 19:30.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			view.setText(format.format(date));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions match the menuItems indices: 0 download, 1 reminder, 3 share, 4 advice, 5
		// praise and 7 about. Positions 2, 6, 8 and 9 have no action here.
		if (position == 0) {
	        startActivity(new Intent(this, DownloadManageActivity.class));
	        overridePendingTransition(R.anim.sliding_in, R.anim.sliding_out);
		} else if (position == 1) {
			// The picker opens at the current time, and dateListener receives the chosen value.
			new DatePickerBuilder(getSupportFragmentManager()).setListener(dateListener)
					.setInitialDate(new Date()).setMode(0).build().show();
		} else if (position == 4) {
    		FeedbackAgent agent = new FeedbackAgent(this);
	        agent.startFeedbackActivity();
		} else if (position == 3) {
			shareFragment.showFragment();
		} else if (position == 5) {
            // The market link uses this app's own package name.
            String url = "market://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("WXEntryActivity", "no activity to open " + url, e);
            }
		} else if (position == 7) {
	        startActivity(new Intent(this, AboutActivity.class));
	        overridePendingTransition(R.anim.sliding_in, R.anim.sliding_out);
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (ssoHandler != null) {
            // Every activity result is passed to the SSO helper, including the login (3) and
            // personal data (4) codes.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResponse(WeiboResponse baseResponse) {
        switch (baseResponse.errCode) {
        // Only code 0 writes the "isHaveShare" flag and marks the user and fragment as shared with
        // "YES".
        case 0:
            getSharedPreferences("weichat_android", MODE_PRIVATE).edit().putBoolean("isHaveShare", true).commit();
            UserPrefs.saveIsShared(this, "YES");
            shareFragment.updateShareStatus("YES");
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2:
            // Only the failure toast adds the SDK's error message. Codes other than 0, 1 and 2
            // show nothing.
            Toast.makeText(this, 
                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }
    
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXEntryActivity", "onResp  mIsForDowdload =" + CustomApplication.getInstance().downloadPageActive);
		// finish does not return early, so the result toast and preference updates below still run
		// in download mode.
		if(CustomApplication.getInstance().downloadPageActive){
			finish();
		}
		// Each errCode maps to one string resource. For example, -2 gives the user-cancel tip, and
		// 1 falls to the default unknown tip.
		int result = 0;
		switch (resp.errCode) {
		case 0:
			result = R.string.weixin_tip_ok;
			break;
		case -2:
			result = R.string.weixin_tip_user_cancel;
			break;
		case -4:
			result = R.string.weixin_tip_auth_deined;
			break;

		default:
			result = R.string.weixin_tip_unknown;
			break;
		}
		// Any non-success code, including a user cancel, marks sharing as not done; success records
		// the "isHaveShare" flag.
		if(resp.errCode != 0){
			UserPrefs.saveIsShared(this, "NO");
			shareFragment.updateShareStatus("NO");
		} else {
			getSharedPreferences("weichat_android", MODE_PRIVATE).edit().putBoolean("isHaveShare", true).commit();
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	public static void runAudioSync(WXEntryActivity activity) {
		activity.checkWifiAndSyncAudio();
	}

	/**
	 * 检查WIFI，在不是wifi状态下询问是否同步音频
	 */
	private void checkWifiAndSyncAudio() {
		// On Wi-Fi the recorded audio upload starts at once and reports to this activity's
		// handler. Off Wi-Fi the user is asked first, because the message warns that recordings
		// are lost on exit.
		if (TpoUtils.isWifiConnected(this)) {
			AudioSynchro.getInstance().setDialogHandler(handler);
			AudioSynchro.getInstance().uploadSpeakingFile(false);
		} else {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setMessage("口语录音需要在wifi环境下同步到账号，继续退出将丢失录音数据(\u00b4\u30fb\u03c9\u30fb)\uff89 ");
			builder.setPositiveButton("强制退出", new ConfirmDismissListener(this));
			builder.setNegativeButton("取消", new DialogDismissListener(this));
			builder.create().show();
		}
	}

	public static void runSyncFailedDialog(WXEntryActivity activity) {
		activity.showSyncFailedDialog();
	}

	private void showSyncFailedDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage("啊哦，同步失败了，继续退出将丢失答题数据和口语音频(\u00b4\u30fb\u03c9\u30fb)\uff89 ");
		// The confirm and cancel buttons hand this activity to their listener objects, which
		// decide how the dialog ends.
		builder.setPositiveButton("强制退出", new ConfirmFinishListener(this));
		builder.setNegativeButton("取消", new DialogCloseListener(this));
		builder.create().show();
	}

	public static void runClearLocalData(WXEntryActivity activity) {
		activity.clearLocalUserData();
	}

	private void clearLocalUserData() {
		// Local answers and the stored login and share flags are cleared before the user view
		// refreshes.
		AnswerSynchro.getInstance().clearAnswerTable();
		UserPrefs.saveLoginState(this,false);
		UserPrefs.saveIsShared(this,"NO");
		CustomApplication.getInstance().setSignedIn(false);
		UserInfoBean userInfoBean = new UserInfoBean();
		// The cached user info becomes a fresh bean that keeps only the username from the previous
		// one.
		userInfoBean.setUsername(CustomApplication.getInstance().getUserInfo().getUsername());
		CustomApplication.getInstance().setUserInfo(userInfoBean);
		// This runs after the login state is saved as false, so refreshUserView takes the
		// logged-out branch and shows the default avatar, name and sync label.
		refreshUserView();
	}


}
