/*
 * Runs the app's home screen: a parallax list whose header image takes a third of the content
 * height, four grid tiles leading to the main sections, an exam-countdown badge and a fund section
 * with an update date and a new-item dot. onCreate does the one-time work: it may send the user to
 * login, measures the navigation bar, builds the list, registers a receiver, starts load and sync
 * tasks, copies bundled "tpo1" assets, pulls server data when signed in, counts launches for a
 * rating prompt and may offer an update. Helper classes reach private fields and methods through
 * static getX/setX pairs and xOf wrappers that take the activity as their first argument. The
 * "user_info" preferences file is shared state for the launch counter, the fund check time, the
 * fund date and the two ids compared for the new dot. A refresh task is posted on resume and
 * removed on pause and destroy.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.telnovel.service.HomeWatcherReceiver;
import com.telnovel.sync.AnswerSynchro;
import com.telnovel.sync.AudioSynchro;
import com.telnovel.sync.WordSynchro;
import com.telnovel.sync.WritingSynchro;
import com.telnovel.toefltom.DocumentActivity;
import com.telnovel.toefltom.WrongSetActivity;
import com.telnovel.toefltom.wxapi.WXEntryActivity;
import com.telnovel.widget.ParallaxScollListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.DatePickerBuilder;
import unnamed.DatePickerCallback;
import unnamed.DialogBuilder;
import unnamed.DownloadTaskManager;
import unnamed.ExamPreferences;
import unnamed.HomeAutoRefreshTask;
import unnamed.HomeDataLoadTask;
import unnamed.HomeDateSelectListener;
import unnamed.HomeDialogCloseListener;
import unnamed.HomeDialogDismissListener;
import unnamed.HomeGridAdapter;
import unnamed.HomeRatingConfirmListener;
import unnamed.HomeSyncTask;
import unnamed.HomeUserInfoResponseHandler;
import unnamed.HttpSender;
import unnamed.ListenDownloadManager;
import unnamed.LoginPromptDialog;
import unnamed.TpoUtils;
import unnamed.UserPrefs;
import unnamed.VersionDownloadListener;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy, so the
     * two calls stay paired over the activity's life.
     */
    private HomeWatcherReceiver homeWatcherReceiver = null;
    private ImageView menuButton;
    private LinearLayout topLeftLayout;
	private LinearLayout topRightLayout;
	private LinearLayout bottomLeftLayout;
	private LinearLayout bottomRightLayout;
	private LinearLayout calendarLayout;
	private TextView fundUpdateDate;
	private RelativeLayout fundLayout;
	private TextView fundTitle;
	private TextView settingText;
	private TextView newWordText;
	private TextView badgeText;
	private TextView infoText;
	private TextView hintText;
	private ImageView redDot;
	private ImageView newDot;
    /**
     * Read from a dimen resource in onCreate and subtracted in layoutGrid when the tiles are sized
     * to fit the screen.
     */
    private int titleBarHeight;
    /**
     * Stays 0 when the platform reports no navigation bar; layoutGrid uses that 0 to choose the
     * width-based tile height instead of the screen-fitting one.
     */
    private int navigationBarHeight;
    
    private ParallaxScollListView listView;
    private ImageView headerImage;
    private int screenHeight;
    
    private static final String className = HomeActivity.class.getName();
    
    /**
     * Returns the fully qualified class name held in the static constant and reads no activity
     * state.
     */
    public static String isAppInForeground(){
    	return className;
    }
    
    /**
     * Nothing in this class binds fundTitle, fundUpdateDate or fundLayout; they are set only
     * through these setters, and showFundInfo dereferences fundTitle and fundUpdateDate without a
     * null check, so they must be set before that runs.
     */
    public static void setFundTitle(HomeActivity context, TextView title){
    	context.fundTitle = title;
    }
    
    public static TextView getFundTitle(HomeActivity context){
    	return context.fundTitle;
    }
    
    public static void setFundUpdateDate(HomeActivity context, TextView title){
    	context.fundUpdateDate = title;
    }
    
    public static TextView getFundUpdateDate(HomeActivity context){
    	return context.fundUpdateDate;
    }
    
    public static void setFundLayout(HomeActivity context, RelativeLayout layout){
    	context.fundLayout = layout;
    }
    
    public static RelativeLayout getFundLayout(HomeActivity context){
    	return context.fundLayout;
    }
    
    /**
     * The four tile layouts are likewise set only from outside, and layoutGrid casts and resizes
     * all of them, so all four must be set before layoutGridOf is called.
     */
    public static void setTopLeftLayout(HomeActivity context, LinearLayout layout){
    	context.topLeftLayout = layout;
    }
    
    public static LinearLayout getTopLeftLayout(HomeActivity context){
    	return context.topLeftLayout;
    }
    
    public static void setTopRightLayout(HomeActivity context, LinearLayout layout){
    	context.topRightLayout = layout;
    }
    
    public static LinearLayout getTopRightLayout(HomeActivity context){
    	return context.topRightLayout;
    }
    
    public static void setBottomLeftLayout(HomeActivity context, LinearLayout layout){
    	context.bottomLeftLayout = layout;
    }
    
    public static LinearLayout getBottomLeftLayout(HomeActivity context){
    	return context.bottomLeftLayout;
    }
    
    public static void setBottomRightLayout(HomeActivity context, LinearLayout layout){
    	context.bottomRightLayout = layout;
    }
    
    public static LinearLayout getBottomRightLayout(HomeActivity context){
    	return context.bottomRightLayout;
    }
    
    /**
     * newDot may never be set; updateNewDot checks it for null before changing its visibility.
     */
    public static void setNewDot(HomeActivity context, ImageView layout){
    	context.newDot = layout;
    }
    
    public static ImageView getNewDot(HomeActivity context){
    	return context.newDot;
    }
    
    /**
     * Never assigned in this class, so getStartTime returns 0 unless another member here changes
     * it.
     */
    private long startTime = 0L;
    public static long getStartTime(HomeActivity context){
 	   return context.startTime;
    } 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
        // When isFirstOpen returns false, the open event is logged and markFirstOpen is called
        // before LoginActivity starts with "isfirstopen" set, so later launches take this branch
        // only if that flag reads false again.
        if(!UserPrefs.isFirstOpen(this)){
        	MobclickAgent.onEvent(this, "OpenAppTime");
        	UserPrefs.markFirstOpen(this);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isfirstopen", true);
            startActivity(intent);
        }
        //get the height of title
        titleBarHeight = (int) getResources().getDimension(R.dimen.title_height);
    	/**
    	 * get the height of navigation bar
    	 */
    	int id = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
    	// getIdentifier returns 0 when the platform has no such resource; both lookups are
    	// guarded, so on such devices navigationBarHeight keeps its default of 0.
    	if(id > 0){
    		boolean hasNavigationBar = getResources().getBoolean(id);
    		if(hasNavigationBar){
    			int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
    			if (resourceId > 0) {
    				navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
    			}
    		}
    	}
    	
    	// Devices whose model string contains "MX" get 60 extra pixels added to the bar height,
    	// even when the lookups above left it at 0.
    	if(Build.MODEL.contains("MX")) navigationBarHeight = navigationBarHeight + 60;
        listView = (ParallaxScollListView) findViewById(R.id.listView);
        View contentView = LayoutInflater.from(this).inflate(R.layout.home_head_verticals_layout, null);
        headerImage = (ImageView) contentView.findViewById(R.id.datepicker_textview);
        screenHeight = TpoUtils.getContentHeight(this);
        // The header image is a third of the content height; layoutGrid subtracts the same
        // screenHeight / 3 when it splits the remaining space between the two tile rows.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 3);
        headerImage.setLayoutParams(layoutParams);
        listView.setParallaxImageView(headerImage);
        listView.addHeaderView(contentView);
        HomeGridAdapter listAdapter = new HomeGridAdapter(this, null);
        listView.setAdapter(listAdapter);

    	settingText = (TextView)findViewById(R.id.setting);
    	newWordText = (TextView)findViewById(R.id.new_word);
    	badgeText = (TextView)findViewById(R.id.badge);
    	infoText = (TextView)findViewById(R.id.info);
    	hintText = (TextView)findViewById(R.id.hint);
    	menuButton = (ImageView)findViewById(R.id.menu_button);
    	calendarLayout = (LinearLayout)findViewById(R.id.datepickerLayout);
    	redDot = (ImageView)findViewById(R.id.calendar_red_dot);
    	
    	calendarLayout.setOnClickListener(this);
    	redDot.setVisibility(View.INVISIBLE);
    	
    	settingText.setOnClickListener(this);
    	newWordText.setOnClickListener(this);
    	menuButton.setOnClickListener(this);
    	homeWatcherReceiver = new HomeWatcherReceiver();
    	registerReceiver(homeWatcherReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
 
    	// Both download managers are initialised before isDownloaded is queried below and before
    	// copyAssetsToStorage marks "tpo1".
    	DownloadTaskManager.getInstance().init((CustomApplication)getApplication());
        ListenDownloadManager.getInstance().init(getApplicationContext());
    	// The question-loading task is started only until ExamPreferences reports the load
    	// finished.
    	if(!ExamPreferences.isLoadQuestionFinished(this)){
    		new HomeDataLoadTask(this, null).execute("");
    	}
    	
    	// The bundled "tpo1" content is copied only while it is not marked downloaded and external
    	// storage is mounted; otherwise a toast asks for storage and the check repeats on the next
    	// launch.
    	if(!DownloadTaskManager.getInstance().isDownloaded("tpo1")){
    		if(AppUtils.isSdCardMounted()) copyAssetsToStorage("tpo1");
    		else Toast.makeText(getApplicationContext(), R.string.insert_hint, Toast.LENGTH_SHORT).show(); 
    	}
    	
        new HomeSyncTask(this, null).execute("");
    	
        /// check user feedback ///
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();
        
        ////fetch data from server ///
        if(CustomApplication.getInstance().isAppReady() && CustomApplication.getInstance().isSignedIn()){
        		CustomApplication.getInstance().getUserInfo().getId();
        		WordSynchro.getInstance().pullWordRequest(new Handler(), "", true);
        		AnswerSynchro.getInstance().pullAnswerRequest(new Handler(), "", true);
        		WritingSynchro.getInstance().pullWritingRequest(new Handler(), "", true);
        		AudioSynchro.getInstance().setDialogHandler(new Handler());
        		AudioSynchro.getInstance().pullAudioRequest("", true);
        }
        
        // after ten launches ask once for a rating, then stop counting
        SharedPreferences preferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int count = preferences.getInt("comments_count", 0);
        // The counter climbs by one per launch while below 10; on the eleventh launch it reads 10,
        // the prompt is shown and -1 is stored, which fails both the count < 10 branch's inner
        // test and the else test only when it is 10, so -1 keeps it silent from then on.
        if(count < 10){
        	if(count != -1){
        		Editor editor = preferences.edit();
                editor.putInt("comments_count", ++count).commit();
        	}
        }else{
        	syncAfterBackground();
			preferences.edit().putInt("comments_count", -1).commit();
        }
        
        ///offer the update when launched with an apk url
        Intent intent = getIntent();
        if(intent != null){
        	String url = intent.getStringExtra("downloadapkurl");
        	String version = intent.getStringExtra("version");
        	// An absent or empty "downloadapkurl" extra skips the dialog; the url and version go
        	// to the positive button's listener.
        	if(!TextUtils.isEmpty(url)){
	        	DialogBuilder builder = new DialogBuilder(HomeActivity.this);
	 	    	builder.setMessage("检测到新版本(´・ω・)ﾉ ");
	 	    	builder.setPositiveButton("现在更新", new VersionDownloadListener(HomeActivity.this, url, version));
	 	    	builder.setNegativeButton("稍后更新", new HomeDialogDismissListener(HomeActivity.this));
	 	    	builder.create().show();
        	}
        }
     
    }
    
    private void fetchFundData() {
        // The response handler receives this activity, which gives it a path back into the static
        // accessors such as saveFundInfoOf and showFundInfoOf.
        HttpSender.sendWithParams(this, ApiUrls.lastTimeUrl, null, new HomeUserInfoResponseHandler(HomeActivity.this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The zoom ratio is set again each time the window regains focus, not only the first time.
        if (hasFocus)
            listView.setZoomRatio(2.0);
    }

    @Override
    public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		updateBadge();
		// Posts refreshTask once, 5 * 60 * 1000 = 300,000 ms after each resume; onPause removes
		// it, so it only fires if the screen stays in the foreground for five minutes.
		handler.postDelayed(refreshTask,  5 * 60 * 1000);
    }
    
    @Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		handler.removeCallbacks(refreshTask);
	}
    
    Handler handler = new Handler();
    Runnable refreshTask = new HomeAutoRefreshTask(this);
    
    private DatePickerCallback calendarListener = new HomeDateSelectListener(this);
    
    /**
     * Reset by copyAssetsToStorage and set by copyAssetFile on any failure, so one failing file
     * stops "tpo1" from being marked downloaded.
     */
    private boolean assetCopyFailed = false;
    
    private void copyAssetsToStorage(String tpoString){
		AssetManager asset = this.getAssets();
		assetCopyFailed = false;
		try {
			// An empty listing is taken to mean the name is a single asset file; otherwise each
			// entry is copied flat, so asset "tpo1/a.html" lands in StudyTpoFiles/download/a.html
			// without a "tpo1" folder.
			String[] html5Files = asset.list(tpoString);
			if(html5Files.length == 0){
				copyAssetFile(tpoString, tpoString);
			}else{
				for(int i=0; i<html5Files.length; i++){
					String subPath = html5Files[i];
					copyAssetFile(subPath, tpoString +"/"+ subPath);
				}
				
			}
		} catch (IOException ignore) {
			assetCopyFailed = true;
		}
		// The mark uses the fixed name "tpo1" whatever tpoString was passed.
		if(!assetCopyFailed) DownloadTaskManager.getInstance().markAsDownloaded("tpo1");
	}
	
	/**
	 * name is the file name under the download folder and asset is the path inside the APK's
	 * assets.
	 */
	private void copyAssetFile(String name, String asset) {
		AssetManager assetMgr = this.getAssets();
		InputStream is = null;
		OutputStream bos = null;
		try{
			is = assetMgr.open(asset);
			String dest = Environment.getExternalStorageDirectory().getPath() + "/" + "StudyTpoFiles" + "/download/" + name;
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "StudyTpoFiles" + "/download");
			if(!dir.exists())
			{
				// Creates the whole StudyTpoFiles/download chain under external storage if it is
				// missing, before the output stream opens the file there.
				dir.mkdirs();
			}
			int read;
			bos = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1; a partially written file can be
			// left behind if an exception stops the loop, and only the flag records that.
			while((read = is.read(buffer)) != -1 ){
				bos.write(buffer, 0, read);
			}
			is.close();
			bos.flush();
			bos.close();
		}catch(Exception e){
			assetCopyFailed = true;
		}finally{
			// The finally block closes streams the try left open when an exception skipped the
			// explicit close calls, swallowing any close error.
			try{ if(is != null) is.close(); }catch(IOException ignore){}
			try{ if(bos != null) bos.close(); }catch(IOException ignore){}
		}
	}
	
	public static void layoutGridOf(HomeActivity activity)
	{
		 activity.layoutGrid();
	}
	
	private void layoutGrid()
	{
		int gridWidth = TpoUtils.getScreenWidth(this);
		int margin = TpoUtils.dpToPx(this, 5);
		int htmargin = TpoUtils.dpToPx(this, 10);
		// Two tiles and three 10 dp gaps share the screen width; with 1080 px width and a 30 px
		// gap, subWidtht = (1080 - 90) / 2 = 495.
		int subWidtht = (gridWidth - htmargin*3)/2;
				
		int gridHeight;
		if(navigationBarHeight == 0){
			// Without a navigation bar each tile is nearly square: 495 - 30 = 465 px in the
			// example above.
			gridHeight = subWidtht - htmargin;
		}else{
			// With a bar the two rows split what is left after the header third, three 5 dp
			// margins, the title bar and the bar itself; for a 1800 px screen, 15 px margin, 100
			// px title and 120 px bar it gives (1800 - 600 - 45 - 100 - 120) / 2 = 467.
			gridHeight = (screenHeight - screenHeight / 3 - margin*3 - titleBarHeight - navigationBarHeight) / 2;
		}
		LayoutParams topLeftParams = (LayoutParams)topLeftLayout.getLayoutParams();
		topLeftParams.height = gridHeight;
		topLeftParams.width = subWidtht;
		// Left tiles take the 5 dp margin on their right and right tiles on their left, so the two
		// columns are separated by twice that margin.
		topLeftParams.setMargins(0, 0, margin, 0);
		topLeftLayout.setLayoutParams(topLeftParams);
		
		LayoutParams topRightParams = (LayoutParams)topRightLayout.getLayoutParams();
		topRightParams.height = gridHeight;
		topRightParams.width = subWidtht;
		topRightParams.setMargins(margin, 0, 0, 0);
		topRightLayout.setLayoutParams(topRightParams);
		
		LayoutParams bottomLeftParams = (LayoutParams)bottomLeftLayout.getLayoutParams();
		bottomLeftParams.height = gridHeight;
		bottomLeftParams.width = subWidtht;
		bottomLeftParams.setMargins(0, 0, margin, 0);
		bottomLeftLayout.setLayoutParams(bottomLeftParams);
		
		LayoutParams bottomRightParams = (LayoutParams)bottomRightLayout.getLayoutParams();
		bottomRightParams.height = gridHeight;
		bottomRightParams.width = subWidtht;
		bottomRightParams.setMargins(margin, 0, 0, 0);
		bottomRightLayout.setLayoutParams(bottomRightParams);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_fund:
			MobclickAgent.onEvent(this, "HomePage_jijing");
			// Request code 1 is the only one onActivityResult acts on, so the new dot is refreshed
			// only when the fund screen returns RESULT_OK.
			startActivityForResult(new Intent(this, FundActivity.class), 1);
	        overridePendingTransition(R.anim.view_activity_right_in, R.anim.view_activity_stay);
			break;
		case R.id.ll_grid_item_top_left:
			MobclickAgent.onEvent(this, "HomePage_TPO");
			startActivity(new Intent(this, MainActivity.class));
	        overridePendingTransition(R.anim.view_activity_right_in, R.anim.view_activity_stay);
	        AudioSynchro.getInstance().setDialogHandler(new Handler());
	        // Opening the main section also starts an upload of speaking files with a fresh dialog
	        // handler.
	        AudioSynchro.getInstance().uploadSpeakingFile(false);
			break;
		case R.id.ll_grid_item_top_right:
			MobclickAgent.onEvent(this, "HomePage_QuestionType");
			startActivity(new Intent(this, CategoryActivity.class));
	        overridePendingTransition(R.anim.view_activity_right_in, R.anim.view_activity_stay);
			break;
		case R.id.ll_grid_item_bottom_left:
			MobclickAgent.onEvent(this, "HomePage_WrongQuestionBook");
			startActivity(new Intent(this, WrongSetActivity.class));
	        overridePendingTransition(R.anim.view_activity_right_in, R.anim.view_activity_stay);
			break;
		case R.id.rl_grid_item_bottom_right:
			MobclickAgent.onEvent(this, "HomePage_Database");
			startActivity(new Intent(this, DocumentActivity.class));
	        overridePendingTransition(R.anim.view_activity_right_in, R.anim.view_activity_stay);
			break;
		case R.id.new_word:
			MobclickAgent.onEvent(this, "HomePage_NewWord");
			startActivity(new Intent(this, NewWordActivity.class));
	        overridePendingTransition(R.anim.view_activity_right_in, R.anim.view_activity_stay);
			break;
		case R.id.setting:
			MobclickAgent.onEvent(this, "HomePage_Setting");
			startActivity(new Intent(this, WXEntryActivity.class));
	        overridePendingTransition(R.anim.view_activity_right_in, R.anim.view_activity_stay);
			break;
		case R.id.datepickerLayout:
	    	// Signed-out users get a login prompt and the date picker is not shown.
	    	if(!CustomApplication.getInstance().isSignedIn())
	    	{
	    		LoginPromptDialog loginDialog = new LoginPromptDialog(this, getString(R.string.login_prompt_calendar), true);
	    		loginDialog.show();
	    		break;
	    	}
	    	java.util.Calendar calendar = java.util.Calendar.getInstance();
	    	java.util.Date oldDate = ExamPreferences.getExamDate(this);
	    	int defYear = calendar.get(java.util.Calendar.YEAR);
	    	if(oldDate != null){
	    		calendar.setTime(oldDate);
	    		defYear = calendar.get(java.util.Calendar.YEAR);
	    	}
	    	DatePickerBuilder builder = new DatePickerBuilder(getSupportFragmentManager());
	    	builder = builder.setListener(calendarListener);	
	    	// The picker starts at the stored exam date when there is one, otherwise at the
	    	// current time.
	    	builder = builder.setInitialDate(calendar.getTime());
	    	builder = builder.setMode(1);
			builder.build().show();
	    	break;
		}
	}
	
	public static void updateBadgeOf(HomeActivity context){
		context.updateBadge();
	}
	
	private void updateBadge(){
		// A count of zero or less, or a logged-out user, shows the red dot and hides the number
		// and hint; the time hint text is shown in both branches.
		if(ExamPreferences.getDaysUntilExam(this) <= 0 || !UserPrefs.isLoggedIn(HomeActivity.this)){
			redDot.setVisibility(View.VISIBLE);
			badgeText.setVisibility(View.INVISIBLE);
			infoText.setVisibility(View.VISIBLE);
			infoText.setText(ExamPreferences.getExamTimeHint(this));
			hintText.setVisibility(View.INVISIBLE);
		}else{
			redDot.setVisibility(View.INVISIBLE);
			badgeText.setVisibility(View.VISIBLE);
			infoText.setVisibility(View.VISIBLE);
			badgeText.setText(String.valueOf(ExamPreferences.getDaysUntilExam(this)));
			infoText.setText(ExamPreferences.getExamTimeHint(this));
			hintText.setVisibility(View.VISIBLE);
		}
	}

	public static void checkFundUpdateOf(HomeActivity context){
		context.checkFundUpdate();
	}
	
	private void checkFundUpdate(){
        SharedPreferences preferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        long fundTime = preferences.getLong("fund_update", 0);
        long current = System.currentTimeMillis();
        // The fund data is fetched at most once an hour: 60 * 60 * 1000 = 3,600,000 ms. The stored
        // time defaults to 0, so the first call always fetches, and the time is saved before the
        // request so a failed request also waits an hour.
        if(current - fundTime > 60 * 60 * 1000){
        	Editor editor = preferences.edit();
            editor.putLong("fund_update", System.currentTimeMillis());
            editor.commit();
            fetchFundData();
           
        }else{
        	// Within the hour the cached date and dot state are shown instead of a network call.
        	showFundInfo();
        	updateNewDot(preferences);
        }
	}
	
	public static void showFundInfoOf(HomeActivity context){
		context.showFundInfo();
	}
	
	private void showFundInfo(){
		SharedPreferences preferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String updateText = preferences.getString("fund_update_date", "");
        // An empty or missing stored date hides the date view entirely.
        if(TextUtils.isEmpty(updateText)){
        	fundUpdateDate.setVisibility(View.GONE);
        }else{
        	fundUpdateDate.setVisibility(View.VISIBLE);
        	fundUpdateDate.setText(updateText);
        }
        fundTitle.setText("机经");
	}
	
	private void updateNewDot(SharedPreferences preferences){
		String fundId = preferences.getString("fund_new_id", "");
        String newId = preferences.getString("new_id", "");
        if(newDot != null){
        	// Equal ids hide the dot; both default to "", so when neither is stored the dot is
        	// hidden.
        	if(fundId.equals(newId)) newDot.setVisibility(View.GONE);
        	else newDot.setVisibility(View.VISIBLE);
        }
	}
	
	public static void saveFundInfoOf(HomeActivity context, String lastTime, String newId){
		context.saveFundInfo(lastTime, newId);
	}
	
	/**
	 * Writes the date that showFundInfo displays and the id that updateNewDot compares against
	 * "fund_new_id".
	 */
	private void saveFundInfo(String lastTime, String newId){
		SharedPreferences preferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("fund_update_date", lastTime);
		editor.putString("new_id", newId);
		editor.commit();
	}
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(resultCode == RESULT_OK && requestCode == 1){
    		SharedPreferences preferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    		updateNewDot(preferences);
    	}
    }
    
    @Override
	protected void onDestroy(){
		super.onDestroy();
		// Removes the refresh callback again in case it was still queued, and unregisters the
		// receiver registered in onCreate.
		handler.removeCallbacks(refreshTask);
		unregisterReceiver(homeWatcherReceiver);
	}
	
	private long lastBackPressTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Back must be pressed twice within 2000 ms to finish: a press at 0 ms shows the
			// toast, one at 1500 ms finishes, one at 2500 ms only shows the toast again.
			if (currentTime - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次返回键退出小站托福哦！", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Back is always consumed here, so the default back handling never runs for this
			// activity.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
   
   // asks the user to rate the app
   public void syncAfterBackground(){
		// Called from onCreate on the launch where the counter reaches 10; confirm and cancel are
		// handled by separate listener classes.
		DialogBuilder builder = new DialogBuilder(this);
    	builder.setMessage("越来越棒了！能鼓励一下我们辛苦的射鸡师和程序猿吗？");
    	builder.setPositiveButton("好的", new HomeRatingConfirmListener(this));
    	builder.setNegativeButton("拒绝", new HomeDialogCloseListener(this));
    	builder.create().show();
	}
}
