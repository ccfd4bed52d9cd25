/*
 * Final phone-registration step: collects a nickname and password, validates them, and posts a
 * register request for the number passed in the "phonenumber" extra. The save button either
 * uploads a local image first through FileUploader, which reports to handler, or calls
 * submitRegistration(null) directly. The request's outcome goes to RegisterCallback. A throw while
 * sending posts message 5 to the same handler. The static accessors let the helper watcher,
 * callbacks and handler reach private views and the account field. updateShareStatus sends a
 * separate update request for the current user.
 */
package com.telnovel.tpoxiaozhan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import unnamed.CancelDialogListener;
import unnamed.CloudClient;
import unnamed.CloudClientFactory;
import unnamed.DialogBuilder;
import unnamed.FileUploader;
import unnamed.HttpSender;
import unnamed.NicknameTextWatcher;
import unnamed.PhoneDataHandler;
import unnamed.PhoneRequestCallback;
import unnamed.RegisterCallback;
import unnamed.RequestParams;
import unnamed.SaveTextDialogListener;
import unnamed.TpoDatabase;
import unnamed.TpoUtils;

public class PersonalDataPhoneActivity extends FragmentActivity implements View.OnClickListener{
	private EditText nicknameEdit;
	private EditText passwordEdit;
	private Button submitButton;
	private ImageButton backButton;
	private RelativeLayout loadingLayout;
	
	/**
	 * When this is non-empty, save uploads the image before anything else.
	 */
	private String localImagePath;
	private String imageName;
	
	/**
	 * Public so FileUploader and the helper classes can post messages; PhoneDataHandler processes
	 * them.
	 */
	public Handler handler = new PhoneDataHandler(this);

	public static CloudClient logger = CloudClientFactory.getInstance();

	/**
	 * Read and written only through the static setAccount and getAccount.
	 */
	private TpoDatabase account;

	private FileUploader uploader;
	
	public static EditText getNicknameEdit( PersonalDataPhoneActivity pActivity ) {
		return pActivity.nicknameEdit;
	}
	
	public static EditText getPasswordEdit( PersonalDataPhoneActivity pActivity ) {
		return pActivity.passwordEdit;
	}
	
	public static Button getSubmitButton( PersonalDataPhoneActivity pActivity ) {
		return pActivity.submitButton;
	}
	
	public static RelativeLayout getLoadingLayout( PersonalDataPhoneActivity pActivity ) {
		return pActivity.loadingLayout;
	}
	
	public static void setAccount( PersonalDataPhoneActivity pActivity, TpoDatabase account ) {
		pActivity.account = account;
	}
	
	public static TpoDatabase getAccount( PersonalDataPhoneActivity pActivity ) {
		return pActivity.account;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_data_phone);
		
		// Records an analytics event each time the page is created.
		MobclickAgent.onEvent(this, "EnterNickPasswordPageTime");
		
		nicknameEdit = (EditText)findViewById(R.id.personal_data_edit_name);
		passwordEdit = (EditText)findViewById(R.id.login_register_password_edit_input);
		submitButton = (Button)findViewById(R.id.personal_data_btn_save);		
		backButton = (ImageButton)findViewById(R.id.topbar_btn_back);
		loadingLayout = (RelativeLayout)findViewById(R.id.login_reg_layout_loading);
		// The loading overlay stays hidden until a request goes out.
		loadingLayout.setVisibility(View.INVISIBLE);
		
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.personal_data_btn_save:
			if(!TextUtils.isEmpty(localImagePath)){
				uploader = new FileUploader(PersonalDataPhoneActivity.this, handler);
				String targetFilePath = "headPortrait";
				// With user id 42 the target is "headPortrait/42_currentImage".
				targetFilePath = targetFilePath + "/" + CustomApplication.getInstance().getUserInfo().getId() + "_currentImage";
				uploader.uploadFile(imageName, targetFilePath, localImagePath);
			}else{
				// A null image URL means no headPortrait parameter is sent.
				submitRegistration(null);
			}
			break;
		case R.id.topbar_btn_back:
			onBackPressed();
			break;
		case R.id.login_register_password_edit_input:
		    // Both fields share one dialog; the flag picks nickname (true) or password (false).
		    showInputDialog(false);
		    break;
		case R.id.personal_data_edit_name:
		    showInputDialog(true);
		    break;
		}		
	}
	
	private void submitRegistration(String imageUrl){
		// Null if the launching intent lacks the extra.
		String phonenumber = getIntent().getStringExtra("phonenumber");
		String password = passwordEdit.getText().toString();
		String nickname = nicknameEdit.getText().toString();
		
		// Checks run in order (empty password, length outside 6–16 inclusive, empty nickname), and
		// the first failure shows a toast and stops, e.g. a 5-character password is rejected and a
		// 16-character one passes.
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
		
		// The network is checked before the overlay is shown, so when offline the user only sees a
		// toast.
		boolean networkConnected = TpoUtils.isNetworkAvailable(this);
		if(networkConnected){
			loadingLayout.setVisibility(View.VISIBLE);
			// bringToFront keeps the overlay above the form views.
			loadingLayout.bringToFront();
			
			register(phonenumber, password, nickname, imageUrl);
		}else{
			Toast.makeText(this, "无网络连接...", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	private void register(String phoneNumber, String password, String nickname, String imageUrl){
		RequestParams params = new RequestParams();
		// The phone number is sent both as mobile and as Username, with type "mobile".
		params.addStringParam("enable", "1");
		params.addStringParam("password", password);
		params.addStringParam("name", nickname);
		params.addStringParam("mobile", phoneNumber);
		params.addStringParam("Username", phoneNumber);
		params.addStringParam("type", "mobile");
		
		if(!TextUtils.isEmpty(imageUrl)){
			params.addStringParam("headPortrait", imageUrl);
			Log.d("PersonalDataActivity", "mImageUrl="+imageUrl);
		}
		
		try {
			// The password is also given to RegisterCallback for later use on success.
			HttpSender.sendWithParams(this, "https://quiz.example/users/register", params, new RegisterCallback(this, password));
		} catch (Exception e) {
			// A synchronous send failure posts what=5 so the handler deals with it on its own
			// thread.
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// -1 is RESULT_OK, so the caller sees success even on back.
		setResult(-1);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Builds a one-field dialog; SaveTextDialogListener gets the flag and the EditText so it can
	 * write the typed text to the right field.
	 */
	private void showInputDialog(boolean isNickname) {

	    /*@setView 装入一个EditText  */
	    EditText editText = new EditText(this);
	    // This transformation shows the text plainly, so a password typed here is visible.
	    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	    DialogBuilder dialogBuilder = new DialogBuilder(this);
	    
	    if(isNickname){
	        dialogBuilder.setTitle(getResources().getString(R.string.profile_nickname));
	    }else{
	        dialogBuilder.setTitle(getResources().getString(R.string.profile_pswd));
	    }
	    
	    dialogBuilder.setCustomView(editText);
	    dialogBuilder.setPositiveButton("确定", new SaveTextDialogListener(this, isNickname, editText));
	    dialogBuilder.setNegativeButton("取消", new CancelDialogListener(this));
	    dialogBuilder.create().show();
	}
	
    /**
     * Sends the current user's id, isShare and enable=1; unlike register, a thrown exception is
     * only printed and no handler message is posted.
     */
    public void updateShareStatus(String isShare){
        RequestParams params = new RequestParams();
        params.addStringParam("id", CustomApplication.getInstance().getUserInfo().getId());
        params.addStringParam("isShare", isShare);
        params.addStringParam("enable", "1");
        
        try{
            HttpSender.sendWithParams(this, "https://quiz.example/users/update", params, new PhoneRequestCallback(this));
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
