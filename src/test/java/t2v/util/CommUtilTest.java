/*
 * Robolectric tests for CommUtil's static helpers, which cover date parsing and arithmetic, time
 * formatting, a reversible four-digit password pair, number and text formatting, connectivity
 * checks, package info copied into t2vConfig, and contact lookups. The tests share the application
 * context. The network test changes the shadow ConnectivityManager. The contacts test registers a
 * fake provider under the contacts authority before it builds an activity, because CommUtil
 * resolves contacts through that authority.
 */
package t2v.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import t2v.var.t2vConfig;

/**
 * Native graphics mode gives real Paint text measurement and real PNG encoding, which the
 * line-break and photo checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void datesAndTimes() throws Exception {
		// 2024-01-01 is a Monday, and the helper numbers it 1.
		assertEquals(1, CommUtil.getDayOfWeek("20240101"));
		assertEquals(0, CommUtil.getDayOfWeek(2024, 9));
		// 2024 is a leap year, so February ends on the 29th, while 2023 in the next line gives 28.
		assertEquals("20240229", CommUtil.getLastDate("20240215"));
		assertEquals(28, CommUtil.getLastDayOfMonth("20230205"));
		// Input that does not parse gives "" for a date and 0 for a day count rather than
		// throwing.
		assertEquals("", CommUtil.getLastDate("x"));
		assertEquals(0, CommUtil.getLastDayOfMonth("x"));

		long start = new SimpleDateFormat("yyyyMMdd HH:mm:ss").parse("20240101 00:00:00").getTime();
		assertEquals(start, (long) CommUtil.stringToUnixStartTime("20240101"));
		// 86399000 ms is 23:59:59 after midnight, the last second of the day.
		assertEquals(start + 86399000L, (long) CommUtil.stringToUnixEndTime("20240101"));
		// Input with only a date is read as the end of that day, and an added time is read as
		// given.
		assertEquals(start + 86399000L, (long) CommUtil.stringToUnixTime("20240101"));
		assertEquals(start + 3600000L, (long) CommUtil.stringToUnixTime("20240101 01:00:00"));
		// A string that is neither a date nor a date with a time gives 0.
		assertEquals(0L, (long) CommUtil.stringToUnixTime("2024"));

		// t is 13:05 local time on 2024-01-01.
		long t = start + 13 * 3600000L + 5 * 60000L;
		assertEquals("2024-01-01 13:05:00", CommUtil.timeToString(t));
		assertEquals("Mon, Jan 1", CommUtil.timeToStringEn(t, "EEE, MMM d"));
		assertEquals("2024/01", CommUtil.timeToString(t, "yyyy/MM"));
		assertEquals("2024.01.01", CommUtil.timeToStringForYMD(t, "."));
		// The hour comes out as "01" for 13:05, so this helper uses a 12-hour clock, and the AM/PM
		// helpers report PM.
		assertEquals("01", CommUtil.timeToStringForHH(t));
		assertEquals("05", CommUtil.timeToStringForMM(t));
		assertEquals("01", CommUtil.timeToStringForDateMM(t));
		assertEquals("01", CommUtil.timeToStringForDD(t));
		assertEquals("PM", CommUtil.timeToStringForAmPm(t));
		assertEquals("PM 01:05", CommUtil.timeToStringForHMA(t));
		// The date and the weekday are separated by two spaces.
		assertEquals("2024-01-01  Mon", CommUtil.timeToStringForHMW(t, "-"));
		assertEquals("2024-01", CommUtil.timeToStringYMD(t, "Y4M", "-"));
		assertEquals("01/01", CommUtil.timeToStringYMD(t, "MD", "/"));
		assertEquals("2024-01-01 13:05:00", CommUtil.timeToStringYMD(t, "", "-"));

		// January has 31 days and February 2024 has 29, so 31 + 29 = 60.
		assertEquals(60, CommUtil.getDayTerm("20240101", "20240301"));
		// Adding two days to 28 February 2024 passes through 29 February and lands on 1 March.
		assertEquals("20240301", CommUtil.getDateTerm("20240228", 2));
		assertEquals("20240228", CommUtil.getDateTerm("20240228", 0));
		assertEquals("", CommUtil.getDateTerm("x", 1));
		// 31 January plus one month is clamped to the last day of February.
		assertEquals("20240229", CommUtil.getMonthTerm("20240131", 1));
		assertEquals("", CommUtil.getMonthTerm("x", 1));
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), CommUtil.getCurrentDate());

		Date date = CommUtil.getStringToDate("20240305");
		assertEquals(2024, CommUtil.getYear(date));
		assertEquals(3, CommUtil.getMonth(date));
		assertEquals(5, CommUtil.getDay(date));
		assertEquals(date, CommUtil.getStringToDate("05.03.2024", "dd.MM.yyyy"));
		assertNull(CommUtil.getStringToDate("x"));
		assertEquals(4, CommUtil.getDayTerm(date, CommUtil.getStringToDate("20240309")));
		// 10 March 2024 lasts 23 hours in New York because of the clock change, so these checks
		// confirm that the day count across it is still 2. The finally block restores the default
		// zone for the other tests.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals(2, CommUtil.getDayTerm("20240309", "20240311"));
			assertEquals(2, CommUtil.getDayTerm(CommUtil.getStringToDate("20240309"), CommUtil.getStringToDate("20240311")));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void passwordPairNumbersAndText() {
		// The encrypted form decrypts back exactly, including a leading zero.
		assertEquals("1234", CommUtil.setPasswdDecrypt(CommUtil.setPasswdEncrypt("1234", "salt")));
		assertEquals("0999", CommUtil.setPasswdDecrypt(CommUtil.setPasswdEncrypt("0999", "salt")));
		assertTrue(CommUtil.setPasswdEncrypt("1234", "salt").startsWith("134.0x."));
		// Only four-digit input is encrypted; a shorter value gives "", and input that is empty or
		// not in encrypted form decrypts to "".
		assertEquals("", CommUtil.setPasswdEncrypt("123", "salt"));
		assertEquals("", CommUtil.setPasswdDecrypt(""));
		assertEquals("", CommUtil.setPasswdDecrypt("1234"));

		// Digits are grouped by thousands, and non-numeric input gives "".
		assertEquals("10,000", CommUtil.getNumberFormat("10000"));
		assertEquals("", CommUtil.getNumberFormat("ten"));
		assertTrue(CommUtil.getRandomString(12).matches("[a-z]{12}"));

		Paint paint = new Paint();
		String text = "Tap every tile of the shown colour against the clock";
		// Newlines are inserted so that each line measures at most 60 px; removing them restores
		// the text with no characters lost.
		String broken = CommUtil.getBreakText(paint, text, 60);
		assertEquals(text, broken.replace("\n", ""));
		assertTrue(broken.split("\n").length > 1);
		for (String line : broken.split("\n")) assertTrue(paint.measureText(line) <= 60);
		assertEquals("", CommUtil.getBreakText(paint, "", 60));
	}

	@Test
	public void networkState() {
		// By default Robolectric reports a connected mobile network as active, with no Wi-Fi or
		// WiMAX.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(CommUtil.isMobile(context));
		assertFalse(CommUtil.isWifi(context));
		assertFalse(CommUtil.isWiMax(context));
		assertTrue(CommUtil.isNetwork(context));
		// Marks Wi-Fi and WiMAX as connected. The loop below then disconnects all three types, so
		// isNetwork becomes false.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		}
		assertTrue(CommUtil.isWifi(context));
		assertTrue(CommUtil.isWiMax(context));
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(CommUtil.isNetwork(context));
	}

	@Test
	public void packageInfo() {
		// Constructing CommUtil fills t2vConfig from the test application's package info: version
		// code 1 and name "1.0".
		new CommUtil(context);
		assertEquals(1, t2vConfig.getVersionCode());
		assertEquals("1.0", t2vConfig.getVersionName());
		assertEquals("t2v.app.game.bubble", t2vConfig.getPackageName());
		// The database path is built from the package name.
		assertEquals("/data/data/t2v.app.game.bubble/databases", t2vConfig.getDBpath());
		assertEquals("1", CommUtil.getT2vPackageInfo(context, t2vConfig.getPkgType1()));
		assertEquals("1.0", CommUtil.getT2vPackageInfo(context, t2vConfig.getPkgType2()));
		assertEquals("t2v.app.game.bubble", CommUtil.getT2vPackageInfo(context, t2vConfig.getPkgType3()));
		// A type key that matches none of the three configured types gives "".
		assertEquals("", CommUtil.getT2vPackageInfo(context, "other"));
	}

	/** Contacts provider of the test: phones in an SQLite table, and one photo for contact 7. */
	public static class Contacts extends ContentProvider {
		/**
		 * In-memory database, created in onCreate and used for every non-photo query.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// Column names follow the contacts phone columns that CommUtil queries. Kim has photo
			// 3 and contact 7; Lee has photo 0 and contact 8.
			db.execSQL("create table phone (_id integer primary key, display_name text, data1 text, photo_id integer, contact_id integer, data2 integer)");
			db.execSQL("insert into phone values (1, 'Kim', '0101234', 3, 7, 2), (2, 'Lee', '0105678', 0, 8, 2)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Photo requests never reach the table. A path containing /7/ gets one row holding a
			// 4×3 PNG, and any other contact gets an empty cursor.
			if (uri.getPath().endsWith("/photo")) {
				MatrixCursor photo = new MatrixCursor(projection);
				if (uri.getPath().contains("/7/")) {
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
					photo.addRow(new Object[] { png.toByteArray() });
				}
				return photo;
			}
			// Selection and arguments are passed straight through, so the test's SQL fragments run
			// as written.
			return db.query("phone", projection, selection, args, null, null, sortOrder);
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void contactLookUps() {
		// Registering under "com.android.contacts" makes CommUtil's contact URIs resolve to this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		// The lookups take an Activity; the check on managed cursors further down relies on it.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Cursor phones = CommUtil.getPhoneInfo(act, new StringBuffer("data1 like ?"), new String[] { "010%" });
		assertEquals(2, phones.getCount());
		phones.moveToFirst();
		assertEquals("Kim", phones.getString(1));
		// A query with no match gives null rather than an empty cursor, and a missing contact id
		// gives 0.
		assertNull(CommUtil.getPhoneInfo(act, new StringBuffer("data1 = '999'")));
		assertEquals(8L, (long) CommUtil.getUserContactId(act, new StringBuffer("display_name = 'Lee'")));
		assertEquals(0L, (long) CommUtil.getUserContactId(act, new StringBuffer("display_name = 'Park'")));
		// Cursors left managed by the activity are still open.
		for (Cursor managed : shadowOf(act).getManagedCursors()) assertFalse(managed.isClosed());
		// The PNG decodes to a 4-pixel-wide bitmap, and contact 8, whose photo cursor is empty,
		// gives null.
		Bitmap photo = CommUtil.getPhoneImage(context, 7L);
		assertNotNull(photo);
		assertEquals(4, photo.getWidth());
		assertNull(CommUtil.getPhoneImage(context, 8L));
	}
}
