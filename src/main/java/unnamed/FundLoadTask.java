/*
 * Reads the fund list cached under the current classify id on a background thread; if the
 * activity's loading flag is still set afterwards, it displays that list and clears the flag.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.telnovel.tpoxiaozhan.FundListActivity;

import java.util.List;

public class FundLoadTask extends AsyncTask<String, String, String> {
	final FundListActivity activity;

	private FundLoadTask(FundListActivity fundListActivity) {
		activity = fundListActivity;
	}

	/**
	 * The second argument is ignored; it only selects this public constructor.
	 */
	public FundLoadTask(FundListActivity fundListActivity, FundLoadTask other) {
		this(fundListActivity);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {
		// With an empty classify id nothing is read, and the cached funds stay as they were.
		if (!TextUtils.isEmpty(FundListActivity.getClassifyId(activity))) {
			FundListActivity.setCachedFunds(activity, (List) FundListActivity.getCache(activity).getObject(FundListActivity.getClassifyId(activity)));
		}
		return "success";
	}


	@Override
	protected void onPostExecute(String result) {
		if ( "success".equals(result)) {
			if (FundListActivity.isLoading(activity) && FundListActivity.getCachedFunds(activity) != null) {
				FundListActivity.showFundGroups(activity, true, FundListActivity.getCachedFunds(activity));
				FundListActivity.setLoading(activity, false);
			}
		}
	}


}
