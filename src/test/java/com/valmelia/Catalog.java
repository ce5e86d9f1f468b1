package com.valmelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the content server that Myurl points at, one port for the whole run. serve()
 * writes its catalog and starts it if it is down; down() stops it.
 */
public class Catalog {
	private static final File FILE;
	private static final int PORT;
	private static HttpServer server;

	static {
		try {
			FILE = File.createTempFile("catalog", ".json");
			FILE.deleteOnExit();
			server = ContentServer.start(0, FILE);
			PORT = server.getAddress().getPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("wsdj.server", "http://127.0.0.1:" + PORT + "/");
	}

	public static String sample() throws IOException {
		return new String(Files.readAllBytes(Paths.get("stubs/contentserver/catalog.json")),
				StandardCharsets.UTF_8);
	}

	public static void serve(String json) throws IOException {
		Files.write(FILE.toPath(), json.getBytes(StandardCharsets.UTF_8));
		if (server == null) {
			server = ContentServer.start(PORT, FILE);
		}
	}

	public static void down() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Runs the main looper until no request is in flight and nothing is due. */
	public static void settle() {
		waitFor(() -> !requestInFlight() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static boolean requestInFlight() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("HttpUtils")) {
				return true;
			}
		}
		return false;
	}
}
