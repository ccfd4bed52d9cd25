/*
 * Adapts QuestionTypeFragment's categories list into rows that show each category's title and
 * count, both suffixed with "题". It holds no data of its own: every count, item and bind reads the
 * fragment's list at call time, so changes appear once notifyDataSetChanged is called.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.model.CategoryBean;

class ReadingCategoryAdapter extends BaseAdapter
{
  final QuestionTypeFragment fragment;
  
  ReadingCategoryAdapter(QuestionTypeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  
  @Override
public int getCount()
  {
    return fragment.categories.size();
  }
  
  
  @Override
public Object getItem(int pos)
  {
    return fragment.categories.get(pos);
  }
  
  
  @Override
public long getItemId(int pos)
  {
    return pos;
  }
  
  
  @Override
public boolean isEnabled(int pos)
  {
    return true;
  }
  
  
  public View getView(int pos, View v, ViewGroup vg)
  {
    ReadingCategoryViewHolder holder;
    View result;
    if(v == null)
    {
      // Rows are inflated with the application context, and their two text views are cached in a
      // ReadingCategoryViewHolder stored as the tag.
      result = LayoutInflater.from(fragment.getActivity().getApplicationContext())
        .inflate(R.layout.fragment_wrong_list_item, vg, false);
      holder = new ReadingCategoryViewHolder(fragment);
      holder.countView = (TextView)result.findViewById(R.id.wrong_set_cat_count);
      holder.titleView = (TextView)result.findViewById(R.id.wrong_set_cat_title);
      result.setTag(holder);
    }
    else
    {
      holder = (ReadingCategoryViewHolder)v.getTag();
      result = v;
    }
    // Positions at or beyond the current list size skip binding and return the row as it is.
    if(pos < fragment.categories.size())
    {
      holder.titleView.setText((new StringBuilder())
        .append(((CategoryBean)fragment.categories.get(pos)).getTitle()).append("题").toString());
      // For example, a count of 7 shows as "7题".
      holder.countView.setText((new StringBuilder())
        .append(((CategoryBean)fragment.categories.get(pos)).getCount()).append("题").toString());
      
    }
    return result;
  }
}
