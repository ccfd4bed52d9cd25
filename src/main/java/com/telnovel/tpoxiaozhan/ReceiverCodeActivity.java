/*
 * SMS code verification screen for the number passed in the "phonenumber" extra. onCreate wires
 * the listeners with the verify button disabled, registers an SMS broadcast receiver and starts a
 * 60-second resend countdown that ticks each second. Verify shows the loading overlay and posts
 * the mobile, the code and smType=1. Resend posts a new send request and restarts the countdown.
 * Results go to the callback classes and ReceiverCodeHandler, which reach the views through the
 * static getters. onDestroy unregisters the receiver and cancels the timer.
 */
package com.telnovel.tpoxiaozhan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import unnamed.HttpSender;
import unnamed.ReceiverCodeCallback;
import unnamed.ReceiverCodeHandler;
import unnamed.ReceiverCodeInputWatcher;
import unnamed.ReceiverCodeLogCallback;
import unnamed.RequestParams;
import unnamed.ResendCountDownTimer;
import unnamed.SmsReceiver;

public class ReceiverCodeActivity extends BaseActivity implements View.OnClickListener {
	private EditText codeEdit;
	private Button verifyButton;
	private Button resendButton;
	private RelativeLayout loadingLayout;
	private TextView hintText;
	private String phoneNumber;
	/**
	 * Replaced on every resend; kept so the running timer can be cancelled first.
	 */
	private ResendCountDownTimer sendCountDownTimer;
	
	private final int msgCountdownTick = 1;
	private final int msgCodeSent = 2;
	private final int msgCodeVerified = 3;
	private final int msgCodeFailed = 4;

	Handler handler = new ReceiverCodeHandler(this);
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; unregistering a receiver that was
	 * never registered throws IllegalArgumentException, so the two must stay paired.
	 */
	private BroadcastReceiver smsReceiver = new SmsReceiver(this);
	
	public static EditText getCodeEdit(ReceiverCodeActivity rActivity){
		return rActivity.codeEdit;
	}
	
	public static Button getVerifyButton(ReceiverCodeActivity rActivity){
		return rActivity.verifyButton;
	}
	
	public static RelativeLayout getLoadingLayout(ReceiverCodeActivity rActivity){
		return rActivity.loadingLayout;
	}
	
	public static Button getResendButton(ReceiverCodeActivity rActivity){
		return rActivity.resendButton;
	}
	
	public static String getPhoneNumber(ReceiverCodeActivity rActivity){
		return rActivity.phoneNumber;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiver_code);
		
		MobclickAgent.onEvent(this, "EnterVerifyPageTime");
		codeEdit = (EditText)findViewById(R.id.receiver_code_login_edit_code);
		verifyButton = (Button)findViewById(R.id.receiver_code_before_login_verify);
		resendButton = (Button)findViewById(R.id.login_service_login_send_again);
		loadingLayout = (RelativeLayout)findViewById(R.id.login_reg_layout_loading);
		loadingLayout.setVisibility(View.INVISIBLE);
		hintText = (TextView)findViewById(R.id.receiver_code_hint);
		
		Intent intent = getIntent();
		if(intent!=null){
			phoneNumber = intent.getStringExtra("phonenumber");
			// Appends the number to the layout's hint text; a missing extra appends "null".
			hintText.setText(hintText.getText() + phoneNumber);
		}
		
		syncAfterBackground();
		
		registerSmsReceiver();
		
		//设置60s倒计时
		sendCountDownTimer = new ResendCountDownTimer(ReceiverCodeActivity.this, 60000L, 1000L);
		sendCountDownTimer.start();
	}
	
	private void syncAfterBackground(){
		// Verify starts disabled; ReceiverCodeInputWatcher on the code field is added below.
		verifyButton.setEnabled(false);
		verifyButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		((TextView) findViewById(R.id.receiver_code_register_reg)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.topbar_btn_back)).setOnClickListener(this);
		codeEdit.addTextChangedListener(new ReceiverCodeInputWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.receiver_code_before_login_verify:
			String verifyCode = codeEdit.getText().toString();
			// The overlay is shown before the request; the code is sent as typed, even if empty.
			loadingLayout.setVisibility(View.VISIBLE);
			verifyCode(verifyCode);
			break;
		case R.id.login_service_login_send_again:
			// The send request goes out first, then the old timer is cancelled before a new one
			// starts, so only one countdown runs.
			isAppInForeground();
			if(sendCountDownTimer != null){
				sendCountDownTimer.cancel();
			}
			sendCountDownTimer = new ResendCountDownTimer(ReceiverCodeActivity.this, 60000L, 1000L);
			sendCountDownTimer.start();
			break;
		case R.id.receiver_code_register_reg:
			Intent upLoadIntent = new Intent(this, RegisterEmailActivity.class);
			startActivity(upLoadIntent);
			break;
		case R.id.topbar_btn_back:
			onBackPressed();
			break;
		}
	}
	
	/**
	 * 验证验证码
	 * @param verifyCode
     */
	private void verifyCode(String verifyCode){
        RequestParams params = new RequestParams();
        params.addStringParam("mobile", phoneNumber);
        params.addStringParam("code", verifyCode);
        params.addStringParam("smType", "1");
	    // ReceiverCodeCallback handles the verification response.
	    HttpSender.sendWithParams(this, "https://quiz.example/dynamic/code/verify", params, new ReceiverCodeCallback(this));
	   }

    /**
     * 再次获取验证码
     */
    private void isAppInForeground(){

        RequestParams params = new RequestParams();
        params.addStringParam("mobile", phoneNumber);
        params.addStringParam("smType", "1");
        // ReceiverCodeLogCallback handles the send response.
        HttpSender.sendWithParams(this, "https://quiz.example/sms/send", params, new ReceiverCodeLogCallback(this));
        
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
		if(sendCountDownTimer != null){
			sendCountDownTimer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private void registerSmsReceiver(){
       IntentFilter filter = new IntentFilter();
       filter.addAction("android.provider.Telephony.SMS_RECEIVED");
       // The maximum priority asks for the earliest delivery among ordered receivers of the
       // incoming-SMS broadcast.
       filter.setPriority(Integer.MAX_VALUE);
       registerReceiver(smsReceiver, filter);
	}
}
