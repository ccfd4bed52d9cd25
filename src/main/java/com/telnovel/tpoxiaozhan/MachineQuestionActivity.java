/*
 * Shows the question list for one exam set, chosen by the intent's "id" extra, and marks the
 * questions already done. On creation it first reads an encrypted ".detailList" file from that
 * set's folder on external storage, then asks the server about the set behind a dialog. The
 * question list, the done-id list and the data map are created once and passed by reference to the
 * adapter, so filling them and posting a refresh runnable updates the screen. Static entry points
 * let helper classes read this state, re-parse the folder, or compare stored and server times and
 * start a download.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.model.QuestionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.QuestionListAdapter;
import unnamed.TpoDatabase;
import unnamed.LoadingDialogFragment;
import unnamed.MachineQuestionItemClickListener;
import unnamed.MachineQuestionResponseCallback;
import unnamed.QuestionDownloadCallback;
import unnamed.QuestionListTypeToken;
import unnamed.MachineQuestionRefreshTask;
import unnamed.MachineQuestionRefreshRunnable;
import unnamed.FileCache;
import unnamed.TpoUtils;
import unnamed.FileUtils;
import unnamed.ApiUrls;
import unnamed.JsonHelper;
import unnamed.HttpSender;
import unnamed.RequestParams;
import unnamed.Downloader;

public class MachineQuestionActivity extends BaseActivity
implements View.OnClickListener{
	
	/**
	 * Built once over the same list and map instances as the fields below, so those fields must
	 * not be reassigned.
	 */
	private QuestionListAdapter adapter;
	
	private ImageButton backButton;
	
	private FileCache cacheManager;
	
	/** 做过的题的id集合 */
	private List<String> selectedIds;
	/** 题 */
	private List<QuestionBean> questionBeans;
	
	/** 前一个页面传来的真题id */
	private String questionId = "";
	/** 显示题列表 */
	private ListView listView;
	/** 界面绘制用到的Map */
	private Map<String, Object> dataMap;
	/** 真题名字 */
	private String title;
	/** 是否是查看历史题 */
	private boolean isHistory;
	
	/**
	 * Only written and read through the static accessors at the end of the class.
	 */
	private String pendingName;
	/** 下载进度条 */
	private LoadingDialogFragment loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_machine_question_detail);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		initParams();
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// A missing "isHistory" extra gives false; a missing "id" or "name" gives null, and
		// showQuestions needs a non-null title.
		isHistory = getIntent().getBooleanExtra("isHistory", false);
		questionId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("name");
		
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(title);
		
		listView = (ListView) findViewById(R.id.details_class_view);
		
		cacheManager = FileCache.getDefaultCache(this);
		
		selectedIds = new ArrayList<String>();
		questionBeans = new ArrayList<QuestionBean>();
		dataMap = new HashMap<String, Object>();

		// The adapter sees later clear and addAll calls on these collections once it is refreshed.
		adapter = new QuestionListAdapter(this, questionBeans, dataMap, selectedIds, isHistory);
		
		listView.setDivider(getResources().getDrawable(R.color.item_divider_color));
		listView.setDividerHeight(TpoUtils.dpToPx(this, 0.5));
		
		listView.setAdapter(adapter);
		
		// For id "42" this gives <external storage>/StudyTpoFiles/download/jijing/42/;
		// downloadFile builds the same path, and both must stay the same.
		String jijingDestPath = new StringBuilder(Environment.getExternalStorageDirectory()
				.getPath()).append("/").append("StudyTpoFiles").append("/download/jijing/")
						.append(questionId).append("/").toString();
		
		// The local copy is shown before the server request below, so a cached list appears at
		// once.
		parseDetailFiles(jijingDestPath);
		
		syncAfterBackground();
		
		listView.setOnItemClickListener(new MachineQuestionItemClickListener(MachineQuestionActivity.this));

	}
	
	/**
	 * 按真题id向服务器发送请求
	 */
	public void syncAfterBackground() {
		
		RequestParams params = new RequestParams();
		params.addStringParam("id", questionId);
		
		HttpSender.sendWithDialog(	MachineQuestionActivity.this, 
				ApiUrls.bankCountAndUrl,
				params, 
				"", 
				new MachineQuestionResponseCallback(MachineQuestionActivity.this));
	}
	
	/**
	 * 下载文件
	 */
	public void downloadFile(String url) {

		String jijingDestPath = new StringBuilder(Environment.getExternalStorageDirectory()
				.getPath()).append("/").append("StudyTpoFiles").append("/download/jijing/")
						.append(questionId).append("/").toString();

		Downloader.getInstance(this).download(url, jijingDestPath, 
				new QuestionDownloadCallback(this, jijingDestPath));
	}
	
	/**
	 * 在目录下查找后缀为detailList的文件，读取并显示其中的题
	 */
	public static void loadDetailList(MachineQuestionActivity activity, String dataPath) {
		
		activity.parseDetailFiles(dataPath);
	}

	private void parseDetailFiles(String dataPath) {
		
		// The first entry ending in ".detailList" wins, so the listing order decides when there
		// are several.
		List<String> files = FileUtils.listNonZipFiles(dataPath);
		
		String detailListPath = "";
		
		if (files != null && files.size() > 0) {
			for (String file : files) {
				if (file.endsWith(".detailList")) {
					detailListPath = file;
					
					showQuestions(FileUtils.readEncryptedFile(file));
					return;
				}
			}
		}
		
		// Reached only when no ".detailList" file was found, so detailListPath is still empty
		// here.
		showQuestions(FileUtils.readEncryptedFile(detailListPath));
	}

	/**
	 * 解析真题列表的json，并展示给用户
	 */
	private void showQuestions(String json) {
		
		// Null or empty text leaves the list and the screen as they are.
		if (!TextUtils.isEmpty(json)) {
			
			List<QuestionBean> detailJijings = JsonHelper.fromJsonType(json, 
					new QuestionListTypeToken(this).getType());
			
			/** 清空数据列表 */
			if (questionBeans.size() > 0) {
				
				// Clearing first keeps a second parse, for example after a download, from doubling
				// the rows; the refresh tells the list it has shrunk.
				questionBeans.clear(); 
				
				/** 更新页面 */
				runOnUiThread(new MachineQuestionRefreshTask(this));
			}
			
			/** 更新数据列表 */
			questionBeans.addAll(detailJijings);
			
			if (questionBeans != null && questionBeans.size() > 0) {
				
				List<String> jijingIds = new ArrayList<String>();
				
				/** 取到每套机经的真题id列表 */
				for (QuestionBean detail : questionBeans) {
					jijingIds.add(detail.getId());
				}
				
				// Done ids are stored per section: a title containing "写作" uses "writing_", any
				// other title uses "speaking_".
				String prefix = title.contains("写作") 
						? "writing_"
						: "speaking_";
				
				/** 在数据库里查询哪些id做过了 */
				TpoDatabase database = new TpoDatabase(MachineQuestionActivity.this);
				selectedIds.clear();
				// The done set is replaced, not appended, so ids from an earlier parse do not
				// remain.
				selectedIds.addAll(database.getDoneQuestionIds(jijingIds, prefix));
			}
			
			/** 更新页面 */
			runOnUiThread(new MachineQuestionRefreshRunnable(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.btn_back :
				
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
				
			default :
				break;
		}
	}
	
	/**
	 * 与本地保存的值比较，不一致时显示加载框并下载文件
	 */
	public static void checkAndRequest(MachineQuestionActivity activity, String localTime, String serverTime) {
		
		activity.requestIfStale(localTime, serverTime);
		
	}
	
	private void requestIfStale(String localTime, String serverTime) {

		SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		// The key is the fixed text plus the set id, such as "question_reqeust_times42"; its
		// spelling has to match the stored key.
		String lastFileTimes = preferences.getString("question_reqeust_times" + questionId, "");
		
		// The download is skipped only when a stored value exists and equals localTime, so the
		// first visit always downloads.
		if (!TextUtils.isEmpty(lastFileTimes) && lastFileTimes.equals(localTime)) {
    		
			SharedPreferences.Editor editor = preferences.edit();
    		editor.putString("question_reqeust_times" + questionId, localTime);
    		
    		editor.commit();
    		
    		return;
		}
		
		// Kept in a field so other classes can reach it through getLoadingDialog.
		loadingDialog = new LoadingDialogFragment();
		loadingDialog.show(getSupportFragmentManager(), "Loading");
		
		// serverTime is passed on as the download URL.
		downloadFile(serverTime);
	}

	@Override
	public void onBackPressed() {
		
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/** 根据返回结果更新做过的题的id集合 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (resultCode == RESULT_OK) {
			// Only request code 1 is handled; a null result still refreshes the list.
			if (requestCode == 1) {
				
				if (data != null) {
					
					boolean isRemove = data.getBooleanExtra("isRemove", false);
					String id = data.getStringExtra("id");
					// remove drops one matching id; add does not check for an id that is already
					// present.
					if (isRemove) 
						selectedIds.remove(id);
					else selectedIds.add(id);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * These static accessors are how helper classes reach this activity's private state.
	 */
	public static QuestionListAdapter getAdapter(MachineQuestionActivity activity) {
		return activity.adapter;
	}

	public static Map getDataMap(MachineQuestionActivity activity) {
		return activity.dataMap;
	}

	public static String getQuestionId(MachineQuestionActivity activity) {
		return activity.questionId;
	}

	public static String getTitle(MachineQuestionActivity activity) {
		return activity.title;
	}

	public static void setPendingName(MachineQuestionActivity activity, String pendingName) {
		activity.pendingName = pendingName;
	}

	public static String getPendingName(MachineQuestionActivity activity) {
		return activity.pendingName;
	}

	public static boolean isHistory(MachineQuestionActivity activity) {
		return activity.isHistory;
	}

	public static LoadingDialogFragment getLoadingDialog(MachineQuestionActivity activity) {
		return activity.loadingDialog;
	}
}
