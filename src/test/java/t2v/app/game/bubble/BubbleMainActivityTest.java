/*
 * Drives the main game screen through Robolectric and checks it from the outside: board, colour
 * turns, clock, result launch, ads and tap sounds. The static helpers read the board through view
 * ids and tags. Each visible row layout b_layout_N holds seven ImageViews, bubble_img_1 to 7,
 * whose tag is a colour value. The tag of game_img_h is the colour to tap next. The other screen
 * tests reuse start, tiles, tileOf, clearBoard and text.
 */
package t2v.app.game.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import t2v.app.game.bubble.com.LinkApp;

@RunWith(RobolectricTestRunner.class)
public class BubbleMainActivityTest {

	/**
	 * setup() runs create, start and resume, so the board is built and the manual launch is
	 * already queued when this returns.
	 */
	static BubbleMainActivity start() {
		return Robolectric.buildActivity(BubbleMainActivity.class).setup().get();
	}

	/** Tiles of the visible rows, in order. */
	static List<ImageView> tiles(Activity game) {
		List<ImageView> tiles = new ArrayList<ImageView>();
		// Rows 1 to 50 are scanned and hidden ones skipped, so a ten-row board gives 70 tiles and
		// a thirty-row board 210.
		for (int i = 1; i <= 50; i++) {
			View row = game.findViewById(game.getResources().getIdentifier("b_layout_" + i, "id", game.getPackageName()));
			if (row.getVisibility() != View.VISIBLE) continue;
			for (int j = 1; j <= 7; j++) {
				tiles.add((ImageView) row.findViewById(game.getResources().getIdentifier("bubble_img_" + j, "id", game.getPackageName())));
			}
		}
		return tiles;
	}

	static int target(Activity game) {
		return (Integer) game.findViewById(R.id.game_img_h).getTag();
	}

	/**
	 * Returns the first visible tile whose colour matches the target when ofTarget is true, or
	 * differs from it when false; null when there is none.
	 */
	static ImageView tileOf(Activity game, boolean ofTarget) {
		for (ImageView tile : tiles(game)) {
			if (tile.getVisibility() == View.VISIBLE && tile.getTag().equals(target(game)) == ofTarget) return tile;
		}
		return null;
	}

	/** Taps every tile of the shown colour, colour after colour, until the result opens. */
	static void clearBoard(Activity game) {
		// Seven passes cover the seven colour values. Each pass rereads the target, because
		// clearing a colour moves it on, and tiles already hidden are skipped.
		for (int colour = 0; colour < 7; colour++) {
			int value = target(game);
			for (ImageView tile : tiles(game)) {
				if (tile.getVisibility() == View.VISIBLE && tile.getTag().equals(value)) tile.performClick();
			}
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTenRowsOfTheFirstColourAndTheAds() {
		BubbleMainActivity game = start();
		List<ImageView> tiles = tiles(game);
		assertEquals(70, tiles.size());
		for (ImageView tile : tiles) {
			int value = (Integer) tile.getTag();
			assertTrue(value >= 1 && value <= 7);
			assertEquals(game.getResources().getIdentifier("bb_" + value, "drawable", game.getPackageName()), shadowOf(tile.getDrawable()).getCreatedFromResId());
		}
		// The header and footer previews show the same target colour.
		assertEquals(target(game), game.findViewById(R.id.game_img_f).getTag());
		assertEquals("0", text(game, R.id.Timer_h));
		assertEquals("0", text(game, R.id.Timer_f));
		assertEquals("x10", text(game, R.id.game_type_f));
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_admob).getVisibility());
		assertEquals("AdMob", text(game, R.id.ADMobAD));
		assertEquals(View.GONE, game.findViewById(R.id.layout_adam).getVisibility());
		assertTrue(LinkApp.interstitialAd.isLoaded());
		// With the manual setting still on, the first start opens ManualActivity.
		assertEquals(ManualActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanLocaleShowsTheAdamBanner() {
		BubbleMainActivity game = start();
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_adam).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.adview).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.layout_admob).getVisibility());
	}

	@Test
	public void roundClearsColoursInTurnAndOpensTheResult() {
		BubbleMainActivity game = start();
		int first = target(game);
		// A wrong tap costs one penalty, announced in a toast.
		tileOf(game, false).performClick();
		assertEquals(String.format(game.getString(R.string.msg_penalty), 1), ShadowToast.getTextOfLatestToast());
		for (ImageView tile : tiles(game)) {
			if (tile.getTag().equals(first)) {
				tile.performClick();
				assertEquals(View.INVISIBLE, tile.getVisibility());
			}
		}
		// Once every tile of the first colour is hidden, the target moves to another colour.
		assertFalse(target(game) == first);
		// Pops the manual launch off the started-activity queue, so the next for-result intent is
		// the result screen.
		shadowOf(game).getNextStartedActivity();
		clearBoard(game);
		Intent result = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("Y", result.getStringExtra("paramSuccess"));
		// No looper time passes in this round, so the score of 1 is the single penalty.
		assertEquals(1, result.getIntExtra("paramScore", -1));
		assertEquals("C", result.getStringExtra("paramGameType"));
		assertEquals(10, result.getIntExtra("paramRows", -1));
		// Returning RESULT_OK with paramRows 1 rebuilds a one-row board. The next clearBoard
		// finishes it and reports paramRows 1.
		shadowOf(game).receiveResult(result, Activity.RESULT_OK, new Intent().putExtra("paramGameType", "C").putExtra("paramRows", 1));
		clearBoard(game);
		assertEquals(1, shadowOf(game).getNextStartedActivityForResult().intent.getIntExtra("paramRows", -1));
	}

	@Test
	public void clockStartsAtTheFirstTapAndCountsThePenalty() {
		ActivityController<BubbleMainActivity> controller = Robolectric.buildActivity(BubbleMainActivity.class).setup();
		BubbleMainActivity game = controller.get();
		// Three idle seconds before any tap leave the clock at zero, so the clock starts at the
		// first tap.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("0", text(game, R.id.Timer_h));
		tileOf(game, false).performClick();
		// After one wrong tap and 2.5 idle seconds both timers read 3, with the penalty second
		// counted in.
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertEquals("3", text(game, R.id.Timer_h));
		assertEquals("3", text(game, R.id.Timer_f));
		// After destroy the clock stops: two more idle seconds leave it at 3.
		controller.destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("3", text(game, R.id.Timer_h));
	}

	@Test
	public void tapSoundPlaysOnlyWhileSoundIsOn() {
		BubbleMainActivity game = start();
		// The shadow of the game's pool records which raw resources were played.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(game, "mSoundPool"));
		tileOf(game, true).performClick();
		tileOf(game, false).performClick();
		assertTrue(pool.wasResourcePlayed(R.raw.bubble));
		assertTrue(pool.wasResourcePlayed(R.raw.errer));
		pool.clearPlayed();
		// Sound is switched off through LinkApp and written to preferences on the running game.
		// The next taps play neither sound, so the setting takes effect without a restart.
		LinkApp.setSound(0);
		LinkApp.setLinkProperty(game);
		tileOf(game, true).performClick();
		tileOf(game, false).performClick();
		assertFalse(pool.wasResourcePlayed(R.raw.bubble));
		assertFalse(pool.wasResourcePlayed(R.raw.errer));
	}
}
