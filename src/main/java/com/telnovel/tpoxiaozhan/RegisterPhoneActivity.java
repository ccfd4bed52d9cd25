/*
 * Collects a phone number for registration and starts the server check on it. The next button and
 * submit layout start disabled, and a text watcher is attached to the input with this activity. A
 * click on next either shows a toast or shows the full-screen progress view and posts the number
 * to the user-check endpoint, handing the reply to VerifyPhoneCallback along with the number.
 * sendSmsForActivity is the public entry that starts the SMS step from outside the class. The
 * static getters give the helper classes in the other package access to the private views.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.toefltom.AgreementActivity;

import unnamed.RegisterPhoneHandler;
import unnamed.RegisterPhoneInputWatcher;
import unnamed.VerifyPhoneCallback;
import unnamed.SendSmsCallback;
import unnamed.AppUtils;
import unnamed.HttpSender;
import unnamed.RequestParams;

public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {
    private View progressView;
    private RelativeLayout loadingLayout;
    private LinearLayout submitLayout;
    private EditText phoneInput;
    private Button nextButton;

    private final int stepOne = 1, stepTwo = 2, stepThree = 3, stepFour = 4;
    /**
     * Built with a reference to this activity when the instance is constructed, so it exists
     * before onCreate has looked up any view.
     */
    Handler handler = new RegisterPhoneHandler(this);

    // UI初始化，以及事件监听
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        syncAfterBackground();
    }

    /**
     * Every findViewById here reads the inflated layout, so this must run after setContentView.
     * Both the submit layout and the next button start disabled, and nothing in this class enables
     * them again; that is left to the code given this activity, such as the input watcher and the
     * handler.
     */
    private void syncAfterBackground() {
        progressView = findViewById(R.id.fullscreen_loading_layout);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        nextButton = (Button) findViewById(R.id.button_next);
        submitLayout = (LinearLayout) findViewById(R.id.submit_layout);

        submitLayout.setEnabled(false);
        nextButton.setEnabled(false);

        nextButton.setOnClickListener(this);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);

        TextView registerAfterEng=(TextView) findViewById(R.id.register_after_eng);
        registerAfterEng.setOnClickListener(this);

        TextView policy = (TextView) findViewById(R.id.policy);
        policy.setOnClickListener(this);

        phoneInput.addTextChangedListener(new RegisterPhoneInputWatcher(this));
    }

    /**
     * Each getter returns the field exactly as it stands, so it gives null if called before
     * onCreate has looked the view up.
     */
    public static Button getNextButton(RegisterPhoneActivity activity) {
        return activity.nextButton;
    }

    public static RelativeLayout getLoadingLayout(RegisterPhoneActivity registerPhoneActivity) {
        return registerPhoneActivity.loadingLayout;
    }

    public static LinearLayout getSubmitLayout(RegisterPhoneActivity registerPhoneActivity) {
        return registerPhoneActivity.submitLayout;
    }

    public static View getProgressView(RegisterPhoneActivity registerPhoneActivity) {
        return registerPhoneActivity.progressView;
    }
    /**
     * 响应界面上的点击操作
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; every listener registered in syncAfterBackground routes here.
        switch (v.getId()) {
            // 点击了返回键
            case R.id.back:
                onBackPressed();
                break;
            // 跳转到邮箱注册
            case R.id.register_after_eng:
                // Opens email registration with a slide-left transition; this screen is not
                // finished, so back returns to it.
                Intent intent = new Intent(this, RegisterEmailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // 点击了使用条款
            case R.id.policy:
                Intent agreementIntent = new Intent(this, AgreementActivity.class);
                startActivity(agreementIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // 点击了下一步操作
            case R.id.button_next:
                // The raw, untrimmed text is both checked and sent. When AppUtils.isValidPhone
                // returns true, a short toast is shown and no request is made; any other result
                // shows the progress view and starts the server check.
                String username = phoneInput.getText().toString();
                boolean isInvalid = AppUtils.isValidPhone(username);
                if (isInvalid) {
                    Toast.makeText(this, "号码无效", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress view is made visible before the request goes out, and nothing
                    // in this class hides it again, so the response side must do that.
                    progressView.setVisibility(View.VISIBLE);
                    checkUsername(username);
                }
                break;
            default:
                break;
        }
    }

    // 请求服务器检查该号码是否已被注册
    private void checkUsername(String username) {
        RequestParams params = new RequestParams();
        // The number goes under the key username, and the callback also receives the number that
        // was sent.
        params.addStringParam("username", username);
        HttpSender.sendWithParams(this, "http://quiz.example/users/check", params, new VerifyPhoneCallback(this,username));
    }

    /**
     * Public static entry into the private sendSms, for code outside the class.
     */
    public static void sendSmsForActivity(RegisterPhoneActivity registerPhoneActivity, String username) {
        registerPhoneActivity.sendSms(username);
    }

    private void sendSms(String number) {
        RequestParams params = new RequestParams();
        // Posts the number as mobile with smType "1", which is the same key and value pair the
        // retrieve-password SMS request uses.
        params.addStringParam("mobile", number);
        params.addStringParam("smType", "1");
        HttpSender.sendWithParams(this, "http://quiz.example/sms/send", params, new SendSmsCallback(this));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.push_right_out);
    }
}
