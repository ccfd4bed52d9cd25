/*
 * Receives the result of a share request and logs it under the FragmentShare tag; JSON or
 * missing-field errors while reading the response are caught and logged rather than thrown.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.telnovel.fragment.FragmentShare;

import org.json.JSONObject;

public class ShareRequestCallback implements RequestCallback
{
    final FragmentShare share;
    public ShareRequestCallback(FragmentShare fragmentshare)
    {
        share = fragmentshare;
    }

    public void requestSuccess(String s)
    {
        Message message;
        message = new Message();
        Log.d("FragmentShare", (new StringBuilder()).append("json = ").append(s).toString());
        try {
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.getString("status");
            // Only a status of "ERROR" copies the response's "message" into the local Message;
            // "OK" and any other status leave it empty.
            if (!s1.equals("OK"))
                if (s1.equals("ERROR"))
                    message.obj = jsonobject.getString("message");
        } catch (Exception jsonexception) {
            Log.e("FragmentShare", (new StringBuilder()).append("error happen JSONException ").append(jsonexception.toString()).toString());
        }
    }

	public void requestError(RequestError requestError) {
		Log.e("FragmentShare",(new StringBuilder()).append("requestError e = ").append(requestError.toString()).toString());
		
	}
}
