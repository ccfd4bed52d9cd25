/*
 * Logs the outcome of the user update request sent by HomeUserUpdateTask; no UI changes.
 */
package unnamed;

import android.util.Log;

import com.telnovel.tpoxiaozhan.HomeActivity;

import org.json.JSONObject;

class HomeUserUpdateResponseHandler implements RequestCallback{



	final HomeUserUpdateTask owner;

	HomeUserUpdateResponseHandler(HomeUserUpdateTask homeUserUpdateTask) {
		owner = homeUserUpdateTask;
	}
	
	@Override
	public void requestSuccess(String t) {
		Log.d(HomeActivity.isAppInForeground(), "json = " + t);
		try {
			final String result = new JSONObject(t).getString("status");
			// Status is matched case-sensitively, and any value other than OK or ERROR is not
			// logged.
			if(result.equals("OK")){
				Log.d(HomeActivity.isAppInForeground(), "update ok ");

			} else if(result.equals("ERROR")){
				Log.d(HomeActivity.isAppInForeground(), "update error ");
			}

		} catch (Exception e) {
			// Catches any exception, including a missing status field, so a bad reply only logs.
			Log.e(HomeActivity.isAppInForeground(), "error happen JSONException " + e.toString());
		} 		
	}

	@Override
	public void requestError(RequestError e) {
		Log.e(HomeActivity.isAppInForeground(), "e = " + e.toString());	
	}

}
