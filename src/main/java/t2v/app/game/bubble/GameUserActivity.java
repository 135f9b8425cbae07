/*
 * Takes a nickname from the text field and sends it to the server in nickname mode on a background
 * thread. The reply is then handed back to the UI thread, where setRegister decides the outcome.
 * Only a "Y" reply stores the nickname in the database and closes the screen. A failed send
 * becomes the "SVR_ERROR" marker, which keeps it apart from a taken name.
 */
package t2v.app.game.bubble;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import t2v.app.game.bubble.protocol.DBAdapter;
import t2v.protocol.ServerInterface;
import t2v.util.CommUtil;
import t2v.var.SendParameter;

/**
 * Registers a nickname with the game server; once the server accepts it, it is kept as the user.
 */
public class GameUserActivity extends Activity implements View.OnClickListener {

	private EditText edtNickname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_user);
		edtNickname = (EditText) findViewById(R.id.user_nickname);
		findViewById(R.id.btn_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming first means a name of only spaces counts as empty and never reaches the server.
		final String nickName = edtNickname.getText().toString().trim();
		if (nickName.length() == 0) {
			CommUtil.setToastPosition(this, getString(R.string.err_nickname_empty));
			return;
		}
		final String url = getString(R.string.server_url);
		// The network call runs off the main thread; nickName and url are final so the anonymous
		// Runnable can read them.
		new Thread(new Runnable() {
			public void run() {
				ArrayList<SendParameter> params = new ArrayList<SendParameter>();
				params.add(new SendParameter(SendParameter.PARAM_MODE, SendParameter.PARAM_MODE_NICKNAME));
				params.add(new SendParameter(SendParameter.PARAM_NICKNAME, nickName));
				String reply;
				try {
					reply = new ServerInterface().sendData(url, params);
				} catch (Exception e) {
					reply = "SVR_ERROR";
				}
				// reply is assigned in two branches, so it is copied into a final for the inner
				// Runnable.
				final String result = reply;
				// setRegister uses the database, toasts and finish, so it is posted back to the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						setRegister(nickName, result);
					}
				});
			}
		}).start();
	}

	// "Y" accepted, "SVR_ERROR" no answer, anything else a nickname that is taken
	private void setRegister(String nickName, String result) {
		if (result.equals("Y")) {
			DBAdapter dbAdapter = new DBAdapter(this);
			dbAdapter.open();
			dbAdapter.insertUser(nickName);
			dbAdapter.close();
			CommUtil.setToastPosition(this, getString(R.string.msg_reg_done));
			finish();
		} else if (result.equals("SVR_ERROR")) {
			CommUtil.setToastPosition(this, getString(R.string.err_conn_error));
		} else {
			CommUtil.setToastPosition(this, getString(R.string.err_nickname_taken));
		}
	}
}
