package t2v.app.game.bubble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import t2v.app.game.bubble.protocol.DBAdapter;
import t2v.protocol.ServerInterface;
import t2v.var.SendParameter;

/**
 * Shows the time of a finished round and the best time of its board (game type plus rows, for
 * example C10), which is kept in the database. A registered player's time is sent to the server.
 * Replay returns RESULT_OK with the board, so the game rebuilds it.
 */
public class GameResultActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_result);

		Intent intent = getIntent();
		int score = intent.getIntExtra("paramScore", 0);
		// The board key is the type plus the row count, for example "C" and 10 give "C10". A
		// missing paramRows counts as 10.
		String gameType = intent.getStringExtra("paramGameType") + intent.getIntExtra("paramRows", 10);

		DBAdapter dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		long best = dbAdapter.getGameTime(gameType);
		// A negative stored value is taken as no best yet. Only a strictly lower time replaces the
		// best, so a tie keeps the stored one.
		if (best < 0 || score < best) {
			dbAdapter.setGameTime(gameType, score);
			best = score;
		}
		// Only a registered player's time is posted. The local best is updated either way.
		if (dbAdapter.isUser()) {
			sendScore(dbAdapter.getNickName(), gameType, score);
		}
		dbAdapter.close();

		((TextView) findViewById(R.id.result_time)).setText(String.format(getString(R.string.lbl_time), score));
		((TextView) findViewById(R.id.result_best)).setText(String.format(getString(R.string.lbl_best), best));
		findViewById(R.id.btn_replay).setOnClickListener(this);
	}

	/**
	 * The parameters are built here on the UI thread and only read by the sending thread.
	 */
	private void sendScore(String nickName, String gameType, int score) {
		final String url = getString(R.string.server_url);
		final ArrayList<SendParameter> params = new ArrayList<SendParameter>();
		params.add(new SendParameter(SendParameter.PARAM_MODE, SendParameter.PARAM_MODE_WRITE));
		params.add(new SendParameter(SendParameter.PARAM_NICKNAME, nickName));
		params.add(new SendParameter(SendParameter.PARAM_GAME_TYPE, gameType));
		params.add(new SendParameter(SendParameter.PARAM_GAME_TIME, Integer.toString(score)));
		// The post runs off the UI thread. A failure is only logged, so the screen never waits for
		// the send or reports on it.
		new Thread(new Runnable() {
			public void run() {
				try {
					new ServerInterface().sendData(url, params);
				} catch (Exception e) {
					Log.d("msg", "Score Send Error ==>" + e.getMessage());
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// The launching intent holds paramGameType and paramRows, so the same board is rebuilt.
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
