/*
 * Adapter that draws one row per entry in FragmentWrongSet's categories list, read directly from
 * the fragment. Each row shows the category title and the wrong count, both with the suffix "题",
 * and the rate as a percentage. It picks a text color and an icon from four rate bands.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.model.CategoryBean;

class WrongSetAdapter extends BaseAdapter {

	final FragmentWrongSet fragment;

	WrongSetAdapter(FragmentWrongSet fragmentwrongset) {
		fragment = fragmentwrongset;
	}

	public int getCount() {

		return fragment.categories.size();

	}

	public Object getItem(int position) {
		return fragment.categories.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ExamItemHolder examItemHolder;
		// Views are looked up and cached in an ExamItemHolder only for new rows; recycled rows
		// take the holder from their tag.
		if (convertView == null) {
			view = LayoutInflater.from(
					fragment.getActivity().getApplicationContext()).inflate(
					R.layout.wrong_set_item_layout, parent, false);
			examItemHolder = new ExamItemHolder(fragment);
			examItemHolder.iconView = (ImageView) view
					.findViewById(R.id.wrong_icon_id);
			examItemHolder.subtitleText = (TextView) view
					.findViewById(R.id.wrong_count_text_id);
			examItemHolder.countText = (TextView) view
					.findViewById(R.id.answer_correct_text_id);
			examItemHolder.titleText = (TextView) view
					.findViewById(R.id.wrong_name_text_id);
			view.setTag(examItemHolder);
		} else {
			view = convertView;
			examItemHolder = (ExamItemHolder) view.getTag();
		}
		// If position is out of range, the texts are left unchanged and ret stays 0, so the row
		// gets the lowest band's styling.
		int ret = 0;
		if (position < fragment.categories.size()) {
			examItemHolder.titleText
					.setText((new StringBuilder())
							.append(((CategoryBean) fragment.categories.get(position))
									.getTitle()).append("题").toString());
			// subtitleText shows the wrong count and countText shows the rate, whatever their
			// names suggest.
			examItemHolder.subtitleText.setText((new StringBuilder())
					.append(((CategoryBean) fragment.categories
							.get(position)).getCount()).append("题").toString());

			ret = ((CategoryBean) fragment.categories.get(position)).getRate();
			examItemHolder.countText.setText((new StringBuilder()).append(ret)
					.append("%").toString());
		}
		// Bands are strict: a rate of 71 and up uses wrong_set_good, 51 to 70 normal, 31 to 50
		// bad, and 30 or less worst, so 60 falls in normal; the colors are passed as packed color
		// ints.
		if (ret > 70) {
			examItemHolder.countText.setTextColor(-58597);
			examItemHolder.iconView.setImageResource(R.drawable.wrong_set_good);
		} else if (ret > 50) {
			examItemHolder.countText.setTextColor(-48869);
			examItemHolder.iconView
					.setImageResource(R.drawable.wrong_set_normal);
		} else if (ret > 30) {
			examItemHolder.countText.setTextColor(-35301);

			examItemHolder.iconView.setImageResource(R.drawable.wrong_set_bad);
		} else {

			examItemHolder.countText.setTextColor(-12596964);
			examItemHolder.iconView
					.setImageResource(R.drawable.wrong_set_worst);
		}
		return view;
	}
}
