package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import android.os.Environment;

import com.telnovel.model.LectureEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import testsupport.TestApp;

/**
 * Downloader fetches a routed URL into the given folder, named by the URL's last segment, and
 * hands the file to onComplete on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

	private HttpServer server;

	@After
	public void tearDown() {
		System.clearProperty("backend.url");
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void aFileIsDownloadedIntoTheFolder() throws Exception {
		final byte[] content = new byte[100000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		final String[] path = new String[1];
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// the request target "//tpo1/..." parses as an authority, so it is read whole
				path[0] = exchange.getRequestURI().toString();
				exchange.sendResponseHeaders(200, content.length);
				OutputStream out = exchange.getResponseBody();
				out.write(content);
				out.close();
			}
		});
		server.start();
		System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
		File dir = new File(Files.createTempDirectory("dl").toFile(), "download/");

		final File[] done = new File[1];
		final String[] error = new String[1];
		Downloader.getInstance(RuntimeEnvironment.getApplication()).download(
				"http://cdn.tiku.example//tpo1/tpo1_listening_passage1_1.mp3", dir.getPath(), new DownloadCallback() {
					public void onProgress(int progress) {
					}

					public void onError(String message) {
						error[0] = message;
					}

					public void onComplete(File file) {
						done[0] = file;
					}
				});
		for (int i = 0; i < 500 && done[0] == null && error[0] == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}

		assertNull(error[0]);
		assertEquals("//tpo1/tpo1_listening_passage1_1.mp3", path[0]);
		assertEquals(new File(dir, "tpo1_listening_passage1_1.mp3"), done[0]);
		assertArrayEquals(content, Files.readAllBytes(done[0].toPath()));
	}

	@Test
	public void twoLecturesDownloadedTogetherBothReachTheEnd() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.backend();
		ReflectionHelpers.setStaticField(ListenDownloadManager.class, "instance", null);
		ListenDownloadManager manager = ListenDownloadManager.getInstance();
		manager.init(RuntimeEnvironment.getApplication());
		LectureEntity[] lectures = { lecture("Lecture 1", 6, 6), lecture("Conversation 1", 1, 5) };
		for (LectureEntity l : lectures) {
			manager.startDownload(l);
			// each lecture's files land before any completion is handled on the main thread
			for (int i = 0; i < 500 && manager.getPendingFiles(l).size() > 0; i++) {
				Thread.sleep(20);
			}
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();

		assertEquals(100f, manager.getProgress("Conversation 1"), 0);
		assertEquals(100f, manager.getProgress("Lecture 1"), 0);
	}

	private static LectureEntity lecture(String name, int start, int count) {
		LectureEntity l = new LectureEntity();
		l.setLectureName(name);
		l.setTpoName("TPO2");
		l.setStartQuestion(start);
		l.setQuestionCount(count);
		return l;
	}
}
