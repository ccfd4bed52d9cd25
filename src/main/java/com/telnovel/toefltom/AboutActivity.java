package com.telnovel.toefltom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.BaseActivity;

/**
 * 关于我们：应用名、版本和简介。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ImageButton backButton = (ImageButton) findViewById(R.id.about_back);
		backButton.setOnClickListener(this);
		TextView content = (TextView) findViewById(R.id.about_content);
		content.setText(R.string.about_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			onBackPressed();
			break;
		}
	}
}
