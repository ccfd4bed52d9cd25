/*
 * Runs the login screen. onCreate fills the email field with the stored username, wires the
 * buttons and text watchers, and reads two launch flags. Tapping login checks for an empty email,
 * then an empty password, then network availability. Only if all pass does it show a loading
 * overlay and start a LoginRequestTask on a new thread. The public handler and the static
 * accessors give outside helper classes access to private views and state, and goHomeFromOuter
 * lets them open the home screen. Other methods post a share-status update and hide the keyboard
 * when the background is touched.
 */
package com.telnovel.tpoxiaozhan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.json.UserInfoBean;

import unnamed.TpoDatabase;
import unnamed.LoginMessageHandler;
import unnamed.LoginClearButtonWatcher;
import unnamed.LoginPasswordWatcher;
import unnamed.LoginAvatarDownloadThread;
import unnamed.LoginCallback;
import unnamed.LoginRequestTask;
import unnamed.TpoUtils;
import unnamed.HttpSender;
import unnamed.RequestParams;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
	/**
	 * These static accessors are how classes outside the activity read or change its private
	 * fields.
	 */
	public static RelativeLayout getLoadingLayout(LoginActivity activity) {
		return activity.loadingLayout;
	}

	public static ImageView getClearEmailButton(LoginActivity activity) {
		return activity.clearEmailButton;
	}

	public static ImageView getClearPasswordButton(LoginActivity activity) {
		return activity.clearPasswordButton;
	}

	public static TpoDatabase getPendingRequest(LoginActivity activity) {
		return activity.pendingRequest;
	}

	/**
	 * pendingRequest is stored here but only read and written through these two accessors.
	 */
	public static void setPendingRequest(LoginActivity activity, TpoDatabase request) {
		activity.pendingRequest = request;
	}

	public static boolean isGoHome(LoginActivity activity) {
		return activity.goHome;
	}

	private final int stateIdle = 1;
	private final int stateLoading = 2;
	private final int stateSuccess = 3;
	private final int stateFailure = 4;
	private final int stateNetworkError = 5;
	private final int stateTimeout = 14;

	private RelativeLayout loadingLayout;
	private EditText emailInput;
	private EditText passwordInput;
	private ImageView clearEmailButton;
	private ImageView clearPasswordButton;
	private InputMethodManager inputMethodManager;
	/**
	 * Set in onCreate to one third of the screen height; for example, a 1920-pixel-high screen
	 * gives 640.
	 */
	private int keyboardThreshold = 0;
	/**
	 * Read from the "isGoHome" extra and exposed to outside code through isGoHome.
	 */
	private boolean goHome = false;
	private ImageView checkIcon;
	private TextView skipButton;
	private TpoDatabase pendingRequest;
	/**
	 * Created along with the activity and bound to it, so messages from the login thread can reach
	 * this screen.
	 */
	public Handler handler = new LoginMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		emailInput = (EditText) findViewById(R.id.edit_email);
		// Prefills the last known username from the application's user info.
		emailInput.setText(CustomApplication.getInstance().getUserInfo().getUsername());
		passwordInput = (EditText) findViewById(R.id.edit_password);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		loadingLayout.setVisibility(View.INVISIBLE);
		checkIcon = (ImageView) findViewById(R.id.check_icon);
		skipButton = (TextView) findViewById(R.id.tvSkip);

		// This must run after emailInput and passwordInput are assigned, because it focuses
		// passwordInput and attaches watchers to both fields.
		syncAfterBackground();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboardThreshold = TpoUtils.getScreenHeight(this) / 3;

		Intent intent = getIntent();
		if(intent != null) {
			// Both extras default to false when absent.
			goHome = intent.getBooleanExtra("isGoHome", false);
			boolean isfirstopen = intent.getBooleanExtra("isfirstopen", false);
			// The skip button is shown and clickable only when the screen was opened with the
			// first-open flag.
			if(isfirstopen){
				skipButton.setVisibility(View.VISIBLE);
				skipButton.setOnClickListener(this);
			}
		}
	}

	private void syncAfterBackground() {
		clearEmailButton = (ImageView) findViewById(R.id.image_clear_email);
		clearEmailButton.setOnClickListener(this);
		clearPasswordButton = (ImageView) findViewById(R.id.image_clear_password);
		clearPasswordButton.setOnClickListener(this);

		// If a username is already known, the clear icon appears and focus moves straight to the
		// password field.
		if(!TextUtils.isEmpty(CustomApplication.getInstance().getUserInfo().getUsername())) {
			clearEmailButton.setVisibility(View.VISIBLE);
			passwordInput.requestFocus();
		}

		// Set sign up button
		TextView регистраяButton = (TextView) findViewById(R.id.strRegistra);
		регистраяButton.setOnClickListener(this);

		TextView btnRetrieve = (TextView) findViewById(R.id.btnRetrieve);
		btnRetrieve.setOnClickListener(this);
		// set login button
		Button login = (Button) findViewById(R.id.btnLogin);
		login.setOnClickListener(this);
		// Set up different input listener
		emailInput.addTextChangedListener(new LoginClearButtonWatcher(this));
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
	}

	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.strRegistra:
				Intent registerIntent = new Intent(this, RegisterPhoneActivity.class);
				startActivity(registerIntent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				break;
			case R.id.image_clear_email:
				emailInput.setText("");
				break;
			case R.id.image_clear_password:
				passwordInput.setText("");
				break;
			case R.id.btnRetrieve:
				Intent intent = new Intent(this, RetrievePasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				break;
			case R.id.btnLogin:
				// The login button runs isAppInForeground, which validates the input and sends the
				// request.
				isAppInForeground();
				break;
			case R.id.tvSkip:
				// Skip finishes without setting a result, unlike onBackPressed, which reports
				// RESULT_OK.
				finish();
				break;
		}
	}

	/**
	 * Shows at most one toast per tap; isEmpty lets whitespace-only input through, so "  " counts
	 * as a filled field.
	 */
	private void isAppInForeground() {
		String email = emailInput.getText().toString();
		String password = passwordInput.getText().toString();

		if (email.isEmpty()) Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
		else if (password.isEmpty()) Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		else if (TpoUtils.isNetworkAvailable(this)) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingLayout.bringToFront();
			// The request runs off the UI thread; the loading overlay stays visible until other
			// code hides it through getLoadingLayout.
			new Thread(new LoginRequestTask(this, email, password)).start();
		} else Toast.makeText(this, "无网络连接...", Toast.LENGTH_SHORT).show();
	}

	public static void goHomeFromOuter(LoginActivity activity) {
		activity.navigateHome();
	}

	private void navigateHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		// Going home ends in onBackPressed, so this screen finishes with RESULT_OK after the home
		// screen starts.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The caller receives RESULT_OK whether the user logged in or just backed out.
		setResult(Activity.RESULT_OK);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	public void handleUserInfo(UserInfoBean userInfo){
		LoginAvatarDownloadThread downloadThread = new LoginAvatarDownloadThread(this, userInfo);
		// Calling run directly performs the avatar download on the caller's thread instead of a
		// new thread.
		downloadThread.run();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if ((oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) || (oldBottom == 0 && bottom != 0)) {
		}
	}

	public static void updateShareStatus(LoginActivity that,String isShare){
		that.postShareStatus(isShare);
	}

	private void postShareStatus(final String isShare){
		RequestParams params = new RequestParams();
		// Identifies the current user by the id from the application's user info.
		params.addStringParam("id", CustomApplication.getInstance().getUserInfo().getId());
		params.addStringParam("isShare",isShare);
		params.addStringParam("enable", "1"); //更新这一项时，一直传入1
		// Any exception from sending is caught and only printed; a response, if any, is handled by
		// LoginCallback.
		try{
			HttpSender.sendWithParams(this, "http://quizbank.example/users/update", params, new LoginCallback(this));
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event){
		// A press on an area that no view consumes hides the soft keyboard for whichever view has
		// focus.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// The event still reaches the default handling after the keyboard is hidden.
		return super.onTouchEvent(event);
	}
}
