/*
 * Shows the game menu and hands the player's choice back to the activity that opened it for a
 * result. Each of six size buttons puts paramRows (10, 30 or 50) and paramGameType ("C" or "I")
 * into the launching intent and finishes with RESULT_OK. Back, and a return from the ranking
 * screen, finish with RESULT_CANCELED, so the caller keeps its game. The sound button flips a 0/1
 * flag kept in its tag and saves it through LinkApp. A DBAdapter, opened in onCreate and closed in
 * onDestroy, tells whether a user is already registered.
 */
package t2v.app.game.bubble;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import t2v.app.game.bubble.com.LinkApp;
import t2v.app.game.bubble.protocol.DBAdapter;
import t2v.util.CommUtil;

public class GameMenuActivity extends Activity implements View.OnClickListener {
	LinearLayout btnUserJoin;
	TextView txcolor10;
	TextView txcolor30;
	TextView txcolor50;
	TextView tximg10;
	TextView tximg30;
	TextView tximg50;
	/**
	 * The tag of btnSound holds the current sound flag as an Integer, 0 or 1.
	 */
	TextView btnSound;
	LinearLayout btnRanking;
	DBAdapter dbAdapter;
	
	/**
	 * These defaults apply when the launching intent carries no extras.
	 */
	String paramGameType="C";
	int paramRows = 10;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_menu);

        Intent intent = getIntent();
        // BubbleMainActivity opens this screen without extras, so the type falls back to "C" and
        // the rows to 10.
        paramGameType =intent.getStringExtra("paramGameType"); 
        if(paramGameType==null) paramGameType = "C";
        paramRows = intent.getIntExtra("paramRows", 10);
        setInit();
        dbAdapter = new DBAdapter(this);
        dbAdapter.open();
        
    }
	

	
    private void setInit() {

    	btnUserJoin = (LinearLayout)findViewById(R.id.btn_user_join);
    	btnUserJoin.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
                 // Needs a network connection first; the registration screen opens only while the
                 // database has no user.
                 if(CommUtil.isNetwork(GameMenuActivity.this)) {
                 	if(!dbAdapter.isUser()) {
	                    Intent intent = new Intent(GameMenuActivity.this, GameUserActivity.class);
	                    startActivity(intent);
                 	} else {
                 		CommUtil.setToastPosition(GameMenuActivity.this, getString(R.string.msg_reg_done));
                 	}
                 } else {
                 	CommUtil.setToastPosition(GameMenuActivity.this, getString(R.string.err_conn_error));
                 }
 			}
 		});    

    	
    	txcolor10 = (TextView)findViewById(R.id.color_10);
    	txcolor30 = (TextView)findViewById(R.id.color_30);
    	txcolor50 = (TextView)findViewById(R.id.color_50);
    	tximg10 = (TextView)findViewById(R.id.img_10);
    	tximg30 = (TextView)findViewById(R.id.img_30);
    	tximg50 = (TextView)findViewById(R.id.img_50);
    	btnSound = (TextView)findViewById(R.id.btn_sound);
		btnRanking =(LinearLayout)findViewById(R.id.btn_ranking);
		
		LinkApp.getLinkProperty(GameMenuActivity.this);
		
		// Seeds the toggle from the stored setting so that the first tap flips the saved value.
		btnSound.setTag(Integer.valueOf(LinkApp.getSound()));

        if(LinkApp.getSound()==1) {
        	btnSound.setText(getString(R.string.lbl_on));
        }else {
        	btnSound.setText(getString(R.string.lbl_off));
        }

    	txcolor10.setOnClickListener(this);
    	txcolor30.setOnClickListener(this);
    	txcolor50.setOnClickListener(this);
    	tximg10.setOnClickListener(this);
    	tximg30.setOnClickListener(this);
    	tximg50.setOnClickListener(this);
    	btnSound.setOnClickListener(this);
    	btnRanking.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
	    // The six size buttons share one path and differ only in the row count and game type.
	    if (v == txcolor10 || v == txcolor30 || v == txcolor50 || 
	    		 v == tximg10 || v == tximg30 || v == tximg50) {
	        if (v == txcolor10) { 
	        	paramRows = 10;
	        	paramGameType = "C";
	        } else if (v == txcolor30) { 
	        	paramRows = 30;
	        	paramGameType = "C";
	        } else if (v == txcolor50) { 
	        	paramRows = 50;
	        	paramGameType = "C";
	        } else if (v == tximg10) { 
	        	paramRows = 10;
	        	paramGameType = "I";
	        } else if (v == tximg30) { 
	        	paramRows = 30;
	        	paramGameType = "I";
	        } else if (v == tximg50) { 
	        	paramRows = 50;
	        	paramGameType = "I";
	        } 	
	        // The launching intent is reused as the reply; BubbleMainActivity reads paramRows and
	        // paramGameType from it.
	        Intent intent = getIntent();
	        intent.putExtra("paramRows", paramRows);
	        intent.putExtra("paramGameType", paramGameType);
	        setResult(RESULT_OK, intent); 
	        finish(); 
	        
	    }else if (v == btnSound) { 

	    	
	    	// A tag of 0 turns sound on (1), and any other value turns it off (0).
	    	if(Integer.parseInt(v.getTag().toString())==0) { 
	            btnSound.setText(getString(R.string.lbl_on));
	            btnSound.setTag(Integer.valueOf(1));
	    	}else {
	            btnSound.setText(getString(R.string.lbl_off));
	            btnSound.setTag(Integer.valueOf(0));
	    	}

	    	// Reads the new tag back and stores it right away, so the setting persists even if the
	    	// menu is left through a size button.
	    	int sound = Integer.parseInt(btnSound.getTag().toString());
	    	LinkApp.setSound(sound);
	    	LinkApp.setLinkProperty(this);
	    }else if (v == btnRanking) { 
	    	if(CommUtil.isNetwork(GameMenuActivity.this)) {
				Intent intent = new Intent(this, LinkViewActivity.class);
				// The ranking screen is always asked for 10 rows, whatever size is selected.
				intent.putExtra("paramRows", 10);
				intent.putExtra("paramGameType", paramGameType);
				startActivityForResult(intent, 3);
	    	} else {
	    		CommUtil.setToastPosition(GameMenuActivity.this, getString(R.string.err_conn_error));	    		
	    	}
	    }
    }
    @Override
    public void onBackPressed() {
    	Intent intent = getIntent();
    	// Saves the sound flag again on back, then cancels so the caller does not restart.
    	int sound = Integer.parseInt(btnSound.getTag().toString());
    	LinkApp.setSound(sound);
    	LinkApp.setLinkProperty(this);
    	setResult(RESULT_CANCELED, intent);
		finish();
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3: //Ranking
			// Any return from the ranking screen closes the menu with RESULT_CANCELED, which
			// BubbleMainActivity ignores.
			Intent intent = getIntent();
			setResult(RESULT_CANCELED, intent); 
			finish();
			break;
		default:
			break;
		}
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the adapter that was opened in onCreate.
		dbAdapter.close();
	}
}
