/*
 * Feeds the download screen's list with one row per name in the activity's name list. Each row
 * shows the title, a cached random size, and either an action button or a circular progress bar
 * chosen from the download manager's state. Holders live in each row's tag, and every action
 * button gets its position as its tag.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.DownloadManageActivity;
import com.telnovel.widget.CircularProgressBar;

import java.util.Random;

public class DownloadListAdapter extends BaseAdapter {
	DownloadViewHolder holder = null;

	final DownloadManageActivity activity;

	@Override
	public int getCount() {
		return DownloadManageActivity.getTpoNames(activity).size();
	}

	@Override
	public Object getItem(int position) {
		return DownloadManageActivity.getTpoNames(activity).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View reuseView, ViewGroup parent) {
		// A new holder is built on every call, but for a recycled row it is replaced by the holder
		// stored in the row's tag, so only freshly inflated rows keep it.
		DownloadViewHolder holder = new DownloadViewHolder(activity);
		View view;
		if (reuseView == null) {
			view = LayoutInflater.from(activity.getApplicationContext())
					.inflate(R.layout.download_manage_item, parent, false);
			holder.titleView = ((TextView) view
					.findViewById(R.id.download_item_title));
			holder.sizeView = ((TextView) view
					.findViewById(R.id.download_item_size));
			holder.actionButton = ((Button) view
					.findViewById(R.id.download_item_button));
			holder.progressBar = ((CircularProgressBar) view
					.findViewById(R.id.download_item_progressbar));
			holder.deleteButton = ((Button) view
					.findViewById(R.id.download_item_delete_button));
			view.setTag(holder);
		} else {
			view = reuseView;
			holder = ((DownloadViewHolder) view.getTag());
		}
		// The colours are reapplied on every bind because a recycled bar may still carry the
		// in-progress background set further down.
		holder.progressBar.setBackgroundColor(Color.parseColor("#d3d4d4"));
		holder.progressBar.setProgressColor(Color.parseColor("#71c0e9"));
		String title = (String) getItem(position);
		holder.titleView.setText(title);
		// The delete button appears only when the title contains "OG", the shared preference is
		// not "YES" and the activity's share flag is clear. For example, an OG title before
		// sharing shows the button; any other title hides it.
		if ((!holder.titleView.getText().toString().contains("OG"))
				|| (UserPrefs.getIsShared(activity).equalsIgnoreCase("YES"))
				|| (DownloadManageActivity.isShareFlagSet(activity)))
			holder.deleteButton.setVisibility(View.INVISIBLE);
		else {
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		// sizes are random placeholders, kept per position once chosen
		int size;
		// Sizes are kept in the activity's list, indexed by position. An existing entry is reused;
		// otherwise nextInt(5)+10 picks a value from 10 to 14 and appends it, giving text such as
		// "12M". The appended value lands at index position only when the list already holds
		// exactly position entries.
		if ((DownloadManageActivity.getSelectedPositions(activity).size() > position)
				&& (DownloadManageActivity.getSelectedPositions(activity).get(
						position) != null))
			size = ((Integer) DownloadManageActivity.getSelectedPositions(
					activity).get(position)).intValue();
		else {
			size = new Random().nextInt(5) + 10;
			DownloadManageActivity.getSelectedPositions(activity).add(
					Integer.valueOf(size));
		}
		holder.sizeView.setText(String.valueOf(size) + "M");
		// Download state is keyed by the name TpoUtils derives from the position, not by the title
		// returned from getItem.
		String tpoName = TpoUtils.getTpoNameByIndex(position);
		// A downloaded item shows the delete drawable, an in-progress item shows the bar with the
		// manager's progress, and any other item shows the download drawable. Drawables are looked
		// up by name, and indices 1 to 3 keep the button's other drawables.
		if (DownloadTaskManager.getInstance().isDownloaded(tpoName)) {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			int resId = activity
					.getResources()
					.getIdentifier("download_manager_delete_style",
							"drawable", activity.getPackageName());
			Drawable drawable = activity.getResources().getDrawable(resId);
			Drawable[] drawables = holder.actionButton
					.getCompoundDrawables();
			holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(
					drawable, drawables[1], drawables[2], drawables[3]);
		} else if (DownloadTaskManager.getInstance()
				.isUpToDate(tpoName)) {
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar
					.setProgress((int) DownloadTaskManager.getInstance()
							.getProgress(tpoName));
			holder.progressBar.setBackgroundColor(-1118482);
		} else {
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.actionButton.setVisibility(View.VISIBLE);
			int resId = activity
					.getResources()
					.getIdentifier("download_btn_selector", "drawable",
							activity.getPackageName());
			Drawable drawable = activity.getResources().getDrawable(resId);
			Drawable[] drawables = holder.actionButton
					.getCompoundDrawables();
			holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(
					drawable, drawables[1], drawables[2], drawables[3]);
		}
		// Row 0 never shows either control; this overrides the state chosen above.
		if (position == 0) {
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
		}
		DownloadManageActivity.setupItemClick(activity, holder);
		holder.actionButton.setTag(Integer.valueOf(position));
		return view;
	}

	private DownloadListAdapter(
			DownloadManageActivity downloadManageActivity) {
		activity = downloadManageActivity;
	}

	public DownloadListAdapter(
			DownloadManageActivity downloadManageActivity,
			DownloadListAdapter ignored) {
		this(downloadManageActivity);
	}

}
