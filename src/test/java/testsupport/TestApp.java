package testsupport;

import android.content.Context;

import com.telnovel.json.UserInfoBean;
import com.telnovel.tpoxiaozhan.CustomApplication;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import unnamed.ExamPreferences;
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
        return backend;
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
}
