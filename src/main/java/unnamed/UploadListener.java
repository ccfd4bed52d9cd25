package unnamed;

import android.os.Message;
import android.util.Log;

class UploadListener extends UploadCallback {
	private final UploadTask task;
	final FileUploader uploader;

	UploadListener(FileUploader uploader, UploadTask task) {
		super();
		this.uploader = uploader;
		this.task = task;
	}

	@Override
	public void onSuccess(String key) {
		Log.d(FileUploader.TAG, "[onSuccess] - " + key + " upload success!");
		String url = task.getUrl();
		Message message = new Message();
		message.what = 7;
		message.obj=url;
		uploader.handler.sendMessage(message);

		Log.d(FileUploader.TAG, "url=" + url);
	}

	@Override
	public void onProgress(String key, int progress, int total) {
		Log.d(FileUploader.TAG, "[onProgress] - current upload " + key
				+ " bytes: " + progress + " in total: " + total);
	}

	@Override
	public void onFailure(String key, UploadError error) {
		Log.e(FileUploader.TAG, "[onFailure] - upload " + key + " failed!\n"
				+ error.toString());
	}
}
