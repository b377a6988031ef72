/*
 * HTTP tests of the RESTCONF protocol surface: host-meta, stream discovery, capabilities and the
 * YANG library, plus SSE notification streams. Some tests open real SSE connections, collect their
 * "data:" lines on a background thread and trigger notifications through the autowired publishers.
 * Others force the connection limit and the HA state by reflection and restore them in finally
 * blocks. After each test every SSE connection is deleted, so connection counts start at zero.
 */
package com.nokia.nrct.tapi.tapi.restconf.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.nrct.tapi.common.service.NrctHaStateMonitor;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;
import com.nokia.nrct.tapi.notif.service.TapiSyncNotificationPublisher;
import com.nokia.nrct.tapi.notif.service.handlers.SendTapiBlockingNotification;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.util.ReflectionTestUtils;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class TapiRestconfProtocolHttpTest {

	/**
	 * The TestRestTemplate calls use this path as given, while the raw URL and socket calls here
	 * put /restconf in front of their paths.
	 */
	private static final String SSE = "/streams/sse/tapi-notification";

	@Autowired
	private TestRestTemplate rest;
	@LocalServerPort
	private int port;
	@Autowired
	private TapiNotificationManager manager;
	@Autowired
	private NrctHaStateMonitor haStateMonitor;
	@Autowired
	private SendTapiBlockingNotification blockingNotification;
	@Autowired
	private TapiSyncNotificationPublisher syncPublisher;

	@AfterEach
	void closeConnections() {
		// Without this, streams left open by one test would count toward the limit and the
		// snapshot count in the next.
		rest.delete("/streams/sse/connections");
	}

	/**
	 * URI variables are expanded and encoded by the template, so filter text needs no manual
	 * escaping.
	 */
	private int status(String aInUrl, Object... aInVars) {
		return rest.getForEntity(aInUrl, String.class, aInVars).getStatusCode().value();
	}

	private String get(String aInUrl) {
		return rest.getForObject(aInUrl, String.class);
	}

	private String hostMeta(String aInHost) throws Exception {
		return getWithHost("/restconf/data/well-known/host-meta", aInHost);
	}

	/**
	 * A raw socket lets the Host header be set freely. Connection: close makes the server end the
	 * stream, so readAllBytes returns the whole response with its status line.
	 */
	private String getWithHost(String aInPath, String aInHost) throws Exception {
		try (Socket s = new Socket("localhost", port)) {
			s.getOutputStream().write(("GET " + aInPath + " HTTP/1.1\r\nHost: " + aInHost
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Opens an SSE stream; its "data:" lines go to the queue. */
	private BlockingQueue<String> openSse(String aInFilter) throws Exception {
		// null means no filter parameter at all.
		String lQuery = aInFilter == null ? "" : "?filter=" + URLEncoder.encode(aInFilter, StandardCharsets.UTF_8);
		HttpURLConnection lConnection = (HttpURLConnection) new URL("http://localhost:" + port + "/restconf" + SSE + lQuery).openConnection();
		// Reading the response code sends the request and waits for the status, so the stream is
		// open before any notification is sent.
		assertEquals(200, lConnection.getResponseCode());
		BlockingQueue<String> lLines = new LinkedBlockingQueue<>();
		// Queues only "data:" lines. The loop ends when the stream closes, and any exception then
		// ends the thread quietly.
		Thread lReader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(lConnection.getInputStream()))) {
				for (String l; (l = r.readLine()) != null;) {
					if (l.startsWith("data:")) {
						lLines.add(l);
					}
				}
			} catch (Exception e) {
				// stream closed
			}
		});
		// As a daemon, the reader never keeps the JVM alive after the tests.
		lReader.setDaemon(true);
		lReader.start();
		return lLines;
	}

	private int connectionCount() {
		// Counts occurrences of "subscription-uuid": two connections split the text into three
		// pieces, giving 2.
		return get("/streams/sse/connections/snapshot").split("subscription-uuid").length - 1;
	}

	@Test
	void hostMetaAcceptsOnlyWellKnownPorts() throws Exception {
		// Port 8080 is answered with the host-meta link, and 9090 is refused with 400.
		String lOk = hostMeta("localhost:8080");
		assertTrue(lOk.startsWith("HTTP/1.1 200") && lOk.contains("{\"link\":{\"rel\":\"restconf\",\"href\":\"/restconf\"}}"), lOk);
		assertTrue(hostMeta("localhost:9090").startsWith("HTTP/1.1 400"));
	}

	@Test
	void streamsAndLocation() {
		// The advertised location is absolute and built from the server's real port.
		String lLocation = "http://localhost:" + port + "/restconf" + SSE;
		assertTrue(get("/data/ietf-restconf-monitoring:restconf-state/streams").contains(
				"\"name\":\"tapi-notification\",\"description\":\"default T-API event stream\",\"replay-support\":false,"
				+ "\"access\":[{\"encoding\":\"json\",\"location\":\"" + lLocation + "\"}]"));
		String lPath = "/data/ietf-restconf-monitoring:restconf-state/streams/stream={n}/access={e}/location";
		assertEquals("{\"ietf-restconf-monitoring:location\":\"" + lLocation + "\"}",
				rest.getForObject(lPath, String.class, "tapi-notification", "json"));
		// An unknown encoding or an unknown stream name gives 400.
		assertEquals(400, status(lPath, "tapi-notification", "xml"));
		assertEquals(400, status(lPath, "unknown", "json"));
	}

	@Test
	void sseStreamsReceiveTheMatchingNotificationsOnly() throws Exception {
		BlockingQueue<String> lAll = openSse(null);
		// This stream should get only the COMPLETED notification for this request.
		BlockingQueue<String> lCompleted = openSse("status='COMPLETED' and request='GET /restconf/data/tapi-common:context'");
		// The resulting notification carries additional-text "COMPLETED GET
		// /restconf/data/tapi-common:context" and additional-info status COMPLETED, as the polls
		// below check.
		blockingNotification.sendNotification("GET /restconf/data/tapi-common:context", "COMPLETED");
		TapiNotificationNotification lOther = new TapiNotificationNotification();
		lOther.setUuid("notif-inprogress");
		TapiCommonNameAndValue lStatus = new TapiCommonNameAndValue();
		lStatus.setValueName("status");
		lStatus.setValue("INPROGRESS");
		lOther.additionalInfo(List.of(lStatus));
		// Status INPROGRESS, so only the unfiltered stream should receive it.
		syncPublisher.publishTapiSyncNotification(lOther);

		assertTrue(lAll.poll(5, TimeUnit.SECONDS).contains("\"additional-text\":\"COMPLETED GET /restconf/data/tapi-common:context\""));
		assertTrue(lAll.poll(5, TimeUnit.SECONDS).contains("notif-inprogress"));
		assertTrue(lCompleted.poll(5, TimeUnit.SECONDS).contains("{\"value-name\":\"status\",\"value\":\"COMPLETED\"}"));
		// After the one match, nothing else reaches the filtered stream within 500 ms.
		assertNull(lCompleted.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	void sseConnectRefusals() throws Exception {
		// The unquoted value is refused before any connection is made, and an unknown stream also
		// gives 400.
		assertEquals(400, status(SSE + "?filter={f}", "status=COMPLETED"));
		assertEquals(400, status("/streams/sse/unknown"));
		openSse(null);
		// With one stream open and a limit of 1, a further connect gets 429. An invalid filter
		// still gets 400 rather than 429. The finally block restores 10 for other tests.
		ReflectionTestUtils.setField(manager, "sseConnectionsMax", 1);
		try {
			assertEquals(429, status(SSE));
			assertEquals(400, status(SSE + "?filter={f}", "(uuid='x'"));
		} finally {
			ReflectionTestUtils.setField(manager, "sseConnectionsMax", 10);
		}
		// In STANDBY the stream refuses with 503, and the finally block restores ACTIVE for the
		// shared context.
		ReflectionTestUtils.setField(haStateMonitor, "haState", "STANDBY");
		try {
			assertEquals(503, status(SSE));
		} finally {
			ReflectionTestUtils.setField(haStateMonitor, "haState", "ACTIVE");
		}
	}

	@Test
	void sseConnectionSnapshotAndDelete() throws Exception {
		openSse(null);
		openSse(null);
		String lSnapshot = get("/streams/sse/connections/snapshot");
		assertEquals(2, connectionCount(), lSnapshot);
		// (?s) lets .*? cross lines, and the lazy prefix picks the first subscription uuid.
		String lUuid = lSnapshot.replaceAll("(?s).*?\"subscription-uuid\":\"([^\"]+)\".*", "$1");
		assertEquals(200, rest.exchange("/streams/sse/connection/" + lUuid, org.springframework.http.HttpMethod.DELETE,
				null, String.class).getStatusCode().value());
		assertFalse(get("/streams/sse/connections/snapshot").contains(lUuid));
		// A second delete of the same uuid gives 400.
		assertEquals(400, rest.exchange("/streams/sse/connection/" + lUuid, org.springframework.http.HttpMethod.DELETE,
				null, String.class).getStatusCode().value());
		rest.delete("/streams/sse/connections");
		// With nothing left, the snapshot is an empty connection array.
		assertEquals("{\"connection\":[]}", get("/streams/sse/connections/snapshot"));
	}

	@Test
	void aClientThatLeftIsDroppedAtTheNextNotification() throws Exception {
		HttpURLConnection lConnection = (HttpURLConnection) new URL("http://localhost:" + port + "/restconf" + SSE).openConnection();
		assertEquals(200, lConnection.getResponseCode());
		assertEquals(1, connectionCount());
		// The server may not notice a closed client until it writes to it. The loop therefore
		// sends a notification every 100 ms, up to 50 times (about 5 s), until the count drops to
		// 0.
		lConnection.disconnect();
		for (int i = 0; i < 50 && connectionCount() > 0; i++) {
			blockingNotification.sendNotification("GET /x", "COMPLETED");
			Thread.sleep(100);
		}
		assertEquals(0, connectionCount());
	}

	@Test
	void capabilities() {
		// Exactly these three capabilities, in this order.
		assertEquals("{\"ietf-restconf-monitoring:capabilities\":{\"capability\":[\"urn:ietf:params:restconf:capability:depth:1.0\","
				+ "\"urn:ietf:params:restconf:capability:fields:1.0\",\"urn:ietf:params:restconf:capability:filter:1.0\"]}}",
				get("/data/ietf-restconf-monitoring:restconf-state/capabilities"));
	}

	@Test
	void yangLibrary() throws Exception {
		assertEquals("{\"ietf-restconf:yang-library-version\":\"2016-06-21\"}", get("/yang-library-version"));
		// each caller's schema URLs carry its own host, whoever filled the cache
		String lOther = getWithHost("/restconf/data/ietf-yang-library:modules-state", "other.host:8080");
		// The schema URL uses the Host header of this raw request.
		assertTrue(lOther.contains("\"schema\":\"http://other.host:8080/restconf/yang-modules/tapi-common/2020-04-23\""), lOther);
		String lModules = get("/data/ietf-yang-library:modules-state");
		// Exactly 10 modules are listed with conformance-type implement.
		assertEquals(10, lModules.split("\"conformance-type\":\"implement\"").length - 1, lModules);
		assertTrue(lModules.contains("\"name\":\"tapi-common\",\"revision\":\"2020-04-23\",\"schema\":\"http://localhost:"
				+ port + "/restconf/yang-modules/tapi-common/2020-04-23\""));
		assertTrue(get("/yang-modules/tapi-common/2020-04-23").startsWith("module tapi-common {"));
		// No schema is served for ietf-yang-library, or for a tapi-common revision other than
		// 2020-04-23.
		assertEquals(400, status("/yang-modules/ietf-yang-library/2016-06-21"));
		assertEquals(400, status("/yang-modules/tapi-common/2020-01-01"));
	}
}
