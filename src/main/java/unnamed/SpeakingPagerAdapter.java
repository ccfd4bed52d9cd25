/*
 * Supplies ViewPager pages for speaking questions, inflating one page per question with a TASK
 * heading and the question text. When the pager settles on a page, setPrimaryItem hands that
 * page's view to SpeakingListActivity. Each page's input view carries the question id as its tag.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovel.model.QuestionBean;
import com.telnovel.tpoxiaozhan.SpeakingListActivity;

import java.util.List;

public class SpeakingPagerAdapter extends ViewPagerAdapterBase
{

	private SpeakingListActivity activity;
	private List<QuestionBean> questions;

	/**
	 * Holds the most recently inflated page, which instantiateItem returns; if building a page
	 * throws, the earlier page or null is returned.
	 */
	private View itemView = null;
	private View primaryView;
	private boolean showQueNo;

	public SpeakingPagerAdapter(SpeakingListActivity activity, List<QuestionBean> questions, boolean showQueNo)
	{
		this.activity = activity;
		this.questions = questions;
		this.showQueNo = showQueNo;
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
			itemView = LayoutInflater.from(activity).inflate(R.layout.speaking_item_layout, null);
			TextView tv = (TextView) itemView.findViewById(R.id.speaking_item_text);

			String queNo = questions.get(position).getQueNo();
		
			
			StringBuffer question = new StringBuffer();
			if(showQueNo){
				// With showQueNo the heading stands alone, e.g. TASK 2： then the question.
				// Otherwise the heading is followed by a one-based position, e.g. TASK 2, then 1.
				// question.
				question.append(formatQueNo(queNo)).append("： " ).append("\n").append(qb.getQuestion());
			}else{
				question.append(formatQueNo(queNo)).append("\n").append((position + 1)).append(". ").append(qb.getQuestion());
			}
			tv.setText(question.toString());
			
			View te = itemView.findViewById(R.id.edittext_type);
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
		// Pages are the views themselves, so identity decides the match.
		return (view == object);
	}

	/**
	 * Unlike the list adapter, this puts a space after TASK: 13 gives TASK 3, and an empty queNo
	 * gives TASK followed by a space.
	 */
	private String formatQueNo(String queNo)
	{
		String k = "";
		if (!TextUtils.isEmpty(queNo))
		{	
			k = queNo.substring(queNo.length()-1,queNo.length());
		}

		StringBuilder sb = new StringBuilder();
		sb.append("TASK").append(" ").append(k);
		return sb.toString();
	}

}
