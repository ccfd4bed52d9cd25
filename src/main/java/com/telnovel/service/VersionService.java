/*
 * Downloads a new APK in the background while showing a progress notification, then hands the file
 * to the system installer. onStartCommand reads the URL and version from the intent, names the
 * target file after the version, posts the notification and starts a thread running
 * VersionDownloadRunnable with a DownloadHandler. downloadFile streams the HTTP response into a
 * file and updates the shared RemoteViews as it goes; launchInstaller cancels the notification and
 * stops the service. showDownloadNotification must run before downloadFile or launchInstaller,
 * because it creates the manager, views and notification they use.
 */
package com.telnovel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.telnovel.tpoxiaozhan.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DownloadHandler;
import unnamed.VersionDownloadRunnable;

public class VersionService extends Service {
    private final String logTag = "VersionService";
    private final int notificationId = 0;
    private File apkFile;
    private String downloadUrl;
    private NotificationManager notificationManagerService;

    private Notification notification; 
    private NotificationManager progressNotificationManager;
    private Intent homeIntent;
    private PendingIntent contentIntent;
    RemoteViews remoteViews;

    /**
     * Static accessors expose the private URL and target file to code outside the class.
     */
    public static String getDownloadUrl(VersionService service) {
        return service.downloadUrl;
    }

    public static File getApkFile(VersionService service) {
        return service.apkFile;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManagerService = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "VersionService+onStartCommand");
        // A null intent, as delivered on a sticky restart, skips the download entirely.
        if (intent != null) {
            downloadUrl = intent.getStringExtra("downloadapkurl");
            String newestVersion = intent.getStringExtra("version");
            // The version extra sits between a fixed prefix and .apk in the storage root; a
            // missing extra yields the text null there.
            this.apkFile = new File(Environment.getExternalStorageDirectory(),
                    "XiaoZhanTpo_" + newestVersion + ".apk");
            showDownloadNotification();
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void showDownloadNotification() {
        progressNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_dl);
        remoteViews.setImageViewResource(R.id.iv_upd, R.drawable.ic_launcher_double);
        remoteViews.setTextViewText(R.id.tv_upd_progress, "0%");
        // Max 100, start 0, determinate; downloadFile later changes these same views.
        remoteViews.setProgressBar(R.id.pb_upd, 100, 0, false);
        
        builder.setContent(remoteViews);
        
        // Tapping the notification during the download goes to the home screen;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
        homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        contentIntent = PendingIntent.getActivity(this, 0, homeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);
        builder.setTicker("开始下载，点击可查看");
        builder.setSmallIcon(R.drawable.ic_launcher_double).setWhen(
                System.currentTimeMillis()).setAutoCancel(true);
        notification = builder.getNotification();
        progressNotificationManager.notify(notificationId, notification);
    }

    /**
     * Start download task in a background thread.
     */
    public void startDownload() {

        // The runnable receives this service, an empty message and the handler, and runs off the
        // main thread.
        DownloadHandler updateHandler = new DownloadHandler(this);

        // 创建主线程与异步线程的消息定义
        Message msg = new Message();

        // 启动一个线程下载最新版tpo
        Thread thread = new Thread(new VersionDownloadRunnable(this, msg,
                updateHandler));
        thread.start();
    }

    /**
     * Start apk installer
     */
    public static void installApk(VersionService service) {
        service.launchInstaller();
    }

    /**
     * Cancel notification, stop service, launch apk installer to install
     */
    private void launchInstaller() {
        // Cancelled before stopSelf; the installer is still launched afterwards because stopSelf
        // only requests shutdown and this instance stays usable within the call.
        progressNotificationManager.cancel(notificationId);

        // 停止当前服务
        stopSelf();

        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because a Service context has no activity task to start the installer into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns the number of bytes written; a 404 throws, and any I/O error reaches the caller
     * after the finally block closes the streams and disconnects.
     */
    public long downloadFile(String updateSource, String newFileName)
            throws Exception {

        int downloadCount = 0;
        long totalSize = 0;
        int updateTotalSize = 0;

        HttpURLConnection urlConnection = null;
        OutputStream fileOutputStream = null;
        InputStream inputStream = null;

        URL url = new URL(updateSource);

        urlConnection = (HttpURLConnection) url.openConnection();
        try {

        urlConnection.setConnectTimeout(10000);
        urlConnection.setReadTimeout(10000);

        // Is -1 when the server sends no length; then only the first chunk updates the
        // notification.
        updateTotalSize = urlConnection.getContentLength();

        if (urlConnection.getResponseCode() == 404) {
            throw new Exception("fail!");
        }

        inputStream = urlConnection.getInputStream();

        // 创建新文件
        fileOutputStream = new FileOutputStream(newFileName, false);

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

        byte[] updateDate = new byte[1024];
        int readSize = 0;

        while ((readSize = bufferedInputStream.read(updateDate)) != -1) {

            fileOutputStream.write(updateDate, 0, readSize);
            totalSize += readSize;

            // 首次读取或进度每增加5%时刷新通知
            if (downloadCount == 0
                    || (updateTotalSize > 0 && (totalSize * 100 / updateTotalSize) - downloadCount >= 5)) {
                downloadCount += 5;

                remoteViews.setTextViewText(R.id.tv_upd_progress, new StringBuilder().append(downloadCount).append("%").toString());
                remoteViews.setProgressBar(R.id.pb_upd, 100, downloadCount, false);
                // Re-posting under the same id replaces the shown notification, which renders the
                // views just changed.
                progressNotificationManager.notify(notificationId, notification);

            }
        }

        // Closed here on success; the finally closes them again, and closing the buffered stream
        // also closes inputStream.
        fileOutputStream.close();
        bufferedInputStream.close();

        return totalSize;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                // The nested finally makes disconnect run even if a close throws.
                urlConnection.disconnect();
            }
        }

    }

}
