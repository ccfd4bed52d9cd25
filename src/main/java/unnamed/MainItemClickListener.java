/*
 * Handles taps on the three download buttons of a grid row. The button tag gives the item index;
 * an item already downloaded becomes the current TPO and opens the popup, an item whose share icon
 * is showing opens sharing or a login prompt, and otherwise the download starts on a new thread
 * while the cell swaps its icon for a progress bar at zero.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.MainActivity;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.widget.CircularProgressBar;

/**
 * 下载对应题库
 */
public class MainItemClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    public MainItemClickListener(MainActivity activity,GridViewHolder holder, int itemIndex) {
        this.activity = activity;
		this.holder = holder;
		this.itemIndex = itemIndex;
    }

	@Override
	public void onClick(View view) {
		CircularProgressBar progressBar;
		ImageView iconView;
		View columnView;

		switch (view.getId()) {
			case R.id.download_button1:
			case R.id.download_button2:
			case R.id.download_button3:
				int tpoIndex = (Integer) view.getTag();
				
				// Locates the on-screen row: with 3 items per row, index 7 is row 2, and if the
				// first visible row is 1 that row is child 1; a row scrolled off screen gives null
				// and the tap is ignored.
				int rowIndex = (tpoIndex / MainActivity.getItemsPerRow(activity));
				int firstVisible = MainActivity.getTpoList(activity).getFirstVisiblePosition();
				columnView = MainActivity.getTpoList(activity).getChildAt(rowIndex - firstVisible);
				if (columnView == null)
					return;
				
				if (DownloadTaskManager.getInstance().isDownloaded(TpoUtils.getTpoNameByIndex(tpoIndex))) { // 已下载
					if (tpoIndex != MainActivity.getTpoIndex(activity)) {
						MainActivity.setTpoIndex(activity, tpoIndex);
					}
					MainActivity.togglePopupFor(activity); // 显示popup
					ExamPreferences.setLastSelectTpo(activity, TpoUtils.getTpoNameByIndex(tpoIndex));
					break;
				}
				
				// Network is checked before the share test, so without a connection neither
				// sharing nor downloading happens.
				if (!TpoUtils.isNetworkAvailable(activity)) {
					Toast.makeText(activity, "没有可用的网络连接", Toast.LENGTH_SHORT).show();
					break;
				}
				// 分享
				if (holder.statusIcons[itemIndex].getVisibility() == View.VISIBLE) {
					if (UserPrefs.isLoggedIn(activity)) {
						ShareDialogHelper helper = new ShareDialogHelper(activity);
						helper.showShareDialog();
					} else {
						new LoginPromptDialog(activity, activity.getString(R.string.AskLoginForShare), false).show();
					}
					break;
				}
				// The download runs off the main thread; the cell views are switched right after
				// starting it, without waiting for any progress.
				new Thread(new ItemDownloadTask(this, tpoIndex)).start();
				switch (view.getId()) {
					case R.id.download_button1:
						// Views are looked up in the row found on screen, with the column taken
						// from the button id rather than from itemIndex.
						iconView = (ImageView) columnView.findViewById(R.id.isDownloadIcon1);
						iconView.setVisibility(View.INVISIBLE);
						progressBar = (CircularProgressBar) columnView.findViewById(R.id.circular_progressbar1);
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(0);
						break;
					case R.id.download_button2:
						iconView = (ImageView) columnView.findViewById(R.id.isDownloadIcon2);
						iconView.setVisibility(View.INVISIBLE);
						progressBar = (CircularProgressBar) columnView.findViewById(R.id.circular_progressbar2);
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(0);
						break;
					case R.id.download_button3:
						iconView = (ImageView) columnView.findViewById(R.id.isDownloadIcon3);
						iconView.setVisibility(View.INVISIBLE);
						progressBar = (CircularProgressBar) columnView.findViewById(R.id.circular_progressbar3);
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(0);
						break;
				}
				break;
		}
	}
	
    private final GridViewHolder holder;
    private final int itemIndex;
	
}
