/*
 * Exercises the shared file, database, download, post and RSS helpers against a temporary
 * directory and a loopback HTTP server on a free port. The server answers fixed paths: a 4 by 3
 * PNG, a text file, a three-item feed, a feed cut off mid-item, and an echo of a posted body
 * decoded as EUC-KR. Any other path gets 404 with no body. JUnit builds a new instance for each
 * test, so each one gets a fresh server and directory.
 */
package t2v.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import t2v.util.CommUtil;
import t2v.util.RssParser;
import t2v.var.RssItem;
import t2v.var.SendParameter;
import t2v.var.t2vConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProtocolTest {

	private final FileDbAccess fda = new FileDbAccess();
	/**
	 * The sub folder does not exist yet, so writing a.txt there shows that setMakeFile creates it.
	 */
	private final String dir = tempDir() + "/sub/";
	private HttpServer server;
	private String base;
	private byte[] png;

	private static String tempDir() {
		try {
			return Files.createTempDirectory("fda").toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Bitmap bitmap() {
		return Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
	}

	/** Loopback server: files, an RSS feed of three items, and an echo of a form post. */
	@Before
	public void startServer() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();
		// Port 0 asks the system for a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/files/img.png") ? png
					: path.equals("/files/a.txt") ? "hello".getBytes()
					: path.equals("/rss") ? ("<rss version=\"2.0\"><channel><title>T</title>"
							+ "<item><title>one</title><link>http://a/1</link></item>\n"
							+ "<item><title>two</title>\n<link>http://a/2</link></item>"
							+ "<item><title>three</title></item></channel></rss>").getBytes()
					: path.equals("/cut") ? "<rss><channel><item><title>cut".getBytes()
					: path.equals("/echo") ? ("got " + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes()), "EUC-KR")
							+ "\nend").getBytes("EUC-KR") : null;
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void privateAndPlainFiles() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// The context overload writes to app-private storage, and Korean text reads back intact.
		fda.setMakeFile(act, "note.txt", "hello 안녕");
		assertEquals("hello 안녕", fda.getFileRead(act, "note.txt"));

		fda.setMakeFile(dir, "a.txt", "abc");
		assertEquals("abc", read(dir + "a.txt"));
		assertTrue(FileDbAccess.copyFile(dir + "a.txt", dir + "b.txt"));
		assertEquals("abc", read(dir + "b.txt"));
		assertFalse(FileDbAccess.copyFile(dir + "none.txt", dir + "x.txt"));
		assertTrue(FileDbAccess.moveFile(dir + "b.txt", dir + "c.txt"));
		assertFalse(new File(dir + "b.txt").exists());
		assertEquals("abc", read(dir + "c.txt"));
		fda.setMakeFile(dir, "empty.txt", "");
		// Copy fails for a missing source and for an empty one, and the failed move of the empty
		// file leaves it in place.
		assertFalse(FileDbAccess.copyFile(dir + "empty.txt", dir + "d.txt"));
		assertFalse(FileDbAccess.moveFile(dir + "empty.txt", dir + "d.txt"));
		assertTrue(new File(dir + "empty.txt").exists());

		// Moving to /dev/full, which refuses writes, fails and keeps the source with its content.
		assertFalse(FileDbAccess.moveFile(dir + "c.txt", "/dev/full"));
		assertEquals("abc", read(dir + "c.txt"));
		FileDbAccess.fileDelete(dir + "c.txt");
		fda.dbFileDelete(dir, "a.txt");
		assertFalse(new File(dir + "c.txt").exists() || new File(dir + "a.txt").exists());

		// The saved image decodes again, with its width of 4.
		assertTrue(FileDbAccess.SaveBitmapToFile(bitmap(), dir + "p.jpg"));
		assertEquals(4, BitmapFactory.decodeStream(new FileInputStream(dir + "p.jpg")).getWidth());
	}

	@Test
	public void databaseHandleIsOpenedOnceAndReopenedAfterClose() {
		new CommUtil(Robolectric.buildActivity(Activity.class).get());
		File folder = new File(t2vConfig.getDBpath());
		// The database folder is made by hand before opening, and removed with its parent
		// afterwards.
		folder.mkdirs();
		try {
			assertTrue(fda.openDatabase("/t.db"));
			SQLiteDatabase first = fda.mDatabase;
			first.execSQL("create table t (a text)");
			// A second open reuses the open handle. After closeDatabase that handle is closed, and
			// the next open makes a new one.
			assertTrue(fda.openDatabase("/t.db"));
			assertSame(first, fda.mDatabase);
			fda.closeDatabase();
			assertFalse(first.isOpen());
			assertTrue(fda.openDatabase("/t.db"));
			assertTrue(fda.mDatabase.isOpen());
			fda.closeDatabase();
		} finally {
			new File(folder, "t.db").delete();
			folder.delete();
			folder.getParentFile().delete();
		}
		// A fresh FileDbAccess fails to open once the folder is gone.
		assertFalse(new FileDbAccess().openDatabase("/t.db"));
	}

	@Test
	public void downloads() throws Exception {
		fda.downloadFile(base + "/files/", dir, "a.txt");
		assertEquals("hello", read(dir + "a.txt"));
		// A 404 download leaves no file behind.
		fda.downloadFile(base + "/files/", dir, "none.txt");
		assertFalse(new File(dir + "none.txt").exists());

		assertEquals(3, fda.downloadImageFile(base + "/files/img.png").getHeight());
		// Bytes that are not an image and a 404 both give null.
		assertNull(fda.downloadImageFile(base + "/files/a.txt"));
		assertNull(fda.downloadImageFile(base + "/files/none.png"));
	}

	@Test
	public void postReachesTheServerAndItsReplyComesBackJoined() throws Exception {
		ArrayList<SendParameter> params = new ArrayList<SendParameter>(Arrays.asList(
				new SendParameter(SendParameter.PARAM_MODE, SendParameter.PARAM_MODE_NICKNAME),
				new SendParameter(SendParameter.PARAM_NICKNAME, "김 & co")));
		// The reply's lines come back joined without breaks, so "co\nend" becomes "coend". The &
		// and the Korean in the value are encoded, so the server decodes a single nickname
		// parameter.
		assertEquals("got p_mode=nickname&p_nickname=김 & coend", new ServerInterface().sendData(base + "/echo", params));
		server.stop(0);
		// With the server stopped, sendData returns "SVR_ERROR" instead of throwing.
		assertEquals("SVR_ERROR", new ServerInterface().sendData(base + "/echo", params));
	}

	@Test
	public void rssItemsUpToTheReadCount() {
		// A feed cut off mid-item gives an empty list, not null.
		assertEquals(0, RssParser.getInstance().getRssItem(base + "/cut", 2).size());
		ArrayList<RssItem> items = RssParser.getInstance().getRssItem(base + "/rss", 2);
		// The read count caps the items: 2 of 3 here, and all 3 when 10 are asked for.
		assertEquals(2, items.size());
		assertEquals("one", items.get(0).getItemTitle());
		assertEquals("http://a/1", items.get(0).getItemLink());
		assertEquals("two", items.get(1).getItemTitle());
		assertEquals("http://a/2", items.get(1).getItemLink());
		assertEquals(3, RssParser.getInstance().getRssItem(base + "/rss", 10).size());
		server.stop(0);
		// An unreachable server gives null, which LinkViewActivity shows as a connection error.
		assertNull(RssParser.getInstance().getRssItem(base + "/rss", 2));
	}
}
