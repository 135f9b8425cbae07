/*
 * Runs the screens that talk to the game server against a local server, started at the configured
 * URL before each test and stopped after it. The screens do their network work on their own
 * threads and post back to the main looper. For that reason await polls a condition and idles the
 * looper between short sleeps. send posts raw parameter pairs, so a test can seed other players or
 * scores without a screen.
 */
package t2v.app.game.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import t2v.app.game.bubble.protocol.DBAdapter;
import t2v.protocol.ServerInterface;
import t2v.util.RssParser;
import t2v.var.SendParameter;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final String url = context.getString(R.string.server_url);
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start(url);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until done, while the screens' threads talk to the server. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 400 rounds of 25 ms give the threads about ten seconds before the final assertion fails.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static GameUserActivity register(String nickName) throws InterruptedException {
		// Toasts are reset first, so the wait ends on this registration's toast and not an earlier
		// one.
		ShadowToast.reset();
		GameUserActivity user = Robolectric.buildActivity(GameUserActivity.class).setup().get();
		((EditText) user.findViewById(R.id.user_nickname)).setText(nickName);
		user.findViewById(R.id.btn_register).performClick();
		// Every outcome of the click (empty name, accepted, taken or no answer) ends in a toast,
		// so a toast marks completion.
		await(() -> ShadowToast.getLatestToast() != null);
		return user;
	}

	private DBAdapter db() {
		DBAdapter db = new DBAdapter(context);
		db.open();
		return db;
	}

	private String send(String... pairs) throws Exception {
		ArrayList<SendParameter> params = new ArrayList<SendParameter>();
		// Arguments come as name and value in turn, so their count must be even.
		for (int i = 0; i < pairs.length; i += 2) params.add(new SendParameter(pairs[i], pairs[i + 1]));
		return new ServerInterface().sendData(url, params);
	}

	@Test
	public void registrationStoresTheUserAndTheMenuThenSaysSo() throws Exception {
		GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
		// Without a stored user the join button opens the registration screen. After registering,
		// the same button only toasts that registration is done and starts nothing.
		menu.findViewById(R.id.btn_user_join).performClick();
		assertEquals(GameUserActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		GameUserActivity user = register("알리스");
		assertEquals(context.getString(R.string.msg_reg_done), ShadowToast.getTextOfLatestToast());
		assertTrue(user.isFinishing());
		assertEquals("알리스", db().getNickName());

		menu.findViewById(R.id.btn_user_join).performClick();
		assertEquals(context.getString(R.string.msg_reg_done), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void emptyOrTakenNicknameIsNotRegistered() throws Exception {
		// Spaces trim to an empty name, which is rejected before any request.
		register("   ");
		assertEquals(context.getString(R.string.err_nickname_empty), ShadowToast.getTextOfLatestToast());
		// bob is taken first by a direct request, so the screen's attempt gets the taken reply and
		// nothing is stored.
		send(SendParameter.PARAM_MODE, SendParameter.PARAM_MODE_NICKNAME, SendParameter.PARAM_NICKNAME, "bob");
		GameUserActivity user = register("bob");
		assertEquals(context.getString(R.string.err_nickname_taken), ShadowToast.getTextOfLatestToast());
		assertFalse(user.isFinishing());
		assertFalse(db().isUser());
	}

	@Test
	public void withoutNetworkOrServerTheScreensSayConnError() throws Exception {
		// With the mobile network info cleared, the menu answers both server buttons with a
		// connection-error toast and starts no screen.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
		for (int button : new int[] { R.id.btn_user_join, R.id.btn_ranking }) {
			ShadowToast.reset();
			menu.findViewById(button).performClick();
			assertEquals(context.getString(R.string.err_conn_error), ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(menu).getNextStartedActivity());

		// With the server stopped, registration ends in the connection-error toast and no user is
		// stored.
		server.stop(0);
		register("alice");
		assertEquals(context.getString(R.string.err_conn_error), ShadowToast.getTextOfLatestToast());
		assertFalse(db().isUser());
		ShadowToast.reset();
		// paramRows is absent, so the board key falls back to C10.
		Robolectric.buildActivity(LinkViewActivity.class, new Intent().putExtra("paramGameType", "C")).setup();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(context.getString(R.string.err_conn_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registeredRoundTimeReachesTheRankingInOrder() throws Exception {
		register("alice");
		send(SendParameter.PARAM_MODE, SendParameter.PARAM_MODE_NICKNAME, SendParameter.PARAM_NICKNAME, "bob");
		// bob is registered and given 9 seconds on C10 directly; alice then plays a ten-row round.
		send(SendParameter.PARAM_MODE, SendParameter.PARAM_MODE_WRITE, SendParameter.PARAM_NICKNAME, "bob",
				SendParameter.PARAM_GAME_TYPE, "C10", SendParameter.PARAM_GAME_TIME, "9");
		BubbleMainActivity game = BubbleMainActivityTest.start();
		shadowOf(game).getNextStartedActivity();
		// Twelve wrong taps with no looper time give alice a time of 12.
		for (int i = 0; i < 12; i++) BubbleMainActivityTest.tileOf(game, false).performClick();
		BubbleMainActivityTest.clearBoard(game);
		GameScreensTest.open(game, GameResultActivity.class);

		String ranking = url + "?p_mode=ranking&p_game_type=C10";
		// The result screen sends the score on its own thread, so the wait lasts until the feed
		// lists both players.
		await(() -> RssParser.getInstance().getRssItem(ranking, 10).size() == 2);

		GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
		menu.findViewById(R.id.btn_ranking).performClick();
		LinkViewActivity view = GameScreensTest.open(menu, LinkViewActivity.class);
		ListView list = view.findViewById(R.id.ranking_list);
		await(() -> list.getAdapter() != null);
		// The ranking lists the faster time first: bob's 9 before alice's 12.
		assertEquals("1. bob 9s", list.getAdapter().getItem(0));
		assertEquals("2. alice 12s", list.getAdapter().getItem(1));
		view.onBackPressed();
		GameScreensTest.back(menu, view);
		// Once the ranking screen's result reaches it, the menu is finishing too.
		assertTrue(menu.isFinishing());

		// Board I10 has no scores, so the empty-ranking view becomes visible.
		View empty = Robolectric.buildActivity(LinkViewActivity.class, new Intent().putExtra("paramGameType", "I")).setup().get().findViewById(R.id.ranking_empty);
		await(() -> empty.getVisibility() == View.VISIBLE);
	}
}
