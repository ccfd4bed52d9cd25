package testsupport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.toolbox.Volley;
import com.telnovel.json.UserInfoBean;
import com.telnovel.tpoxiaozhan.CustomApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

import unnamed.ExamPreferences;
import unnamed.RequestManager;
import unnamed.TpoDatabase;
import unnamed.UserPrefs;

/** What the app's tests share: the backend replacement, the first launch's data, a signed-in user. */
public final class TestApp {

    private static BackendServer backend;

    private TestApp() {
    }

    /** Starts the backend replacement once per test run and points the app at it. */
    public static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        System.setProperty("backend.url", backend.url());
        freshRequestQueue();
        return backend;
    }

    /**
     * Gives the app a new request queue. Replies still on their way when a test ends never reach
     * the old queue's main thread, and Volley then holds every later request to the same URL behind
     * them.
     */
    private static void freshRequestQueue() {
        if (RuntimeEnvironment.getApplication() instanceof CustomApplication) {
            RequestManager.requestQueue.stop();
            RequestManager.requestQueue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        }
    }

    /** Registers a new e-mail account (password 123456) on the backend replacement; returns its id. */
    public static String register(String email) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend().url()
                + "/users/register").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("username=" + email + "&password=123456&name=N&type=email").getBytes("UTF-8"));
        String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("message")
                .get("id").getAsString();
    }

    /** Copies the shipped question database as the first launch does. */
    public static void installData() {
        Context context = RuntimeEnvironment.getApplication();
        new TpoDatabase(context).copyDatabaseFromAssets();
        ExamPreferences.setLoadQuestionFinished(context, true);
    }

    /** Keeps a user as signed in, as a successful login leaves it. */
    public static UserInfoBean signIn(String id, String username, String password) {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        user.setUsername(username);
        user.setPassword(password);
        user.setName(username);
        UserPrefs.saveUserInfo(context, user);
        UserPrefs.saveLoginState(context, true);
        CustomApplication.getInstance().setUserInfo(user);
        CustomApplication.getInstance().setSignedIn(true);
        return user;
    }

    /** Leaves one connected Wi-Fi network, named as a device names it (TpoUtils.isWifiConnected reads the name). */
    public static void wifi() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        ShadowConnectivityManager cm = Shadows.shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.clearAllNetworks();
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        cm.setActiveNetworkInfo(info);
    }
}
