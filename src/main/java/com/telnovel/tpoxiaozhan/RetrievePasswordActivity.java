/*
 * Drives password recovery with a single input field that first holds an account and later an SMS
 * code. On the first next click, an email address starts a SendEmailTask on a new thread, and any
 * other accepted entry is posted to the user-check endpoint with PhoneCheckCallback. The SMS step
 * and the reset-email dialog are reached through static entry points called from outside. The
 * visibility of the verify button decides what next does: hidden means the input is an account,
 * visible means it is a code, which is posted for verification together with the stored account.
 */
package com.telnovel.tpoxiaozhan;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.RetrievePasswordHandler;
import unnamed.PhoneCodeWatcher;
import unnamed.PhoneCheckCallback;
import unnamed.SendCodeCallback;
import unnamed.VerifyCodeCallback;
import unnamed.BackClickListener;
import unnamed.SendEmailTask;
import unnamed.AppUtils;
import unnamed.HttpSender;
import unnamed.RequestParams;
import unnamed.DialogBuilder;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button nextButton, verifyButton;
    private EditText accountInput;
    private TextView hintText;
    private RelativeLayout loadingLayout;
    private ImageView bannerImage;
    private final int stepOne = 1, stepTwo = 2, stepThree = 3, stepFour = 4;
    private String account;
    public Handler handler;

    /**
     * The handler is built in the constructor, before any view exists, and is public so that
     * outside code can reach it.
     */
    public RetrievePasswordActivity() {
        handler = new RetrievePasswordHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        accountInput = (EditText) findViewById(R.id.account_input);
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        loadingLayout=(RelativeLayout) findViewById(R.id.fullscreen_loading_layout);
        verifyButton=(Button) findViewById(R.id.verify);
        verifyButton.setOnClickListener(this);
        // The verify button starts GONE, which puts the next button in its account-checking mode.
        verifyButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.INVISIBLE);
        bannerImage=(ImageView) findViewById(R.id.verify_image);
        hintText=(TextView) findViewById(R.id.hint_text);
        accountInput.addTextChangedListener(new PhoneCodeWatcher(this));
    }

    public static EditText getAccountInput(RetrievePasswordActivity retrievePasswordActivity) {
        return retrievePasswordActivity.accountInput;
    }
    public static RelativeLayout getLoadingLayout(RetrievePasswordActivity retrievePasswordActivity) {
        return retrievePasswordActivity.loadingLayout;
    }
    public static Button getVerifyButton(RetrievePasswordActivity retrievePasswordActivity) {
        return retrievePasswordActivity.verifyButton;
    }
    public static ImageView getBannerImage(RetrievePasswordActivity retrievePasswordActivity) {
        return retrievePasswordActivity.bannerImage;
    }
    public static TextView getHintText(RetrievePasswordActivity retrievePasswordActivity) {
        return retrievePasswordActivity.hintText;
    }
    public static Button getNextButton(RetrievePasswordActivity retrievePasswordActivity) {
        return retrievePasswordActivity.nextButton;
    }
    public static String getAccount(RetrievePasswordActivity retrievePasswordActivity) {
        return retrievePasswordActivity.account;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.next:
                // An INVISIBLE verify button matches neither branch, so in that state a click on
                // next does nothing.
                if (verifyButton.getVisibility() == View.GONE) {
                    syncAfterBackground();
                } else if (verifyButton.getVisibility() == View.VISIBLE) {
                    isAppInForeground();
                }
                break;
            case R.id.verify:
                // Resends the SMS to the account stored by the last account-step click; before any
                // such click, account is still null.
                sendSms(account);
                break;
        }
    }
    private void syncAfterBackground() {
        // The account is kept in a field so the later code-verification and resend steps use this
        // value, even after the same input has been reused for the code.
        account = accountInput.getText().toString();
        // 首先判断前端的验证规则是不是通过 邮箱,电话
        if (account.isEmpty()) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
        } else if (AppUtils.isValidEmail(account)) {
            new Thread(new SendEmailTask(this, account)).start();
        } else {
            if (AppUtils.isValidPhone(account)) {
                Toast.makeText(this, "手机号码或邮箱格式不正确", Toast.LENGTH_SHORT).show();
            } else {
                checkAccount(account);
            }
        }
    }

    // 这个checkAccount中的过程是请求检查账号有效性的接口.[用户名或手机号码]
    private void checkAccount(String phoneNumber) {
        RequestParams params = new RequestParams();
        // Posted under username, the same key the registration check uses; the callback also
        // receives the number.
        params.addStringParam("username", phoneNumber);
        HttpSender.sendWithParams(this, "http://quiz.example/users/check", params, new PhoneCheckCallback(this,phoneNumber));
    }

    public static void sendSmsForActivity(RetrievePasswordActivity retrievePasswordActivity, String phoneNumber) {
        retrievePasswordActivity.sendSms(phoneNumber);
    }

    private void sendSms(String number) {
        // Sends mobile with smType "1"; unlike the check request, the callback here is given the
        // number as well.
        RequestParams params = new RequestParams();
        params.addStringParam("mobile", number);
        params.addStringParam("smType", "1");
        HttpSender.sendWithParams(this, "http://quiz.example/sms/send", params, new SendCodeCallback(this,number));
    }

    // 提交输入的验证码进行校验
    private void isAppInForeground() {
        // The code is read from the same input that earlier held the account. It is paired with
        // the stored account as mobile and carries the same smType "1" as the SMS request.
        String code = accountInput.getText().toString();
        RequestParams params = new RequestParams();
        params.addStringParam("mobile", account);
        params.addStringParam("code", code);
        params.addStringParam("smType", "1");
        HttpSender.sendWithParams(this, "http://quiz.example/dynamic/code/verify", params, new VerifyCodeCallback(this));
    }

    public static void showResetEmailDialogForActivity(RetrievePasswordActivity retrievePasswordActivity, String account) {
        retrievePasswordActivity.showResetEmailDialog(account);
    }

    private void showResetEmailDialog(String account) {
        // The message embeds the account so the user sees which mailbox to check; the positive
        // button gets a BackClickListener bound to this activity.
        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage("请到" + account + "查阅来自学习中心的邮件,从邮件重设你的密码。");
        builder.setPositiveButton("知道了", new BackClickListener(this));
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.push_right_out);
    }
}
