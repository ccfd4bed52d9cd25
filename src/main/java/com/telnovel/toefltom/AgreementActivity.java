package com.telnovel.toefltom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.BaseActivity;

/**
 * 用户协议，注册页的使用条款链接打开。
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		ImageButton backButton = (ImageButton) findViewById(R.id.agreement_back);
		backButton.setOnClickListener(this);
		TextView content = (TextView) findViewById(R.id.agreement_content);
		content.setText(R.string.agreement_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_back:
			onBackPressed();
			break;
		}
	}
}
