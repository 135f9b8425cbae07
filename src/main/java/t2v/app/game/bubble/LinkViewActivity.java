/*
 * Builds a ranking-mode URL for one board, fetches up to RANK_COUNT items on a background thread
 * and shows their titles on the UI thread. setRanking separates three cases. A null list means a
 * connection-error toast, an empty list shows the empty-ranking view, and otherwise the titles
 * fill the list.
 */
package t2v.app.game.bubble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import t2v.util.CommUtil;
import t2v.util.RssParser;
import t2v.var.RssItem;
import t2v.var.SendParameter;

/**
 * Lists the ranking of one board (paramGameType plus paramRows), read as an RSS feed from the game
 * server.
 */
public class LinkViewActivity extends Activity {

	private static final int RANK_COUNT = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_view);

		Intent intent = getIntent();
		// For paramGameType "C" with no paramRows the key becomes "C10", the same key the result
		// screen sends scores under.
		final String url = getString(R.string.server_url) + "?" + SendParameter.PARAM_MODE + "=" + SendParameter.PARAM_MODE_RANKING
				+ "&" + SendParameter.PARAM_GAME_TYPE + "=" + intent.getStringExtra("paramGameType") + intent.getIntExtra("paramRows", 10);
		new Thread(new Runnable() {
			public void run() {
				final ArrayList<RssItem> items = RssParser.getInstance().getRssItem(url, RANK_COUNT);
				runOnUiThread(new Runnable() {
					public void run() {
						setRanking(items);
					}
				});
			}
		}).start();
	}

	private void setRanking(ArrayList<RssItem> items) {
		if (items == null) {
			CommUtil.setToastPosition(this, getString(R.string.err_conn_error));
		} else if (items.isEmpty()) {
			findViewById(R.id.ranking_empty).setVisibility(View.VISIBLE);
		} else {
			ArrayList<String> titles = new ArrayList<String>();
			for (RssItem item : items) {
				titles.add(item.getItemTitle());
			}
			((ListView) findViewById(R.id.ranking_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		}
	}
}
