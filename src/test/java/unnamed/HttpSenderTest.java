package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * HttpSender's requests go through Volley to the address that ApiUrls.route gives, and the reply
 * body or the failure reaches the RequestCallback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {

	private HttpServer server;
	private final List<String> bodies = new ArrayList<String>();
	private final List<RequestError> errors = new ArrayList<RequestError>();

	private final RequestCallback callback = new RequestCallback() {
		public void requestSuccess(String result) {
			bodies.add(result);
		}

		public void requestError(RequestError error) {
			errors.add(error);
		}
	};

	@After
	public void tearDown() {
		System.clearProperty("backend.url");
		if (server != null) {
			server.stop(0);
		}
	}

	private void awaitReply() throws InterruptedException {
		for (int i = 0; i < 500 && bodies.isEmpty() && errors.isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void postedParamsReachTheServerAndItsBodyReachesRequestSuccess() throws Exception {
		final String[] received = new String[1];
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b; (b = in.read()) >= 0;) {
					body.write(b);
				}
				received[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
						+ body.toString("UTF-8");
				byte[] reply = "{\"status\":\"OK\",\"message\":\"题\"}".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());

		RequestParams params = new RequestParams();
		params.addStringParam("id", "7");
		HttpSender.sendWithParams(RuntimeEnvironment.getApplication(), ApiUrls.bankCountAndUrl, params, callback);
		awaitReply();

		assertEquals("POST /que/bank/countAndUrl id=7", received[0]);
		assertEquals(1, bodies.size());
		assertEquals("{\"status\":\"OK\",\"message\":\"题\"}", bodies.get(0));
		assertTrue(errors.isEmpty());
	}

	@Test
	public void aRefusedConnectionReachesRequestError() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = socket.getLocalPort();
		socket.close();
		System.setProperty("backend.url", "http://127.0.0.1:" + port);

		HttpSender.send(RuntimeEnvironment.getApplication(), ApiUrls.lastTimeUrl, callback);
		awaitReply();

		assertTrue(bodies.isEmpty());
		assertEquals(1, errors.size());
	}
}
