package t2v.app.game.bubble;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import t2v.app.game.bubble.com.LinkApp;

/**
 * Asks whether to end the game. Yes returns RESULT_OK, so the game finishes, and shows the
 * interstitial when one is loaded; no or back return RESULT_CANCELED.
 */
public class GameEndActivity extends Activity implements View.OnClickListener {

	private View btnYes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_end);
		btnYes = findViewById(R.id.btn_end_yes);
		btnYes.setOnClickListener(this);
		findViewById(R.id.btn_end_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnYes) {
			// A loaded interstitial is shown before the dialog closes. If none is loaded yet, yes
			// still ends the game, just without an ad.
			if (LinkApp.interstitialAd.isLoaded()) {
				LinkApp.interstitialAd.show();
			}
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		// Both buttons close the dialog. Only the result code tells the game whether to end.
		finish();
	}
}
