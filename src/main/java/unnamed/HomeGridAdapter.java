/*
 * Adapter for the home grid that always reports a single cell built from one inflated layout. When
 * the grid asks for a fresh view, it finds the fund view and the four corner views, hands each to
 * the activity through static setters, and makes the activity their click listener. It then asks
 * the activity to lay out the grid and check for fund updates.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.HomeActivity;
import com.telnovel.tpoxiaozhan.R;

public class HomeGridAdapter extends BaseAdapter{


	final HomeActivity activity;

	private HomeGridAdapter(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	public HomeGridAdapter(HomeActivity homeActivity, HomeGridAdapter other) {
		this(homeActivity);
	}

	@Override
	public int getCount() {
		// Exactly one cell; getItem returns a placeholder, and the position doubles as the id.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(final int position) {
		return true;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A recycled convertView is returned untouched, so the wiring and the fund update check
		// run only when a view is inflated.
		if (null == convertView) {
			convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(2130903109, parent, false);

			HomeActivity.setFundLayout(activity, (RelativeLayout) convertView.findViewById(R.id.rl_fund));
			HomeActivity.setTopLeftLayout(activity, (LinearLayout) convertView.findViewById(R.id.ll_grid_item_top_left));
			HomeActivity.setTopRightLayout(activity, (LinearLayout) convertView.findViewById(R.id.ll_grid_item_top_right));
			HomeActivity.setBottomLeftLayout(activity, (LinearLayout) convertView.findViewById(R.id.ll_grid_item_bottom_left));
			HomeActivity.setBottomRightLayout(activity, (LinearLayout) convertView.findViewById(R.id.rl_grid_item_bottom_right));

			HomeActivity.setNewDot(activity, (ImageView) convertView.findViewById(R.id.iv_new));
			HomeActivity.setFundTitle(activity, (TextView) convertView.findViewById(R.id.tv_fund_title));
			HomeActivity.setFundUpdateDate(activity, (TextView) convertView.findViewById(R.id.tv_fund_update_date));

			// setOnClickListener(activity) compiles only because the activity is a
			// View.OnClickListener, so taps on all five views go to it.
			HomeActivity.getTopLeftLayout(activity).setOnClickListener(activity);	
			HomeActivity.getTopRightLayout(activity).setOnClickListener(activity);
			HomeActivity.getBottomLeftLayout(activity).setOnClickListener(activity);
			HomeActivity.getBottomRightLayout(activity).setOnClickListener(activity);

			HomeActivity.getFundLayout(activity).setOnClickListener(activity);

			HomeActivity.layoutGridOf(activity);

			HomeActivity.checkFundUpdateOf(activity);

		}

		return convertView;
	}

}
