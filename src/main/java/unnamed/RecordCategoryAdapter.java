/*
 * Lists the WrongListenFragment's categories as rows with a title, an article count and a wrong
 * rate coloured in four bands. Each row reuses a CategoryViewHolder kept in its tag, so view
 * lookups happen once per inflated row.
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

class RecordCategoryAdapter extends BaseAdapter {
    final WrongListenFragment fragment;

    RecordCategoryAdapter(WrongListenFragment fromActivity) {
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
        // Every row is clickable, including rows with a count of zero.
        return true;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        CategoryViewHolder viewHolder;
        final int currentposition = position;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(fragment.getActivity()
                    .getApplicationContext());
            convertView = inflater.inflate(R.layout.list_item_category, parent, false);
            viewHolder = new CategoryViewHolder(fragment);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.count);
            viewHolder.rateView = (TextView) convertView.findViewById(R.id.rate);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);

            // The holder stays on the row's tag, so a recycled row skips the findViewById calls.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        // A position past the current list leaves the recycled row showing its old title and
        // count.
        if (currentposition < fragment.categories.size()) {
            viewHolder.titleView
                    .setText(fragment.categories.get(currentposition).getTitle());
            viewHolder.countView
                    .setText(fragment.categories.get(currentposition).getCount() + " 篇");
        }
        final int rate;
        if (currentposition < fragment.categories.size()) {
            rate = fragment.categories.get(currentposition).getRate();
            viewHolder.rateView
                    .setText(rate + "%");
        } else {
            // Rows that are out of range fall to rate 0, so they take the last band's green colour
            // and circle_4 icon.
            rate = 0;
        }
        // The bands are strict: above 70 is red with circle_1, 51 to 70 is circle_2, 31 to 50 is
        // circle_3, and 30 or less is green with circle_4. For example, exactly 70 lands in the
        // second band.
        if (rate > 70) {
            viewHolder.rateView.setTextColor(0xFFFF1B1B);
            viewHolder.iconView.setImageResource(R.drawable.circle_1);
        } else if (rate > 50) {
            viewHolder.rateView.setTextColor(0xFFFF411B);
            viewHolder.iconView.setImageResource(R.drawable.circle_2);
        } else if (rate > 30) {
            viewHolder.rateView.setTextColor(0xFFFF761B);
            viewHolder.iconView.setImageResource(R.drawable.circle_3);
        } else {
            viewHolder.rateView.setTextColor(0xFF3FC91C);
            viewHolder.iconView.setImageResource(R.drawable.circle_4);
        }
        return convertView;
    }

}
