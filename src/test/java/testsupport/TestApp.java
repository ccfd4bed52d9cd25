package testsupport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.toolbox.Volley;
import com.telnovel.json.UserInfoBean;
import com.telnovel.tpoxiaozhan.CustomApplication;

import org.robolectric.RuntimeEnvironment;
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

    /** POSTs a form to the running backend replacement (path like "/users/register"); returns the reply body. */
    public static String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + path)
                .openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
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

    /** Names Robolectric's networks as a device names them (TpoUtils.isWifiConnected reads the name). */
    public static void nameNetworks() {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }
}
