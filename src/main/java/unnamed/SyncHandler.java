/*
 * Runs a four-stage upload chain of words, answers, writing and audio. Each stage's result arrives
 * as one of two messages, failure then success, numbered 6 to 13. Every result shows a toast and
 * starts the next stage even after a failure, and each success adds one to the activity's sync
 * index. The audio result closes the loading dialog and uses the index to choose between clearing
 * local data and the failure dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telnovel.sync.AnswerSynchro;
import com.telnovel.sync.WritingSynchro;
import com.telnovel.toefltom.wxapi.WXEntryActivity;

public class SyncHandler extends Handler
{
	final WXEntryActivity activity;

	public SyncHandler(WXEntryActivity wxEntryActivity)
	{
		activity = wxEntryActivity;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what)
		{
		case 6:
			Toast.makeText(activity.getApplicationContext(), "单词上传失败.",
					Toast.LENGTH_SHORT).show();
			AnswerSynchro.getInstance().pushAnswerRequest(this);
			break;
		case 7:
			Toast.makeText(activity.getApplicationContext(), "单词上传成功.",
					Toast.LENGTH_SHORT).show();
			WXEntryActivity.setSyncIndex(activity, 1 + WXEntryActivity.getSyncIndex(activity));
			AnswerSynchro.getInstance().pushAnswerRequest(this);
			break;
		case 8:
			Toast.makeText(activity.getApplicationContext(), "答案上传失败.",
					Toast.LENGTH_SHORT).show();
			// The loading text switches to the writing-sync message before that stage starts, even
			// when the answer upload failed.
			WXEntryActivity.getLoadingDialog(activity).setMessage("正在同步写作.");
			WritingSynchro.getInstance().pushWritingRequest(this);
			break;
		case 9:
			WXEntryActivity.setSyncIndex(activity, 1 + WXEntryActivity.getSyncIndex(activity));
			Toast.makeText(activity.getApplicationContext(), "答案上传成功.",
					Toast.LENGTH_SHORT).show();
			WXEntryActivity.getLoadingDialog(activity).setMessage("正在同步写作.");
			WritingSynchro.getInstance().pushWritingRequest(this);
			break;
		case 10:
			Toast.makeText(activity.getApplicationContext(), "写作上传失败.",
					Toast.LENGTH_SHORT).show();
			WXEntryActivity.runAudioSync(activity);
			break;
		case 11:
			WXEntryActivity.setSyncIndex(activity, 1 + WXEntryActivity.getSyncIndex(activity));
			Toast.makeText(activity.getApplicationContext(), "写作上传成功.",
					Toast.LENGTH_SHORT).show();
			WXEntryActivity.runAudioSync(activity);
			break;
		case 12:
			// An audio failure always ends in the failure dialog, whatever the earlier stages did.
			WXEntryActivity.getLoadingDialog(activity).dismiss();
			Toast.makeText(activity.getApplicationContext(), "音频上传失败.",
					Toast.LENGTH_SHORT).show();
			WXEntryActivity.runSyncFailedDialog(activity);
			break;
		case 13:
			// For example, an index of 3 becomes 4 here and local data is cleared, while 2 becomes
			// 3 and the failure dialog shows. Above 4, neither branch runs.
			WXEntryActivity.setSyncIndex(activity, 1 + WXEntryActivity.getSyncIndex(activity));
			WXEntryActivity.getLoadingDialog(activity).dismiss();
			Toast.makeText(activity.getApplicationContext(), "音频上传成功.",
					Toast.LENGTH_SHORT).show();
			// all four uploads succeeded
			if (WXEntryActivity.getSyncIndex(activity) == 4)
				WXEntryActivity.runClearLocalData(activity);
			else if (WXEntryActivity.getSyncIndex(activity) < 4)
				WXEntryActivity.runSyncFailedDialog(activity);
			break;
		}
	}
}
