/*
 * Email registration form that reuses the register layout but starts with the submit button
 * disabled. Three text watchers, one each on password, nickname and email, receive the activity
 * and can reach its views through the static getters. Submitting repeats the field checks, shows
 * the loading overlay and runs RegisterEmailTask on a new thread, whose results
 * RegisterEmailHandler processes. The agreement prompt opens AgreementActivity with a bottom-up
 * slide.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.toefltom.AgreementActivity;

import unnamed.AppUtils;
import unnamed.RegisterEmailFirstWatcher;
import unnamed.RegisterEmailHandler;
import unnamed.RegisterEmailSecondWatcher;
import unnamed.RegisterEmailTask;
import unnamed.RegisterEmailThirdWatcher;

public class RegisterEmailActivity extends BaseActivity implements View.OnClickListener {
	private EditText emailEdit;
	private EditText passwordEdit;
	private EditText nicknameEdit;
	/**
	 * Looked up in syncAfterBackground rather than in onCreate, and exposed through
	 * getSubmitButton.
	 */
	private Button submitButton;
	private RelativeLayout loadingLayout;
	
	private final int msgCountdownTick = 1;
	private final int msgCodeSent = 2;
	private final int msgCodeVerified = 3;
	private final int msgCodeFailed = 4;

	 /**
	  * Public so RegisterEmailTask and the helper classes can post results from the worker thread.
	  */
	 public Handler handler = new RegisterEmailHandler(this);
	
	/**
	 * These static getters give the watchers and handler access to private views.
	 */
	public static EditText getEmailEdit(RegisterEmailActivity pActivity) {
		return pActivity.emailEdit;
	}

	public static EditText getPasswordEdit(RegisterEmailActivity pActivity) {
		return pActivity.passwordEdit;
	}

	public static EditText getNicknameEdit(RegisterEmailActivity pActivity) {
		return pActivity.nicknameEdit;
	}

	public static Button getSubmitButton(RegisterEmailActivity pActivity) {
		return pActivity.submitButton;
	}

	public static RelativeLayout getLoadingLayout(RegisterEmailActivity pActivity) {
		return pActivity.loadingLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Same layout as RegisterActivity, so the view ids match.
		setContentView(R.layout.register);

		emailEdit = (EditText) findViewById(R.id.login_register_account_edit_input);
		passwordEdit = (EditText) findViewById(R.id.login_register_password_edit_input);
		nicknameEdit = (EditText) findViewById(R.id.receiver_code_register_edit_nickname);
		loadingLayout = (RelativeLayout)findViewById(R.id.login_reg_layout_loading);
		loadingLayout.setVisibility(View.INVISIBLE);
		
		syncAfterBackground();
	}
	
	private void syncAfterBackground(){
		submitButton = (Button) findViewById(R.id.login_register_before_register);
		submitButton.setOnClickListener(this);
		// Nothing in this class enables the button; the watchers receive the activity and the
		// button is reachable through getSubmitButton.
		submitButton.setEnabled(false);
		((ImageButton) findViewById(R.id.topbar_btn_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.login_register_agreement_prompt)).setOnClickListener(this);
		passwordEdit.addTextChangedListener(new RegisterEmailFirstWatcher(this));
		nicknameEdit.addTextChangedListener(new RegisterEmailSecondWatcher(this));
		emailEdit.addTextChangedListener(new RegisterEmailThirdWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.topbar_btn_back:
			onBackPressed();
			break;
		case R.id.login_register_before_register:
			isAppInForeground();
			break;
		case R.id.login_register_agreement_prompt:
			Intent agreementIntent = new Intent(this, AgreementActivity.class);
			startActivity(agreementIntent);
			// The agreement page slides in from the bottom, unlike the side slide used on back.
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
			break;
		}
	}
	
	/**
	 * Checks run in order (empty email, format via AppUtils.isValidEmail, empty password, length
	 * 6–16 inclusive such as "abc123" passing, empty nickname), and the first failure shows a
	 * toast and stops.
	 */
	private void isAppInForeground(){
		String email = emailEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String nickname = nicknameEdit.getText().toString();
		
		if(email.isEmpty()){
			Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			return;
		}else if(!AppUtils.isValidEmail(email)){
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(password.isEmpty()){
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}else if(password.length()<6 || password.length()>16){
			Toast.makeText(this, "密码长度需在6-16之间", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(nickname.isEmpty()){
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The overlay is shown only after all checks pass and is brought in front of the form.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.bringToFront();
		
		// The request runs off the UI thread; results arrive through handler.
		new Thread(new RegisterEmailTask(this, email, password, nickname)).start();
	}

	@Override
	public void onBackPressed() {
		// Closes without setting a result and slides out to the right.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
