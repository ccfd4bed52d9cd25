/*
 * Background job run through IntentService: for a logged-in user it pushes word, answer and
 * writing data and uploads speaking files through the sync singletons, then checks tutoring
 * downloads for lost files. When tpo1 reports missing files it clears the downloaded mark of each
 * tpo whose files are gone. If tpo1 is then unmarked it copies tpo1 from the app's assets to
 * external storage, marking it downloaded only if no copy failed.
 */
package com.telnovel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.telnovel.sync.AnswerSynchro;
import com.telnovel.sync.AudioSynchro;
import com.telnovel.sync.WordSynchro;
import com.telnovel.sync.WritingSynchro;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DownloadTaskManager;
import unnamed.TpoUtils;
import unnamed.UserPrefs;

public class UpdateService extends IntentService {
    public UpdateService() {
        super("UpdateService");
        Log.i("UpdateService", "=>UpdateService");
    }

    public void onCreate() {
        Log.i("UpdateService", "=>onCreate");
        super.onCreate();
    }

    public void onStart(Intent intent, int startId) {
        Log.i("UpdateService", "=>onStart");
        super.onStart(intent, startId);
    }

    public void onDestroy() {
        Log.i("UpdateService", "=>onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("UpdateService", "=>onHandleIntent");
        Context context = CustomApplication.getInstance();
        boolean isLogin = UserPrefs.isLoggedIn(context);
        // A logged-out user skips all syncing, but the file check below still runs.
        if (isLogin) {
            CustomApplication.getInstance().getUserInfo()
                    .getId();
            WordSynchro.getInstance().pushWordRequest(new Handler());
            AnswerSynchro.getInstance().pushAnswerRequest(new Handler());
            WritingSynchro.getInstance().pushWritingRequest(
                    new Handler());
            AudioSynchro.getInstance().setDialogHandler(new Handler());
            AudioSynchro.getInstance().uploadSpeakingFile(false);
        }
        
        // 每次启动服务的时候如果辅导文件已经下载但是文件确丢失了，则将下载标志置为false
        List<String> missingList = DownloadTaskManager.getInstance().getMissingFiles("tpo1");
        // The full scan runs only when tpo1 itself has missing files; a null or empty list for
        // tpo1 skips the checks of every other index too.
        if (missingList != null && missingList.size() > 0) {
            for (int i = 0; i < 39; i++) {
                String tpoName = TpoUtils.getTpoNameByIndex(i);
                // A mark is cleared only when the name is marked downloaded and still has missing
                // files; indices 0 to 38 are mapped to names by TpoUtils.
                if (DownloadTaskManager.getInstance().isDownloaded(tpoName) && DownloadTaskManager.getInstance().getMissingFiles(tpoName).size() > 0) {
                    DownloadTaskManager.getInstance().markAsNotDownloaded(tpoName);
                }
                // Runs after the reset above in the same iteration, so a mark cleared at index 0
                // is seen by this isDownloaded check.
                if (i == 0) {
                    if (DownloadTaskManager.getInstance().isDownloaded("tpo1")) { // TPO1是否已经解压了

                    } else {
                        boolean isStorageMounted = AppUtils.isSdCardMounted();
                        if (isStorageMounted) {
                            copyAssetsToStorage("tpo1"); // 解压TPO1
                        } else {
                            // Nothing is copied and tpo1 stays unmarked, so a later run with the
                            // files still missing tries again.
                            Toast.makeText(getApplicationContext(), R.string.cannot_write_file_sdcard_is_full, Toast.LENGTH_SHORT).show();  
                        }
                    }
                }
            }
        }
    }

    /**
     * Set by either copy method on an exception and reset only at the start of
     * copyAssetsToStorage, so one failed file keeps it true for the whole directory copy.
     */
    private boolean assetCopyFailed = false;

    /**
     * 单独解压assets目录下的/tpo1文件夹
     * 
     * @param dirName
     */
    private void copyAssetsToStorage(String dirName) {
        // 获取assets目录下的资源
        AssetManager assetManager = getAssets();
        assetCopyFailed = false;

        String[] files = null;

        try {
            // Copy failures are recorded inside copyAssetFile rather than thrown, so only a
            // failing list() reaches the catch below.
            files = assetManager.list(dirName);
            if (files.length == 0) { // dirName本身就是文件
                copyAssetFile(dirName, dirName);
            } else {

                for (int i = 0; i < files.length; i++) {
                    copyAssetFile(files[i], dirName + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            assetCopyFailed = true;
        }

        if (!assetCopyFailed) {
            // The mark is written for tpo1 whatever dirName is; the only caller passes tpo1.
            DownloadTaskManager.getInstance().markAsDownloaded("tpo1");
        }

    }

    /**
     * Copies one asset, opened by its asset path, into StudyTpoFiles/download on external storage
     * under fileName alone, so tpo1/a.mp3 lands as download/a.mp3.
     */
    private void copyAssetFile(String fileName, String filePath) {

        // 获取assets目录下的资源
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {

            // src---这个字符串对应着资产目录下的文件
            inputStream = assetManager.open(filePath);

            // dst dir----这个字符串对应着手机系统中的文件路径
            String target = Environment.getExternalStorageDirectory()
                    .getPath()
                    + "/"
                    + "StudyTpoFiles"
                    + "/download/"
                    + fileName;

            // 如果目录不存在需要新建目录
            File tpoPaneFile = new File(Environment.getExternalStorageDirectory()
                    .getPath()
                    + "/"
                    + "StudyTpoFiles"
                    + "/download");

            if (!tpoPaneFile.exists()) {

                tpoPaneFile.mkdirs();

                tpoPaneFile = null;

            }

            outputStream = new FileOutputStream(target);

            byte[] bAudio = new byte[1024];
            int readPostion = -1;

            // 读取输入流直到结尾（-1）
            while ((readPostion = inputStream.read(bAudio)) != -1) {

                outputStream.write(bAudio, 0, readPostion);

            }

            inputStream.close();

            // Streams are nulled after closing so the finally block does not close them a second
            // time.
            inputStream = null;

            outputStream.flush();

            outputStream.close();

            outputStream = null;

        } catch (Exception e) {
            assetCopyFailed = true;
        } finally {
            try { if (inputStream != null) inputStream.close(); } catch (IOException ignore) {}
            try { if (outputStream != null) outputStream.close(); } catch (IOException ignore) {}
        }

    }

}
