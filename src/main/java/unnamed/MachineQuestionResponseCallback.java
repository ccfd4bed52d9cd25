/*
 * Handles the question-list reply: on an "OK" status it records the "time" value as the activity's
 * pending name, passes it with the "url" to checkAndRequest, merges the counts from "countList"
 * into the data map and redraws the list.
 */
package unnamed;

import android.util.Log;

import com.google.gson.JsonObject;

import com.telnovel.tpoxiaozhan.MachineQuestionActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MachineQuestionResponseCallback implements RequestCallback {
    final MachineQuestionActivity activity;

    public MachineQuestionResponseCallback(MachineQuestionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void requestSuccess(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if ("OK".equalsIgnoreCase(jo.getString("status"))) {
                JSONObject message = jo.getJSONObject("message");
                if (message != null) {
                    // Set before checkAndRequest reads it back; QuestionDownloadCallback later
                    // saves this same pending name to preferences once the download finishes.
                    MachineQuestionActivity.setPendingName(activity, message.getString("time"));
                    String url = message.getString("url");
                    MachineQuestionActivity.checkAndRequest(activity, MachineQuestionActivity.getPendingName(activity), url);

                    // "countList" arrives as a JSON string, parsed by Gson into a JsonObject and
                    // flattened to a map; putAll replaces counts for keys already present.
                    Map<String, Object> countMap = JsonHelper.toMap(
                            JsonHelper.fromJson(
                                    message.getString("countList"),
                                    JsonObject.class
                            )
                    );
                    MachineQuestionActivity.getDataMap(activity).putAll(countMap);
                    MachineQuestionActivity.getAdapter(activity).notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            Log.i("MachineQuestionActivity", e.getMessage());
        }
    }
    @Override
    public void requestError(RequestError error) {
        Log.i("MachineQuestionActivity", "VolleyError error");
    }
}
