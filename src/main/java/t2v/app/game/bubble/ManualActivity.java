package t2v.app.game.bubble;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import t2v.app.game.bubble.com.LinkApp;

/**
 * How to play. Yes or no chooses whether the manual shows at the next start; either one closes the
 * manual without a result, so the game keeps its board.
 */
public class ManualActivity extends Activity implements View.OnClickListener {

	private View btnYes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual);
		btnYes = findViewById(R.id.btn_manual_yes);
		btnYes.setOnClickListener(this);
		findViewById(R.id.btn_manual_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The stored settings are read first, so the write below keeps the saved sound choice
		// rather than the in-memory value.
		LinkApp.getLinkProperty(this);
		// Yes keeps the manual at start and no turns it off.
		LinkApp.setManualView(v == btnYes);
		LinkApp.setLinkProperty(this);
		finish();
	}
}
