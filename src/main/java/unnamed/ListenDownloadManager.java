/*
 * Singleton that queues the audio files a lecture still lacks and tracks progress per lecture.
 * init must run first: it stores the context, creates the download folder and builds the
 * DownloadListBuilder, and until then getPendingFiles returns null and hasNoFiles returns true.
 * startDownload resolves the file list, drops files already in downloadDir and records the total
 * and pending lists under the lecture name. It then hands each file to Downloader with a
 * ListenDownloadCallback, which later shrinks the pending list under this object's lock. Counts
 * and times are stored as strings.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.telnovel.model.LectureEntity;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ListenDownloadManager {
	private DownloadListBuilder fileResolver;

	//Keyed by lecture name
	Map<String, CopyOnWriteArrayList<String>> pendingFiles = new ConcurrentHashMap<String, CopyOnWriteArrayList<String>>();
	/**
	 * Holds "true" for each lecture whose progress reached 100.
	 */
	Map<String,String> completedLectures=new ConcurrentHashMap<String,String>();
	private Map<String, String> lectureCache = new ConcurrentHashMap<String, String>();
	/**
	 * File count when the download started; it is the denominator of the progress percentage.
	 */
	Map<String, String> totalCounts = new ConcurrentHashMap<String, String>();
	/**
	 * Start time in milliseconds, used for the 180-second restart guard.
	 */
	Map<String, String> startTimes = new ConcurrentHashMap<String, String>();
	/**
	 * Maps each queued file name to its lecture, for callbacks whose prefix scan finds nothing.
	 */
	Map<String, String> fileToLecture = new ConcurrentHashMap<String, String>();
	/**
	 * The same path is rebuilt in init and downloadFile.
	 */
	public String downloadDir = Environment.getExternalStorageDirectory()
			.getPath() + "/" + "StudyTpoFiles"+"/download/";

	private ListenDownloadManager() {

	}

	private DownloadManager downloadManager;

	private Context context;

	private ExecutorService executor = Executors.newCachedThreadPool();

	public boolean isStartedRecently(String lectureName) {
		long currentTime = System.currentTimeMillis();
		String lastTimeStr = startTimes.get(lectureName);
		if (lastTimeStr == null)
			lastTimeStr = "0";

		long startTime = Long.parseLong(lastTimeStr);
		// A missing entry counts as time 0, so it is never recent. For example, a start 100 s ago
		// gives true and one 200 s ago gives false.
		long difference = (currentTime - startTime) / 1000;
		if (difference < 180) {
			return true;
		} else {
			return false;
		}
	}
	public boolean hasNoFiles(LectureEntity lecture){
		List<String> files=getPendingFiles(lecture);
		
		if(files == null || files.size() <=0){
			return true;
		}
		return false;
	}
	
	public List<String> getPendingFiles(LectureEntity lecture){
		if (fileResolver != null) {
			List<String> files = fileResolver.getFileList(lecture);
			
			// Iterates backwards so that each removal does not shift indexes not yet visited.
			for(int i=files.size()-1;i>=0;i--){
				String fileName=files.get(i);
			
				if(fileExists(fileName)){
					files.remove(i);
				}
			}
			return files;
		} else{
			return null;
		}		 
	}
	public Boolean fileExists(String filename){
		String path=downloadDir+filename;
		File f=new File(path);
		if(f.exists()){
			return true;
		}
		return false;
	}

	public void init(Context context) {
		this.context = context;
		downloadManager = (DownloadManager) this.context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ "StudyTpoFiles"+"/download/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		fileResolver = new DownloadListBuilder();
	}

	private static ListenDownloadManager instance;

	/**
	 * Lazy creation under the class lock, so only one instance is ever made.
	 */
	public static synchronized ListenDownloadManager getInstance() {
		if (instance == null) {
			instance = new ListenDownloadManager();
		}
		return instance;
	}

	/**
	 * This lock is the same monitor that ListenDownloadCallback.onComplete takes, so queueing and
	 * completion bookkeeping never interleave.
	 */
	public  synchronized void startDownload(LectureEntity lecture) {
		// Shows a short no-network toast and queues nothing.
		if(!TpoUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "没有可用的网络连接",Toast.LENGTH_SHORT).show();
			return;
		}
		String name = lecture.getLectureName();
		String tpo=TpoUtils.toLowerTpoCode(lecture.getTpoName());	
		// Skips a lecture started within the last three minutes or one with nothing missing. Each
		// check rebuilds the file list.
		if (isStartedRecently(name)||hasNoFiles(lecture)) {
			return;
		}

		long currentTime = System.currentTimeMillis();
		startTimes.put(name, currentTime + "");

		List<String> files = getPendingFiles(lecture);
		if (files != null) {
			if (files.size() == 0) {
				startTimes.remove(name);
			}

			CopyOnWriteArrayList<String> c = new CopyOnWriteArrayList<String>();
			c.addAll(files);

			// The total is recorded before any file is queued, so progress has a denominator from
			// the first callback on.
			totalCounts.put(name, files.size() + "");

			pendingFiles.put(name, c);
			for (int i = 0; i < c.size(); i++) {
				// Each file's URL is built from the TPO code and the file name.
				String url = "http://cdn.tiku.example//"+tpo+"/" + c.get(i);
				String f = c.get(i);
				Log.i("", "listen download :" + c.get(i));
				downloadFile(url, f);
				// Callbacks take this same lock, so a completion that arrives on another thread
				// waits until this mapping is in place.
				fileToLecture.put(f, name);
			}
		}
	}

	public void downloadFile(String url, String fileName) {
		String directory = Environment.getExternalStorageDirectory().getPath()
				+ "/" + "StudyTpoFiles"+"/download/";

		Downloader.getInstance(context).download(url, directory,
				new ListenDownloadCallback(this, fileName, directory));

	}

	public float getProgress(String prefix) {
		List<String> s = pendingFiles.get(prefix);
		int total = Integer.parseInt(totalCounts.get(prefix));
		// For example, with a total of 5 and 1 still pending: (5-1)/5*100 = 80.
		float r = (float) ((total - s.size()) * 1.0 / total) * 100;
		return r;

	}
}
