package com.telnovel.toefltom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.telnovel.tpoxiaozhan.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DocumentListAdapter;

/**
 * 资料库：资料列表，每项为"标题||图标名"。点击打开资料内容。
 */
public class DocumentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private List<String> documents = new ArrayList<String>();
	private ListView listView;

	public static List<String> getDocuments(DocumentActivity activity) {
		return activity.documents;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document);
		ImageButton backButton = (ImageButton) findViewById(R.id.document_back);
		backButton.setOnClickListener(this);
		documents.addAll(Arrays.asList(getResources().getStringArray(R.array.documents)));
		listView = (ListView) findViewById(R.id.document_activity_list);
		listView.setAdapter(new DocumentListAdapter(this, null));
		listView.setOnItemClickListener(this);
	}

	/**
	 * The document at position n has its text in the raw resource "document_<n+1>".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] item = documents.get(position).split("\\|\\|");
		Intent intent = new Intent(this, DocumentContentActivity.class);
		intent.putExtra("filename", "document_" + (position + 1));
		intent.putExtra("title", item[0]);
		intent.putExtra("icon", item[1]);
		startActivity(intent);
		overridePendingTransition(R.anim.view_activity_right_in, R.anim.view_activity_stay);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.document_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
