/*
 * Checks the screens the game opens for a result (menu, manual, result and end screen) by
 * replaying Android's request and result round trip by hand. open pops the game's last for-result
 * intent, asserts its target class and builds that screen from it. back checks that the screen is
 * finishing and passes its result code and intent to the game's receiveResult. Tests therefore
 * call open, act on the screen, then back, in that order.
 */
package t2v.app.game.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static t2v.app.game.bubble.BubbleMainActivityTest.start;
import static t2v.app.game.bubble.BubbleMainActivityTest.text;
import static t2v.app.game.bubble.BubbleMainActivityTest.tiles;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import t2v.app.game.bubble.com.LinkApp;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

	/** Opens the screen that the activity started last for a result, as Android would. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Popping the intent removes it from the queue, so each launch can be opened only once.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the finished screen's result back to the activity that started it. */
	static void back(Activity from, Activity screen) {
		assertTrue(screen.isFinishing());
		ShadowActivity shadow = shadowOf(screen);
		// The screen's own launching intent is passed as the request, which receiveResult matches
		// to the pending for-result call.
		shadowOf(from).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	static GameMenuActivity menu(BubbleMainActivity game) {
		// Clears the manual launch queued at start, so the menu is the next for-result intent.
		shadowOf(game).getNextStartedActivity();
		game.findViewById(R.id.btn_menu_f).performClick();
		return open(game, GameMenuActivity.class);
	}

	@Test
	public void menuChoiceRebuildsTheBoardAndBackKeepsIt() {
		BubbleMainActivity game = start();
		Object firstTile = tiles(game).get(0).getTag();
		GameMenuActivity menu = menu(game);
		// Back leaves the board as it was: the same tile count and the same first colour.
		menu.onBackPressed();
		back(game, menu);
		assertEquals(70, tiles(game).size());
		assertEquals(firstTile, tiles(game).get(0).getTag());

		menu = menu(game);
		menu.findViewById(R.id.img_30).performClick();
		back(game, menu);
		assertEquals(210, tiles(game).size());
		assertEquals("x30", text(game, R.id.game_type_f));
		for (ImageView tile : tiles(game)) {
			assertEquals(game.getResources().getIdentifier("bp_" + tile.getTag(), "drawable", game.getPackageName()), shadowOf(tile.getDrawable()).getCreatedFromResId());
		}
		BubbleMainActivityTest.clearBoard(game);
		Intent result = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("I", result.getStringExtra("paramGameType"));
		assertEquals(30, result.getIntExtra("paramRows", 0));
	}

	@Test
	public void menuKeyOpensTheMenu() {
		BubbleMainActivity game = start();
		shadowOf(game).getNextStartedActivity();
		// The menu key reaches the game through dispatchKeyEvent, as a hardware key would.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		open(game, GameMenuActivity.class);
	}

	@Test
	public void soundSwitchIsKeptAndReadByTheGame() {
		BubbleMainActivity game = start();
		GameMenuActivity menu = menu(game);
		assertEquals(game.getString(R.string.lbl_on), text(menu, R.id.btn_sound));
		// The label flips from on to off at once. Reopening the menu after back still shows off,
		// so the choice is stored.
		menu.findViewById(R.id.btn_sound).performClick();
		assertEquals(game.getString(R.string.lbl_off), text(menu, R.id.btn_sound));
		menu.onBackPressed();
		back(game, menu);
		assertEquals(game.getString(R.string.lbl_off), text(menu(game), R.id.btn_sound));
		// The game follows the stored setting, so a correct tap plays no bubble sound.
		BubbleMainActivityTest.tileOf(game, true).performClick();
		assertFalse(shadowOf((android.media.SoundPool) org.robolectric.util.ReflectionHelpers.getField(game, "mSoundPool")).wasResourcePlayed(R.raw.bubble));
	}

	@Test
	public void manualShowsAtStartUntilTurnedOff() {
		BubbleMainActivity game = start();
		ManualActivity manual = open(game, ManualActivity.class);
		// Yes keeps the manual on, so the next start opens it again. No turns it off, and a fresh
		// start then launches nothing for a result.
		manual.findViewById(R.id.btn_manual_yes).performClick();
		back(game, manual);
		assertEquals(70, tiles(game).size());
		manual = open(start(), ManualActivity.class);
		manual.findViewById(R.id.btn_manual_no).performClick();
		assertTrue(manual.isFinishing());
		assertNull(shadowOf(start()).getNextStartedActivityForResult());
	}

	/**
	 * Builds a result screen directly with a chosen score for a ten-row board, without playing a
	 * round.
	 */
	static GameResultActivity result(BubbleMainActivity game, String gameType, int score) {
		Intent intent = new Intent(game, GameResultActivity.class).putExtra("paramSuccess", "Y")
				.putExtra("paramScore", score).putExtra("paramGameType", gameType).putExtra("paramRows", 10);
		return Robolectric.buildActivity(GameResultActivity.class, intent).setup().get();
	}

	@Test
	public void resultKeepsTheBestTimeAndReplayRebuildsTheBoard() {
		BubbleMainActivity game = start();
		shadowOf(game).getNextStartedActivity();
		BubbleMainActivityTest.tileOf(game, false).performClick();
		BubbleMainActivityTest.clearBoard(game);
		GameResultActivity result = open(game, GameResultActivity.class);
		String best = game.getString(R.string.lbl_best);
		assertEquals(String.format(game.getString(R.string.lbl_time), 1), text(result, R.id.result_time));
		assertEquals(String.format(best, 1), text(result, R.id.result_best));
		// Best times are kept per board. C10 keeps 1 against a later 9. I10 has no best yet, so 9
		// becomes it. Then 0 beats 1 on C10.
		assertEquals(String.format(best, 1), text(result(game, "C", 9), R.id.result_best));
		assertEquals(String.format(best, 9), text(result(game, "I", 9), R.id.result_best));
		assertEquals(String.format(best, 0), text(result(game, "C", 0), R.id.result_best));
		// Replay hands back the launching intent, so the game rebuilds a ten-row board whose last
		// tile is shown again.
		result.findViewById(R.id.btn_replay).performClick();
		back(game, result);
		assertEquals(70, tiles(game).size());
		assertTrue(tiles(game).get(69).isShown());
	}

	@Test
	public void exitYesEndsTheGameAndNoKeepsIt() {
		BubbleMainActivity game = start();
		shadowOf(game).getNextStartedActivity();
		// Back on the game opens the end screen instead of closing. No keeps the game running; yes
		// finishes it.
		game.onBackPressed();
		GameEndActivity end = open(game, GameEndActivity.class);
		end.findViewById(R.id.btn_end_no).performClick();
		back(game, end);
		assertFalse(game.isFinishing());

		game.onBackPressed();
		end = open(game, GameEndActivity.class);
		end.findViewById(R.id.btn_end_yes).performClick();
		assertTrue(LinkApp.interstitialAd.isLoaded());
		back(game, end);
		assertTrue(game.isFinishing());
	}
}
