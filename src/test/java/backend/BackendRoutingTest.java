package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import unnamed.ApiUrls;

/**
 * The setting "backend.url" sends an app address (host quizbank.example, which does not resolve
 * here) to the backend replacement, which answers it.
 */
public class BackendRoutingTest {

	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		System.setProperty("backend.url", server.url());
	}

	@After
	public void stopServer() {
		System.clearProperty("backend.url");
		server.stop();
	}

	@Test
	public void lastTimeRequestReachesTheReplacement() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.route(ApiUrls.lastTimeUrl)).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(new byte[0]);
		out.close();
		assertEquals(200, conn.getResponseCode());
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			body.write(b);
		}
		JsonObject reply = JsonParser.parseString(new String(body.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals("OK", reply.get("status").getAsString());
		// the newest exam-recall item of stubs/backend/data.json
		assertTrue(reply.getAsJsonObject("message").has("updateTime"));
	}
}
