package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.FileNotFoundException;

public class FileUploader {
	static String TAG = "GetAndUploadFileUtil";
	
	/**
	 * 重试次数
	 */
	private int retryCount = 0;

	private CloudClient client = CloudClientFactory.getInstance();

	private Bucket bucket = client.getBucket("tpooo");

	private Context context ;
	/**
	 * 回调
	 */
	Handler handler;
	
	/**
	 * @param context 上下文
	 * @param handler 回调
	 */
	public FileUploader(Context context,final Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	public void uploadFile(final String bucket, final String cloudRootDir,
			String targetName) {
		UploadTask task = client.createUploadTask(this.bucket, cloudRootDir + "/" + targetName);
		try {
			task.setUploadFile(context.getCacheDir().getAbsolutePath() + "/sysfiles/temp/" + targetName,
					"raw/binary");
			task.startUpload(new UploadListener(this,task));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
}
