/*
 * Supplies ViewPager pages for writing questions, one inflated page per question. setPrimaryItem
 * reports the page the pager settles on to WritingListActivity.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.WritingListActivity;

import java.util.List;

public class WritingPagerAdapter extends ViewPagerAdapterBase
{

	private WritingListActivity activity;
	private List<QuestionBean> questions;

	/**
	 * Last inflated page, returned by instantiateItem; if building a page throws, the previous
	 * page or null is returned.
	 */
	private View itemView = null;
	private View primaryView;

	public WritingPagerAdapter(WritingListActivity activity, List<QuestionBean> questions)
	{
		this.activity = activity;
		this.questions = questions;
	}

	@Override
	public int getCount()
	{
		return questions.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public void finishUpdate(View container)
	{

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		primaryView = (View) object;
		activity.setCurrentView(primaryView);
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		try
		{
			QuestionBean qb = questions.get(position);
			itemView = LayoutInflater.from(activity).inflate(R.layout.writing_item_layout, null);
			TextView tv = (TextView) itemView.findViewById(R.id.speaking_item_text);
			// The title is the one-based position glued to the text, e.g. 1.question text, with no
			// TASK heading.
			tv.setText((position + 1) + "." + qb.getQuestion());

			View te = itemView.findViewById(R.id.edittext_type);
			// Tags the input view with the question id so it can be matched back to its question.
			te.setTag(qb.getId());
			
			((ViewPager) container).addView(itemView, 0);

		}
		catch (Exception e)
		{
			Log.e("pageadapter", "exception：" + e.getMessage());
		}
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The page object is the view itself, so identity decides the match.
		return (view == object);
	}

}
