/*
 * Updates the home fund tile from the server's latest-fund reply. The returned id is compared with
 * the one saved under fund_new_id in the user_info preferences: a known id hides the new dot,
 * while a new id shows its update time, is saved through the activity and shows the dot. Malformed
 * JSON and request failures fall back to showFundInfoOf.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telnovel.tpoxiaozhan.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeUserInfoResponseHandler implements RequestCallback{

	final HomeActivity activity;

	public HomeUserInfoResponseHandler(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}
	
	@Override
	public void requestSuccess(String t) {
		try {
			final JSONObject jsonObject = new JSONObject(t);
			String status = jsonObject.getString("status");
			if ("OK".equalsIgnoreCase(status)) {
				JSONObject messageObject = jsonObject.getJSONObject("message");
				if (messageObject == null) {
					HomeActivity.getFundTitle(activity).setText("机经");
					HomeActivity.getNewDot(activity).setVisibility(View.GONE);
					HomeActivity.getFundUpdateDate(activity).setVisibility(View.GONE);
				} else {
					String id = messageObject.getString("id");
					String updateTime = messageObject.getString("updateTime");


					final SharedPreferences sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
					String oldId = sp.getString("fund_new_id", "");
					// An empty stored id counts as new, so the first reply shows the dot; a second
					// reply with the same id hides it.
					if (!TextUtils.isEmpty(oldId) && oldId.equals(id)) {
						HomeActivity.getNewDot(activity).setVisibility(View.GONE);
					} else {
						// An empty update time hides the date view instead of showing blank text.
						if(TextUtils.isEmpty(updateTime)) {
							HomeActivity.getFundUpdateDate(activity).setVisibility(View.GONE);
						} else {
							HomeActivity.getFundUpdateDate(activity).setText(updateTime);
						}
						HomeActivity.saveFundInfoOf(activity, updateTime, id);
						HomeActivity.getFundTitle(activity).setText("机经");
						HomeActivity.getNewDot(activity).setVisibility(View.VISIBLE);
					}

				}
			}

		} catch (JSONException e) {
			HomeActivity.showFundInfoOf(activity);
			Log.i("", "HomeActivity http post ==>" + e.getMessage());
		}

		// Sits after the try, so the reply is logged both on success and on a parse failure.
		Log.i("", "json================>" + t);
	}

	@Override
	public void requestError(RequestError e) {
		HomeActivity.showFundInfoOf(activity);
	}

}
