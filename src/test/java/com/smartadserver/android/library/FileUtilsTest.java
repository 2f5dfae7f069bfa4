/*
 * Checks FileUtils against the Robolectric application context. A serialized list written into a
 * cache folder under a nested path reads back equal, while a path never written reads as null. A
 * 10000-byte body served by a local JDK HttpServer is downloaded byte for byte into a named app
 * folder. Once that server is stopped, the same URL must make the download throw an IOException
 * and leave no file behind.
 */
package com.smartadserver.android.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.smartadserver.android.library.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * FileUtils: the object cache and downloads into an app folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void objectCacheRoundTrip() {
		ArrayList<String> ids = new ArrayList<>(Arrays.asList("story1", "story2"));
		assertTrue(FileUtils.writeObjectToCache(context, ids, "cache", "a/b/ids.ser"));
		assertEquals(ids, FileUtils.readObjectFromCache(context, "cache", "a/b/ids.ser"));
		assertNull(FileUtils.readObjectFromCache(context, "cache", "a/b/missing.ser"));
	}

	@Test
	public void downloadsIntoAppFolderAndFailsOnUnreachableUrl() throws Exception {
		byte[] body = new byte[10000];
		Arrays.fill(body, (byte) 7);
		// Port 0 lets the system pick a free port, so the URL is built from the port actually
		// bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img.png", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
		try {
			FileUtils.downloadFileToPath(context, url, "assets", "story/1/img.png");
		} finally {
			server.stop(0);
		}
		File dir = context.getDir("assets", Context.MODE_PRIVATE);
		assertArrayEquals(body, Files.readAllBytes(new File(dir, "story/1/img.png").toPath()));

		// Any Exception is caught first so that its type can be asserted on its own line.
		Exception e = assertThrows(Exception.class, () -> FileUtils.downloadFileToPath(context, url, "assets", "story/2/img.png"));
		assertTrue(e instanceof IOException);
		assertFalse(new File(dir, "story/2/img.png").exists());
	}
}
