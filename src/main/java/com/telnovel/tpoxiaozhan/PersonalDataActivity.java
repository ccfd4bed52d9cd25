/*
 * Shows and edits the logged-in user's profile: the name, an exam-time line and a square portrait.
 * onActivityResult treats request code 0 as a picked image Uri and code 1 as a camera photo at
 * DCIM/faceImage.jpg, and sends both to the system crop activity under code 2. The cropped bitmap
 * is written to the cache directory and shown. The save button then uploads that file through
 * FileUploader, which reports to uploadHandler, or runs AvatarUploadTask on a new thread when no
 * crop was saved. imageName and imagePath carry state from saveBitmap to the save click, and the
 * static getters let the helper listener and handler classes reach private fields.
 */
package com.telnovel.tpoxiaozhan;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.json.UserInfoBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.AvatarPickerListener;
import unnamed.AvatarUploadTask;
import unnamed.CloudClient;
import unnamed.CloudClientFactory;
import unnamed.DatePickerBuilder;
import unnamed.DatePickerCallback;
import unnamed.DismissDialogListener;
import unnamed.ExamDatePickListener;
import unnamed.ExamPreferences;
import unnamed.FileUploader;
import unnamed.PersonalDataHandler;
import unnamed.UserPrefs;

public class PersonalDataActivity extends FragmentActivity implements View.OnClickListener{
	private EditText nameEdit;	
	private View birthdayRow;
	private TextView infoText;
	private ImageView portraitImage;
	private Button saveButton;
	private ImageButton backButton;
	/**
	 * Set by saveBitmap to "<user id>_currentImage.png" and set back to null if the write fails; a
	 * non-empty value makes the save button upload instead of running AvatarUploadTask.
	 */
	private String imageName; //切割后得到的图片名
	/**
	 * Labels for the portrait dialog's items, in display order: local image first, then camera.
	 */
	private String[] sourceOptions = new String[]{"选择本地图片","拍照"};
	private UserInfoBean userInfo;
	private FileUploader uploader;
	/**
	 * Absolute cache path of the saved portrait, passed to the uploader as the source file; null
	 * after a failed write.
	 */
	private String imagePath;

	public static CloudClient logger = CloudClientFactory.getInstance();
	/**
	 * Receives the date chosen in the picker opened from the birthday row.
	 */
	private DatePickerCallback pickListener = new ExamDatePickListener(this);
	
	/**
	 * Public so FileUploader can post upload results here; PersonalDataHandler processes them.
	 */
	public Handler uploadHandler = new PersonalDataHandler(this);
	
	/**
	 * These static accessors give helper classes access to private views and state of a given
	 * activity.
	 */
	public static EditText getNameEdit(PersonalDataActivity pActivity) {
		return pActivity.nameEdit;
	}
	
	public static TextView getInfoText(PersonalDataActivity pActivity) {
		return pActivity.infoText;
	}
	
	public static String getImagePath(PersonalDataActivity pActivity) {
		return pActivity.imagePath;
	}
	
	public static UserInfoBean getUserInfo(PersonalDataActivity pActivity) {
		return pActivity.userInfo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_data);
		
		nameEdit = (EditText)findViewById(R.id.personal_data_edit_name);
		birthdayRow = findViewById(R.id.personal_data_row_birthday);
		infoText = (TextView)findViewById(R.id.personal_data_text_info);

		portraitImage = (ImageView)findViewById(R.id.personal_data_image_portrait);
		saveButton = (Button)findViewById(R.id.personal_data_btn_save);		
		backButton = (ImageButton)findViewById(R.id.topbar_btn_back);
		
		birthdayRow.setOnClickListener(this);
		nameEdit.setOnClickListener(this);
		portraitImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);

		// Fields are filled only for a logged-in user; otherwise userInfo stays null and the views
		// keep their layout defaults.
		if(UserPrefs.isLoggedIn(this)){
			userInfo = CustomApplication.getInstance().getUserInfo();
			nameEdit.setText(userInfo.getName());
			// Moves the cursor to the end of the name, e.g. "Amy" puts it at index 3; skipped for
			// a null or empty name.
			if(!TextUtils.isEmpty(userInfo.getName())){
				nameEdit.setSelection(userInfo.getName().length());
			}
			
			infoText.setText(ExamPreferences.getExamTimeDisplay(this));
			
			String imageUrl = userInfo.getHeadPortrait();
			// The portrait value is treated as a local file path, the same kind saveBitmap stores;
			// a value that is not an existing file leaves the layout's image in place.
			if(!TextUtils.isEmpty(imageUrl)&&new File(imageUrl).exists()){
	            Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);  
	            portraitImage.setImageBitmap(bitmap);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.personal_data_image_portrait:
			showPortraitDialog();
			break;
		case R.id.personal_data_row_birthday:
			// The picker opens on today's date; mode 1 is passed to the builder as is.
			Date now = new Date();
			new DatePickerBuilder(getSupportFragmentManager()).setListener(pickListener).setInitialDate(now).setMode(1).build().show();
			break;
		case R.id.personal_data_btn_save:
			// A non-empty imageName means a crop was saved during this visit.
			if(!TextUtils.isEmpty(imageName)){
				uploader = new FileUploader(PersonalDataActivity.this, uploadHandler);
				String sourceFilePath = imagePath;
				String targetFilePath = "headPortrait";
				// With user id 42 the target becomes "headPortrait/42", and the file is uploaded
				// as 42_currentImage.png.
				targetFilePath = targetFilePath + "/" + CustomApplication.getInstance().getUserInfo().getId();
				uploader.uploadFile(sourceFilePath, targetFilePath, imageName);
			}else{
				// With no new image, AvatarUploadTask runs on its own thread and receives null.
				Thread thread = new Thread(new AvatarUploadTask(PersonalDataActivity.this, null));
				thread.start();
			}
			break;
		case R.id.topbar_btn_back:
			onBackPressed();
			break;
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled pick, photo or crop returns before data is read.
		if(resultCode == RESULT_CANCELED){
			return;
		}
		
		switch (requestCode) {
		case 0:
			Uri uri0 = data.getData();
			startCrop(uri0);
			break;
		case 1:
			// The camera photo is expected at DCIM/faceImage.jpg on external storage, so a mounted
			// card is required.
			if (!AppUtils.isSdCardMounted()) {
				Toast.makeText(this, "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
				break;
			}
			File files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File file = new File(files, "faceImage.jpg");
			Uri uri1 = Uri.fromFile(file);
			startCrop(uri1);
			break;
		case 2:
			// The crop result is handled only when an intent came back.
			if(data!=null){
				handleCropResult(data);
			}
			break;
		default:
			break;
		}
	}
	
	private void showPortraitDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(sourceOptions, new AvatarPickerListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this)).show();
	}
	
	/**
	 * Asks the crop activity for a 1:1 crop scaled to 340×340 and returned inline as the "data"
	 * extra; the result comes back to onActivityResult with request code 2.
	 */
	public void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	
	private void handleCropResult(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			// Saving runs before display so that imageName and imagePath are set for the save
			// button.
			saveBitmap(photo);
			
			BitmapDrawable drawable = new BitmapDrawable(getResources(),photo);
			portraitImage.setImageDrawable(drawable);
		}
	}
	
	/**
	 * Writes the bitmap to <cacheDir>/sysfiles/temp/<id>_currentImage.png (id 42 gives
	 * 42_currentImage.png), creates the folder first, and records the path in UserPrefs.
	 */
	private void saveBitmap(Bitmap b) {
		String id = CustomApplication.getInstance().getUserInfo().getId();
		String name =  id + "_currentImage";
		imageName = name + ".png";
		
		imagePath = getCacheDir().getAbsolutePath() + "/sysfiles/temp/" + imageName;
		String folderPath = parentDirectory(imagePath);
		File myCaptureFile = new File(folderPath);
		myCaptureFile.mkdirs();
		//创建图片文件夹失败时提示
		if (!myCaptureFile.exists()) {
			Toast.makeText(this, "无法创建SD卡目录,图片无法保存", Toast.LENGTH_LONG).show();
		}
		
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(imagePath));
			b.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			bos.close();
			// Nulling the stream stops the finally block from closing it a second time.
			bos = null;
			// The path is stored only after a successful write.
			UserPrefs.saveHeadPortrait(this, imagePath);
		} catch (Exception e) {
			// Clearing both values sends the next save click to the AvatarUploadTask branch.
			imageName = null;
			imagePath = null;
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns everything before the last '/', e.g. "/a/b/c.png" gives "/a/b"; expects the path to
	 * contain a '/', which the absolute path passed by saveBitmap does.
	 */
	public String parentDirectory(String path) {
		int startpos = path.lastIndexOf('/');
		return path.substring(0, startpos);
	}

	@Override
	public void onBackPressed() {
		// -1 is RESULT_OK, so the caller sees success even when the user only backs out; the slide
		// animation follows finish.
		setResult(-1);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
