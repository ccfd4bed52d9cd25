/*
 * Supplies menu rows from FragmentDocumentMenu: section titles of ResourceEntity items in mode 1,
 * plain titles otherwise. Each row shows the part of its text before "||", with the third part
 * appended when there is one. A locate icon marks the current title, a collect icon marks
 * collected entries, and other rows show no icon.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.fragment.FragmentDocumentMenu;
import com.telnovel.model.ResourceEntity;

public class DocumentMenuAdapter extends BaseAdapter {
	final FragmentDocumentMenu menu;

	private DocumentMenuAdapter(FragmentDocumentMenu menu) {
		this.menu = menu;
	}

	/**
	 * The adapter argument is not used; only the menu is kept.
	 */
	public DocumentMenuAdapter(FragmentDocumentMenu menu, DocumentMenuAdapter adapter) {
		this(menu);
	}

	@Override
	public int getCount() {
		return (FragmentDocumentMenu.getMode(menu) == 1) ? FragmentDocumentMenu.getSections(menu).size() : FragmentDocumentMenu.getTitles(menu).size();
	}

	@Override
	public Object getItem(int p) {
        return (FragmentDocumentMenu.getMode(menu) == 1) ? ((ResourceEntity) FragmentDocumentMenu.getSections(menu).get(p)).getSectionTitle() : FragmentDocumentMenu.getTitles(menu).get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public boolean isEnabled(int p) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(menu.getActivity().getApplicationContext());
			convertView = inflater.inflate(R.layout.artical_list_item, parent, false);
			// The tag is set only when the view is inflated, so a recycled view keeps the position
			// it was first created for.
			convertView.setTag(Integer.valueOf(position));
		}
		
		TextView articalListText = (TextView)convertView.findViewById(R.id.artical_list_item_text);
        String itemText = (String)getItem(position);
        // Splits on the literal "||". For example, "A||B||C" shows "AC", and itemText becomes "C"
        // for the collected lookup.
        String[] splittedInfo = itemText.split("\\|\\|");
        if (splittedInfo.length > 2) {
			 itemText = splittedInfo[2];
        	articalListText.setText(splittedInfo[0] + splittedInfo[2]);
        } else {
        	articalListText.setText(splittedInfo[0]);
        }
        
        ImageView iconType = (ImageView)convertView.findViewById(R.id.artical_list_item_icon);
        // Compares the whole unsplit item text with the current title, ignoring case.
        if (FragmentDocumentMenu.getCurrentTitle(menu).equalsIgnoreCase((String)getItem(position))) {
        	iconType.setVisibility(View.VISIBLE);
        	// The drawable is looked up by name at runtime in the activity's package.
        	int resource = menu.getResources().getIdentifier("artical_locate_icon", "drawable",  menu.getActivity().getPackageName());
        	iconType.setImageResource(resource);
        } else {
        	// Uses the third part when there was one, otherwise the whole item text.
        	if (FragmentDocumentMenu.isCollected(menu, itemText)) {
        		iconType.setVisibility(View.VISIBLE);
            	int resource = menu.getResources().getIdentifier("artical_collect_icon", "drawable",  menu.getActivity().getPackageName());
            	iconType.setImageResource(resource);
        	} else {
        		// INVISIBLE keeps the icon's space so the text stays aligned, and it clears any
        		// icon left on a recycled view.
        		iconType.setVisibility(View.INVISIBLE);
        	}
        }
        
		return convertView;
	}
}
