/*
 * Adapter that builds the settings list rows from the activity's title list. Titles that also
 * appear in the activity's key list become section headers. The rest become category rows whose
 * text is split into a label and an icon resource name. The row at position 2 carries the reminder
 * switch and time label and registers them with the activity, so the switch listener and date
 * picker can update them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.toefltom.SwitchButton;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.SettingActivity;

public class SettingListAdapter extends BaseAdapter {

	final SettingActivity activity;

	private SettingListAdapter(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	public SettingListAdapter(SettingActivity activity, SettingListAdapter other) {
		this(activity);
	}

	@Override
	public int getCount() {
		return SettingActivity.getTitles(activity).size();
	}

	@Override
	public Object getItem(int position) {
		return SettingActivity.getTitles(activity).get(position);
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
	public View getView(int position, View view, ViewGroup parent) {
		// A new view is built for every row. A passed-in view is not reused, since rows differ
		// in layout and state.
		view = null;
		if (view == null) {
			// 目录标题
			if (SettingActivity.getKeys(activity).contains(getItem(position))) {
				view = LayoutInflater.from(activity.getApplicationContext())
						.inflate(R.layout.item_feedback_title, parent, false);
			} else {
				view = LayoutInflater.from(activity.getApplicationContext())
						.inflate(R.layout.item_setting_category, parent, false);
				view.setTag(position);
				// 目录
				String category = (String) getItem(position);
				// Entries use a double bar as separator, so label||icon gives the label in info[0]
				// and the drawable name in info[1]. An entry without the separator throws when
				// info[1] is read.
				String[] info = category.split("\\|\\|");
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(info[0]);

				ImageView arrow = (ImageView) view.findViewById(R.id.imageViewArrow);

				// Only positions 0 to 3 keep the arrow, and row 2 hides it below, so rows 0, 1 and
				// 3 show it.
				if (position > 3) {
					arrow.setVisibility(View.INVISIBLE);
				}

				// 提醒时间
				TextView reminderLabel = (TextView) view.findViewById(R.id.textViewReminder);
				SwitchButton reminderSwitch = (SwitchButton) view.findViewById(R.id.adSwitch);
				if (position != 2) {
					reminderLabel.setVisibility(View.INVISIBLE);
					reminderSwitch.setVisibility(View.INVISIBLE);
				} else {
					// Each time row 2 is rebuilt, the activity's switch and label references are
					// replaced with the new views.
					SettingActivity.setReminderSwitch(activity, reminderSwitch);
					reminderSwitch.setVisibility(View.VISIBLE);

					arrow.setVisibility(View.INVISIBLE);
					SettingActivity.setReminderTime(activity, reminderLabel);
					SettingActivity.updateTimeLabelForActivity(activity, reminderLabel);

					SettingActivity.refreshSwitchForActivity(activity);

					// The listener is attached after the refresh above, so any state set during
					// the refresh does not reach AlarmSwitchListener.
					reminderSwitch.setOnCheckedChangeListener(
							new AlarmSwitchListener(this));
				}

				// 目录图标
				ImageView image = (ImageView) view.findViewById(R.id.imageViewIcon);
				int resId = activity.getResources().getIdentifier(info[1], "drawable",
						activity.getPackageName());
				image.setImageResource(resId);
			}
		}
		return view;
	}

}
