/*
 * Builds the activity's settings menu from its menu item list, choosing one of three layouts per
 * row. Items that are also tab names get a group header and the last item gets a coloured button.
 * The rest get a child row with text and an icon; at row 1 that row also carries the reminder
 * switch and time label. Child items are strings of the form text||drawable name.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.toefltom.SwitchButton;
import com.telnovel.toefltom.wxapi.WXEntryActivity;

public class WordListAdapter extends BaseAdapter
{
	final WXEntryActivity activity;

	private WordListAdapter(WXEntryActivity wxEntryActivity)
	{
		activity = wxEntryActivity;
	}

	public WordListAdapter(WXEntryActivity wxEntryActivity, WordListAdapter ignored)
	{
		this(wxEntryActivity);
	}

	@Override
	public int getCount()
	{
		return WXEntryActivity.getMenuItems(activity).size();
	}

	@Override
	public Object getItem(int position)
	{
		return WXEntryActivity.getMenuItems(activity).get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		// Rows are always built fresh; a recycled view is not reused, since rows differ in layout.
		if (convertView == null) {
			// Tab names are checked first, so a last item that is also a tab name still renders as
			// a header.
			if (WXEntryActivity.getTabNames(activity).contains(getItem(position))) {
				view = LayoutInflater.from(activity.getApplicationContext())
						.inflate(R.layout.groupitem, parent, false);
			} else if (position == WXEntryActivity.getMenuItems(activity).size() - 1) {
				view = LayoutInflater.from(activity.getApplicationContext())
						.inflate(R.layout.last_tab_button, parent, false);
				Button button = (Button) view.findViewById(R.id.signoutButton);
				button.setText(WXEntryActivity.getMenuItems(activity).get(position));
				// The button text is pink when the item equals one string resource and green
				// otherwise.
				if (WXEntryActivity.getMenuItems(activity).get(position)
						.equalsIgnoreCase(this.activity.getResources().getString(2131230779)))
					button.setTextColor(this.activity.getResources().getColor(
							R.color.bar_pink_color));
				else
					button.setTextColor(this.activity.getResources().getColor(
							R.color.bar_green_color));
				// The activity itself is passed as the click listener, so it must implement
				// View.OnClickListener.
				button.setOnClickListener(this.activity);
			} else {
				view = LayoutInflater.from(activity.getApplicationContext())
						.inflate(R.layout.childitem, parent, false);
				view.setTag(Integer.valueOf(position));
				// items are "text||drawable name"
				String[] parts = ((String) getItem(position)).split("\\|\\|");
				((TextView) view.findViewById(R.id.childItemText))
						.setText(parts[0]);
				ImageView indicatorView = (ImageView) view
						.findViewById(R.id.indicator);
				// Positions above 1 hide the indicator here and row 1 hides it in the switch
				// below, so only a child row at position 0 keeps it visible.
				if (position > 1) {
					indicatorView.setVisibility(View.INVISIBLE);
				}
				TextView timeIndicator = (TextView) view
						.findViewById(R.id.timeIndicator);
				SwitchButton switchBtn = (SwitchButton) view
						.findViewById(R.id.reminderSwitch);
				switch (position) {
				// The switch and label are stored in the activity, and runUpdateSwitch is called
				// before the listener is attached, so any check change it makes never reaches
				// ReminderSwitchListener.
				case 1:
					WXEntryActivity.setSyncSwitch(activity, switchBtn);
					switchBtn.setVisibility(View.VISIBLE);
					indicatorView.setVisibility(View.INVISIBLE);
					WXEntryActivity.setTimeView(activity, timeIndicator);
					WXEntryActivity.showLastSyncTimeOf(activity, timeIndicator);
					WXEntryActivity.runUpdateSwitch(activity);
					switchBtn
							.setOnCheckedChangeListener(new ReminderSwitchListener(
									this));
					break;
				default:
					timeIndicator.setVisibility(View.INVISIBLE);
					switchBtn.setVisibility(View.INVISIBLE);
					break;
				}

				ImageView iconView = (ImageView) view
						.findViewById(R.id.facultyImage);
				// Each child item needs a drawable name after "||"; getIdentifier returns 0 when
				// no drawable has that name.
				iconView.setImageResource(this.activity
						.getResources()
						.getIdentifier(parts[1], "drawable",
								this.activity.getPackageName()));
			}
		} else
			view = getView(position, null, parent);
		return view;
	}
}
