/*
 * Feeds the section list: each title from getSectionTitles becomes a category header when it is
 * also in getCategoryNames, or else a selectable row with a progress bar. Headers carry a clear
 * button whose click goes through CategoryTagClickListener to the activity's clear dialog. A
 * refresh reloads the activity's progressList before the list redraws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.MainActivity;
import com.telnovel.tpoxiaozhan.R;

public class MainCourseAdapter extends BaseAdapter {
    final MainActivity activity;

    private MainCourseAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is not read; this public constructor only delegates to the private one.
     */
    public MainCourseAdapter(MainActivity activity, MainCourseAdapter ignored) {
        this(activity);
    }
    @Override
    public int getCount() {
        return MainActivity.getSectionTitles(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.getSectionTitles(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isEnabled(int position) {
        // Header rows are disabled, so taps on them are not treated as item clicks.
        if (MainActivity.getCategoryNames(activity).contains(getItem(position))) {
            return false;
        }
        return super.isEnabled(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call inflates a fresh header or row layout.
        View view = null;

        if (MainActivity.getCategoryNames(activity).contains(getItem(position))) {
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.menu_section_group_item, parent, false);
            TextView title = (TextView) view.findViewById(R.id.space_name);
            title.setText((CharSequence) getItem(position));
            TextView clearButton = (TextView) view.findViewById(R.id.clear_button);
            // The lowercased header text becomes the clear type: a header titled "Reading" yields
            // "reading".
            clearButton.setTag(title.getText().toString().toLowerCase());
            clearButton.setOnClickListener(new CategoryTagClickListener(this));
        } else {
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.menu_section_item, parent, false);
            TextView naview = (TextView) view.findViewById(R.id.section_text);
            naview.setText((CharSequence) getItem(position));
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.category_progressbar);
            MainActivity.updateSectionProgress(activity, position, progressBar);
        }
        return view;
    }
    
	@Override
	public void notifyDataSetChanged() {
		String tpoLabel = TpoUtils.getTpoLabel(MainActivity.getTpoIndex(activity));
		LectureDataLoader lectureLoader = new LectureDataLoader(activity);
		// Progress is reloaded for the current TPO before super notifies the list, so rows drawn
		// after the notification see the reloaded list.
		activity.progressList.clear();
		activity.progressList.addAll(lectureLoader.getProgress(tpoLabel));
		super.notifyDataSetChanged();
	}

}
