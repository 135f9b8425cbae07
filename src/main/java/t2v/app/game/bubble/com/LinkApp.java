package t2v.app.game.bubble.com;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Settings and ads shared by the screens. getLinkProperty reads the sound and manual settings from
 * the app's preferences into the static fields, and setLinkProperty writes them back.
 */
public class LinkApp {

	public static final String GAME_DB_NAME = "bubble_game.db";

	private static final String PREF_NAME = "link_property";
	private static final String PREF_SOUND = "sound";
	private static final String PREF_MANUAL_VIEW = "manual_view";

	/**
	 * Must be created before setAdmobAdListner, loadInterstitial or GameEndActivity use it. None
	 * of them checks for null.
	 */
	public static InterstitialAd interstitialAd;

	// 1 on, 0 off; both are on at the first start
	private static int sound = 1;
	private static boolean manualView = true;

	public static void getLinkProperty(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The defaults match the field initialisers, so missing preferences read back as on.
		sound = pref.getInt(PREF_SOUND, 1);
		manualView = pref.getBoolean(PREF_MANUAL_VIEW, true);
	}

	public static void setLinkProperty(Context ctx) {
		// commit writes before returning, so a later getLinkProperty, even from another screen,
		// sees these values.
		ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
			.putInt(PREF_SOUND, sound)
			.putBoolean(PREF_MANUAL_VIEW, manualView)
			.commit();
	}

	public static int getSound() {
		return sound;
	}

	public static void setSound(int value) {
		sound = value;
	}

	public static boolean getManualView() {
		return manualView;
	}

	public static void setManualView(boolean value) {
		manualView = value;
	}

	// Loads the next interstitial once the shown one is closed.
	public static void setAdmobAdListner() {
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitial();
			}
		});
	}

	public static void loadInterstitial() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Only makes the banner visible; nothing is loaded here.
	 */
	public static void setAdvert(net.daum.adam.publisher.AdView adView) {
		adView.setVisibility(View.VISIBLE);
	}
}
