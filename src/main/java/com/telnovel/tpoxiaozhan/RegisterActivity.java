/*
 * Email registration form: checks the email, password and nickname on the UI thread, then shows
 * the loading overlay and runs RegisterTask on a new thread. RegisterHandler, held in the public
 * handler field, processes the results and reaches the overlay through getLoadingLayout.
 */
package com.telnovel.tpoxiaozhan;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import unnamed.AppUtils;
import unnamed.RegisterHandler;
import unnamed.RegisterTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText emailEdit;
	private EditText passwordEdit;
	private EditText nicknameEdit;
	private RelativeLayout loadingLayout;
	
	private final int msgCountdownTick = 1;
	private final int msgCodeSent = 2;
	private final int msgCodeVerified = 3;
	private final int msgCodeFailed = 4;

	 /**
	  * Public so RegisterTask and the helper classes can post results from the worker thread.
	  */
	 public Handler handler = new RegisterHandler(this);
	
	public static RelativeLayout getLoadingLayout(RegisterActivity pActivity) {
		return pActivity.loadingLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		emailEdit = (EditText) findViewById(R.id.login_register_account_edit_input);
		passwordEdit = (EditText) findViewById(R.id.login_register_password_edit_input);
		nicknameEdit = (EditText) findViewById(R.id.receiver_code_register_edit_nickname);
		loadingLayout = (RelativeLayout)findViewById(R.id.login_reg_layout_loading);
		loadingLayout.setVisibility(View.INVISIBLE);
		
		syncAfterBackground();
	}
	
	/**
	 * Attaches this activity as the click listener of the register and back buttons.
	 */
	private void syncAfterBackground(){
		((Button) findViewById(R.id.login_register_before_register)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.topbar_btn_back)).setOnClickListener(this);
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
		}
	}
	
	/**
	 * Checks run in order (empty email, format via AppUtils.isValidEmail, empty password, length
	 * 6–16 inclusive, empty nickname), and the first failure shows a toast and stops.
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
		
		// The overlay is shown only after every check passes; this class does not hide it again.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.bringToFront();
		
		// The request runs off the UI thread so the screen stays responsive.
		new Thread(new RegisterTask(this, email, password, nickname)).start();
	}

	@Override
	public void onBackPressed() {
		// No result code is set here, unlike the profile screens.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
