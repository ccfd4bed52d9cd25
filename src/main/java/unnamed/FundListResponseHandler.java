/*
 * Handles the fund list HTTP reply. On an OK status it reads the page's content array, stores the
 * server's total count, parses the array into FundBeans with Gson, merges cached funds and shows
 * the groups, appending or not according to the flag given at construction. JSON failures and
 * request errors end the pull-to-refresh state.
 */
package unnamed;

import android.util.Log;

import com.telnovel.model.FundBean;
import com.telnovel.tpoxiaozhan.FundListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundListResponseHandler implements RequestCallback{



	final FundListActivity activity;
	private final boolean append;

	public FundListResponseHandler(FundListActivity fundListActivity, boolean append2) {
		this.activity = fundListActivity;
		this.append = append2;
	}
	
	
	@Override
	public void requestSuccess(String t) {
		Log.i("FundListActivity", "json oppClassify=========>" + t);

		try {
			JSONObject jsonObject = new JSONObject(t);
			String status = jsonObject.getString("status");

			if ("OK".equalsIgnoreCase(status)) {
				JSONObject messageObject = jsonObject.getJSONObject("message");

				JSONArray fundJsons = messageObject.getJSONArray("content");

				// isNull(0) is also true for an empty array, so an empty page changes nothing.
				if (fundJsons.isNull(0)) {
				} else {
					// totalElements becomes the bound that the pull-up listener compares against
					// (page + 1) * pageSize.
					FundListActivity.setLastGroupIndex(activity, messageObject.getInt("totalElements"));

					FundListActivity.setServerFunds(activity, (ArrayList<FundBean>) JsonHelper.fromJsonType(fundJsons.toString(), new FundBeanListTypeToken(this).getType()));

					FundListActivity.mergeCachedFunds(activity);

					FundListActivity.showFundGroups(activity, append, FundListActivity.getServerFunds(activity));




				}
			}


		} catch (JSONException e) {
			FundListActivity.getPullToRefreshList(activity).onRefreshComplete();
			Log.i("FundListActivity", "FundSpeakingFragment http post ==>" + e.getMessage());
		}
	}

	@Override
	public void requestError(RequestError e) {
		FundListActivity.getPullToRefreshList(activity).onRefreshComplete();



		Log.i("FundListActivity", "jjson oppClassify ===>" + e.getMessage());
	}

}
