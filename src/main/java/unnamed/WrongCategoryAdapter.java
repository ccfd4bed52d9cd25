/*
 * Shows the WrongCategoryFragment's categories as rows with a title and an article count. Each row
 * reuses a WrongCategoryViewHolder kept in its tag, so an inflated view is searched only once. The
 * rows and their order come from the list that LoadCategoriesTask fills.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.model.CategoryBean;

class WrongCategoryAdapter extends BaseAdapter {
    final WrongCategoryFragment fragment;

    WrongCategoryAdapter(WrongCategoryFragment fromActivity) {
        this.fragment = fromActivity;
    }

    @Override
    public int getCount() {
        return fragment.categories.size();
    }

    @Override
    public Object getItem(int i) {
        return fragment.categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is clickable, even rows with a count of zero; the fragment's click handler
        // shows a message for those.
        return true;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        WrongCategoryViewHolder viewHolder;
        final int currentposition = position;
        // A row is inflated only when no recycled view is offered, and its holder is built here
        // and attached as the tag.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(fragment.getActivity()
                    .getApplicationContext());
            convertView = inflater.inflate(R.layout.list_item_wc_category,
                    parent, false);
            viewHolder = new WrongCategoryViewHolder(fragment);
            viewHolder.countView = (TextView) convertView
                    .findViewById(R.id.count);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WrongCategoryViewHolder) convertView.getTag();
        }
        // A position past the list leaves the recycled row's old text in place.
        if (currentposition < fragment.categories.size()) {
            viewHolder.titleView
                    .setText(fragment.categories.get(currentposition).getTitle());
            // The count is shown with a 篇 suffix, so 12 displays as 12 篇.
            viewHolder.countView.setText(fragment.categories.get(currentposition)
                    .getCount() + " 篇");

        }

        return convertView;
    }

}
