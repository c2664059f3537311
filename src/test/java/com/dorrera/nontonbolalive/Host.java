/*
 * Test host. reset() keeps one HttpServer on a loopback ephemeral port and installs a JVM-wide URL
 * stream handler factory. Every http or https URL the app opens is then rewritten to that server,
 * with the original host and path as the request path. serve() stores HTML under the same
 * host-plus-path key, so the handler, the server and serve agree on keys. start, open, shown and
 * idleUntil build MainActivity with Robolectric, pick spinner entries and pump the main looper.
 */
package com.dorrera.nontonbolalive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Test helper. Serves the pages that a test sets from 127.0.0.1 (any other address answers 404),
 * sends every http and https URL there, and starts and drives the app as its host does.
 */
final class Host
{
	/**
	 * Keyed by host plus path and query, for example "tv.test/jadwal-tes". It is a concurrent map
	 * because the server's thread reads it while tests write to it.
	 */
	private static final Map<String, String> pages = new ConcurrentHashMap<String, String>();
	/**
	 * Zero until the server has started, which also marks that reset() has already run in this
	 * JVM.
	 */
	private static int port;

	/** Clears the pages; starts the server and installs the URL handler once per JVM. */
	static synchronized void reset() throws IOException
	{
		pages.clear();
		// URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
		// second call, so later resets only clear the pages.
		if(port != 0)
			return;
		// Port 0 asks for any free port, and a backlog of 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// substring(1) drops the leading "/", so a request for "/tv.test/jadwal-tes" looks up
			// "tv.test/jadwal-tes".
			String page = pages.get(exchange.getRequestURI().toString().substring(1));
			byte[] body = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			// A length of -1 tells HttpServer there is no body. A missing page therefore goes out
			// as a bodiless 404, and an empty served page as a bodiless 200.
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			try(OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		port = server.getAddress().getPort();
		// The JDK's own handler, taken before the factory is set, opens the loopback URLs.
		URL jdk = new URL("http://127.0.0.1/");
		// Returning null for other protocols leaves the JDK defaults in place. Both http and https
		// go to plain http on loopback, so https pages need no certificate.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler()
		{
			@Override
			protected URLConnection openConnection(URL u) throws IOException
			{
				// A URL with host h and file /p?q becomes the loopback path /h/p?q. The original
				// scheme and port are dropped.
				return new URL(jdk, "http://127.0.0.1:" + port + "/" + u.getHost() + u.getFile()).openConnection();
			}
		});
	}

	static void serve(String url, String html) throws IOException
	{
		URL u = new URL(url);
		// Builds the same host-plus-file key the handler uses, so the scheme and any port in url
		// are ignored.
		pages.put(u.getHost() + u.getFile(), html);
	}

	static MainActivity start()
	{
		// The tests rely on the first entry's fragment being in the container once setup()
		// returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Chooses a menu entry and returns the fragment that it opens. */
	static Fragment open(MainActivity activity, int position)
	{
		((Spinner) activity.findViewById(R.id.spinMenu)).setSelection(position, false);
		// The selection callback and the fragment commit run on the main looper, so idling lets
		// them finish before shown() looks.
		shadowOf(Looper.getMainLooper()).idle();
		return shown(activity);
	}

	static Fragment shown(MainActivity activity)
	{
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException
	{
		// The deadline is wall-clock time, and sleeping lets work on other threads, such as the
		// local server, progress between idles.
		long deadline = System.currentTimeMillis() + 10000;
		while(!done.getAsBoolean() && System.currentTimeMillis() < deadline)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks done once more after the loop, so a condition met on the last pass still passes.
		// Otherwise the test fails with "timed out".
		assertTrue("timed out", done.getAsBoolean());
	}
}
