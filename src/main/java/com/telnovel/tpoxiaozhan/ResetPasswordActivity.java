/*
 * Takes a new password twice and posts it to the password endpoint, together with the phone number
 * passed in the launching intent's phonenumber extra. Nothing is sent unless the network is
 * available and the two entries match. The reply goes to ResetPasswordCallback. Watchers on both
 * inputs, plus the static getters, let classes in the other package read the first input and
 * control the submit button.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import unnamed.PasswordLengthWatcher;
import unnamed.ConfirmPasswordWatcher;
import unnamed.ResetPasswordCallback;
import unnamed.TpoUtils;
import unnamed.HttpSender;
import unnamed.RequestParams;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText confirmInput, newPasswordInput;
    private Button submitButton;
    private RelativeLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        newPasswordInput = (EditText) findViewById(R.id.newpassword_input);
        confirmInput = (EditText) findViewById(R.id.confirm_input);
        submitButton = (Button) findViewById(R.id.next);
        submitButton.setOnClickListener(this);

        ImageButton back = (ImageButton) findViewById(R.id.back_button);
        back.setOnClickListener(this);
        loadingLayout=(RelativeLayout) findViewById(R.id.fullscreen_loading_layout);
        // The loading layout starts invisible, and nothing in this class shows it.
        loadingLayout.setVisibility(View.INVISIBLE);

        newPasswordInput.addTextChangedListener(new PasswordLengthWatcher(this));
        confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
    }

    public static EditText getNewPasswordInput(ResetPasswordActivity resetPasswordActivity) {
        return resetPasswordActivity.newPasswordInput;
    }
    public static Button getSubmitButton(ResetPasswordActivity resetPasswordActivity) {
        return resetPasswordActivity.submitButton;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.next:
                // The network check comes first: when it fails, only a toast is shown, and neither
                // the comparison nor the request happens.
                if (!TpoUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, getResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                } else {
                    syncAfterBackground();
                }
                break;
        }
    }

    private void syncAfterBackground() {
        // oldPassword holds the new-password field and newPassword holds the confirmation field.
        // equals compares exactly, so "abc1" against "abc1 " counts as a mismatch and only the
        // toast appears.
        String oldPassword=newPasswordInput.getText().toString();
        String newPassword=confirmInput.getText().toString();
        // 输入的新密码和确认密码保持一直
        if (oldPassword.equals(newPassword)) {
            resetPassword(oldPassword, newPassword);
        } else {
            Toast.makeText(this, "两次输入密码不一致!", Toast.LENGTH_SHORT).show();
        }
    }
    private void resetPassword(String oldPassword, String newPassword) {
        RequestParams params = new RequestParams();
        Intent intent = getIntent();
        // The request is sent only when an intent is present. The mobile number comes from its
        // phonenumber extra, and the two entries go as Password and newPassword; since they must
        // be equal to reach here, both carry the same text.
        if(intent!=null){
            String phonenumber = intent.getStringExtra("phonenumber");
            params.addStringParam("mobile", phonenumber);
            params.addStringParam("Password",oldPassword);
            params.addStringParam("newPassword",newPassword);
            HttpSender.sendWithParams(this,"http://quiz.example/users/password",params,new ResetPasswordCallback(this));
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.push_right_out);
    }
}
