package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

/**
 * 实现Handler返回主线程的消息的下载监听器
 */
class MessageDownloadListener extends DownloadCallback {

	private final Handler handler;
	private final String targetName;
	private final String sourceName;

	MessageDownloadListener(Handler handler, String targetName,
			String sourceName) {
		super();
		this.handler = handler;
		this.targetName = targetName;
		this.sourceName = sourceName;
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onError(String error) {
		Log.e("FileUtils", error);
		Message message = new Message();
		message.what = 2;
		message.obj = error;
		handler.sendMessage(message);
	}

	@Override
	public void onComplete(File file) {
		file.renameTo(new File(targetName));
		Log.d("FileUtils", "dowdload " + sourceName + " complete");
		// 通过Handler通知下载完成
		Message message = new Message();
		message.what = 1;
		message.obj = targetName;
		handler.sendMessage(message);
	}

}
