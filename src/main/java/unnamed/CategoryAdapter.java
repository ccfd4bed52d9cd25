/*
 * Adapts the owning fragment's items list to list rows by reading that list directly. Entries also
 * found in sectionTitles get the section layout. All other entries get the item layout, with a
 * bullet shown only when the entry equals the fragment's category, ignoring case. Every row is
 * inflated fresh, tagged with its position and given the list_item background.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.R;

class CategoryAdapter extends BaseAdapter {

	CategoryAdapter(ListenCategoryFragment fragment) {
		this.fragment = fragment;
	}

	final ListenCategoryFragment fragment;

	public int getCount() {
		return fragment.items.size();
	}

	public Object getItem(int position) {
		return fragment.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		// Header detection is by string membership in sectionTitles, not by position.
		if (fragment.sectionTitles.contains(getItem(position))) {
			v = LayoutInflater.from(fragment.getActivity().getApplicationContext())
					.inflate(R.layout.category_list_section, parent, false);
			((TextView) v.findViewById(R.id.section_title)).setText((String) getItem(position));
		} else {
			v = LayoutInflater.from(fragment.getActivity().getApplicationContext())
					.inflate(R.layout.category_list_item, parent, false);
			((TextView) v.findViewById(R.id.title)).setText((String) getItem(position));
			
			View bullet = v.findViewById(R.id.bullet);
			// INVISIBLE rather than GONE keeps the bullet's space, so rows with and without a
			// bullet lay out the same.
			if (fragment.category!= null
					&& fragment.category.equalsIgnoreCase((String) getItem(position))) {
				bullet.setVisibility(View.VISIBLE);
			} else {
				bullet.setVisibility(View.INVISIBLE);
			}
		}
		// The tag holds the row's adapter position as an Integer.
		v.setTag(Integer.valueOf(position));
		v.setBackgroundResource(R.drawable.list_item);
		return v;
	}
}
