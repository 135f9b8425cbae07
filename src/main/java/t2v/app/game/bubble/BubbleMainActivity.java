/*
 * Runs a tap-the-colour puzzle. selectGame fills rnum rows of seven tiles with random values 1 to
 * 7, counts each value, and shuffles the seven values into mHeadList, which sets the order they
 * must be cleared in. Header and footer show the current target mHeadList[mBubbleIdx]; a matching
 * tap hides the tile and lowers that value's count, and when a count reaches zero isLast moves to
 * the next target or, after the last one, sends the elapsed seconds to GameResultActivity. A wrong
 * tap adds penaltyPoint seconds. The menu, result and exit screens report back through
 * onActivityResult with request codes 1, 2 and 3.
 */
package t2v.app.game.bubble;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.LinkedList;
import java.util.Random;

import t2v.app.game.bubble.com.LinkApp;
import t2v.util.CommUtil;

public class BubbleMainActivity extends Activity implements View.OnClickListener {

	// UI
	private ImageView headImg;
	private ImageView footerImg;
	private TextView txtTimerH;
	private TextView txtTimerF;
	private TextView txtGameTypeF;
	private LinearLayout btnMenuF;
	
	//헤더 네임
	private String BUBBLE_LAYOUT = "b_layout_";
	private String BUBBLE_INC = "bubble_";
	private String BUBBLE_IMG = "bubble_img_";
	
	/**
	 * Runs updateTimeElasped on the main thread; secondsPassed is the score, raised by each tick
	 * and by each wrong tap.
	 */
	private Handler timer = new Handler();
	private int secondsPassed = 0;
	/**
	 * Set by the first tap on a tile so that only that tap calls startTimer; stopTimer clears it
	 * again.
	 */
	private boolean isStarted = false;
	//색 최소 값
	private int randMinValue = 1;
	// 색 최대 값(색깔 개수로 정하면됨)
	private int randMaxValue = 7;
	
	// 기본 column (가로 색깔) 개수
	private int colNum = 7; 

	// 기본 row (가로 행) 개수
	private int rowNum = 10; 

	// 오답이면 패널티는 1초 
	private int penaltyPoint = 1; 

	// 가로 행 최대 개수
	private int maxRowNum = 50;

	// 이미지 파일 prafix
	private String BUBBLE_IMG_PREFIX_C = "bb_"; //background color bb_
	/**
	 * Drawables are named prefix plus value, e.g. bp_3 for value 3 in image mode; setImage picks
	 * the prefix from paramGameType.
	 */
	private String BUBBLE_IMG_PREFIX_I = "bp_"; //backgroun image
	
	/**
	 * Holds the correct-tap and wrong-tap samples loaded in onCreate; it is released in onDestroy.
	 */
	private SoundPool mSoundPool;
	private int checkSoundS;
	private int checkSoundF;

	/**
	 * Remaining tiles per value: b1Count to b7Count match values 1 to 7. selectGame zeroes them,
	 * setTotalCount raises them while the board is built, and setBubbleMinus lowers them on
	 * correct taps.
	 */
	private int b1Count=0;
	private int b2Count=0;
	private int b3Count=0;
	private int b4Count=0;
	private int b5Count=0;
	private int b6Count=0;
	private int b7Count=0;
	private int b8Count=0;
	private int b9Count=0;
	private int b10Count=0;
	
	private boolean isSound  = false;
	/**
	 * Position of the current target in mHeadList; it only moves forward through isLast until
	 * selectGame resets it to 0.
	 */
	private int mBubbleIdx = 0; 
	
	/**
	 * Permutation of 1..randMaxValue built by setGameImage; its order is the order in which the
	 * colours have to be cleared.
	 */
	private LinkedList<Integer> mHeadList = new LinkedList<Integer>();
	
	/**
	 * "C" selects the bb_ drawables and any other value the bp_ drawables; the menu returns "C" or
	 * "I".
	 */
	String paramGameType="C";
	AdView adMob;
	net.daum.adam.publisher.AdView adView;
	
	LinearLayout layoutAdam;
	LinearLayout  layoutAdMob;
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);

        headImg = (ImageView)findViewById(R.id.game_img_h);
        footerImg = (ImageView)findViewById(R.id.game_img_f);
        txtTimerH = (TextView)findViewById(R.id.Timer_h);
        txtTimerF = (TextView)findViewById(R.id.Timer_f);
        txtGameTypeF = (TextView)findViewById(R.id.game_type_f);
        btnMenuF = (LinearLayout)findViewById(R.id.btn_menu_f);
        btnMenuF.setOnClickListener(this);
        // Has to follow the findViewById calls above, because selectGame writes to the timer and
        // type text views.
        selectGame(rowNum,colNum);

        // Allows up to 10 sounds to play at once on the music stream.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        checkSoundS = mSoundPool.load(this, R.raw.bubble, 1);
        checkSoundF = mSoundPool.load(this, R.raw.errer, 1);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
        	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        		isSound = true;
        	}

        });
        // Korean-language devices show the AdAM banner and all others the AdMob banner; only the
        // chosen layout is made visible.
        if (CommUtil.getLanguageInfo(this).equals("ko")) {
			//AD-AM
        	layoutAdam = (LinearLayout) findViewById(R.id.layout_adam);
    		layoutAdam.setVisibility(View.VISIBLE);
    		initAdvert(); 
		} else {
			//AdMob
			layoutAdMob =(LinearLayout) findViewById(R.id.layout_admob);
			layoutAdMob.setVisibility(View.VISIBLE);
			adMob = (AdView) this.findViewById(R.id.ADMobAD);
			AdRequest adRequest = new AdRequest.Builder().build();
			adMob.loadAd(adRequest);
		}
        
        LinkApp.interstitialAd = new InterstitialAd(this);
		LinkApp.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		LinkApp.setAdmobAdListner();
		LinkApp.loadInterstitial();
		
		//매뉴얼(예.아니오)
		LinkApp.getLinkProperty(this);
		// The manual is opened under request code 1, the same code as the menu, so a RESULT_OK
		// reply from it restarts the game through the same branch of onActivityResult.
		if(LinkApp.getManualView()) {
			 Intent mintent = new Intent(this, ManualActivity.class);
	         startActivityForResult(mintent, 1);
		}
    }
	
    private void initAdvert() {
    	adView = (net.daum.adam.publisher.AdView) findViewById(R.id.adview);
    	LinkApp.setAdvert(adView);
    }
    
	/**
	 * Order matters here: counts are zeroed and setGameImage builds a new mHeadList before
	 * setStartGameImage reads index 0.
	 */
	private void selectGame(int rnum,int cnum) {
		// Removes any queued tick and clears isStarted, so the first tap on the new board starts
		// the clock again.
		stopTimer();
		b1Count=0;
		b2Count=0;
		b3Count=0;
		b4Count=0;
		b5Count=0;
		b6Count=0;
		b7Count=0;
		b8Count=0;
		b9Count=0;
		b10Count=0;
		txtTimerH.setText("0");
		txtTimerF.setText("0");
		txtGameTypeF.setText("x"+rnum);
		setGameImage();
		
		mBubbleIdx = 0;
		setStartGameImage(mBubbleIdx);


		for(int i=1; i<=rnum; i++) {

			// Resolves a name such as b_layout_3 to its view id at runtime.
			int idL = getResources().getIdentifier(BUBBLE_LAYOUT+i , "id", getPackageName());
			findViewById(idL).setVisibility(View.VISIBLE);
			
			int bubbleInc = getResources().getIdentifier(BUBBLE_INC+i , "id", getPackageName());
			View view = findViewById(bubbleInc);
			for(int j=1; j<=cnum; j++) {
				
				// Looked up inside the row's own group view, because each row repeats the same
				// bubble_img_N ids.
				int id = view.getResources().
				getIdentifier(BUBBLE_IMG+j, "id", getPackageName());
				final ImageView img = (ImageView)view.findViewById(id);

				//테그에 value 삽입
				int imgValue = getRandomValue();
				// The tile's value is kept in its tag; the click handler parses it back to an int
				// to compare with the target.
				img.setTag(imgValue);
				img.setVisibility(View.VISIBLE);		
				setImage(imgValue, img);

				setTotalCount(imgValue);

				// Click Event Listner
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The target is read on every tap, so once isLast moves mBubbleIdx, later
						// taps compare against the new colour.
						int checkValue = mHeadList.get(mBubbleIdx);
						// The clock starts on the first tap whether that tap is right or wrong.
						if(isStarted==false) {
							startTimer();
							isStarted = true;
						}
						//사운드 체크 관련
						LinkApp.getLinkProperty(BubbleMainActivity.this);
						if(checkValue==Integer.parseInt(v.getTag().toString())) { //OK
							if(LinkApp.getSound()==1) playSound(v,true); //사운드
							setBubbleMinus(Integer.parseInt(v.getTag().toString()));	                   
							// INVISIBLE keeps the tile's space so the grid does not shift, and a
							// view that is not visible gets no clicks, so a tile is counted only
							// once.
							v.setVisibility(View.INVISIBLE);
						} else { //No
							if(LinkApp.getSound()==1) playSound(v,false); //사운드
							CommUtil.setToastPosition(BubbleMainActivity.this, String.format(getString(R.string.msg_penalty), penaltyPoint));
							// For example, with penaltyPoint 1 and the clock at 20, three wrong
							// taps make the score 23.
							secondsPassed += penaltyPoint;
						}
					}
				});
			}
		}
		// Hides the unused rows, e.g. rnum 10 shows rows 1 to 10 and hides rows 11 to 50.
		if(rnum<maxRowNum) {
			for(int i=rnum+1 ; i<=maxRowNum; i++) {
				int idL = getResources().getIdentifier(BUBBLE_LAYOUT+i , "id", getPackageName());
				findViewById(idL).setVisibility(View.GONE);
			}
		}
		// The first colour is passed over when no tile of the board has it; isLast does so for the
		// next ones.
		if(getTotalCount(mHeadList.get(mBubbleIdx))==0) isLast();
	}
	
	//참이면  정답 거짓이면 오답
	@SuppressWarnings("unused")
	public void playSound(View v,boolean isSuccess) {

	    // SoundPool.play returns 0 while a sample is not ready, so the call is retried: each
	    // failure sleeps 10 ms, and after 1000 sleeps (about 10 s) the loop gives up silently.
	    try {
	    	 int i = 0;
	         int limit = 1000;
	         int msec = 10;

	        
	        if(isSuccess) {
	        	 while( mSoundPool.play(checkSoundS, 1, 1, 1, 0, 1f) == 0){
	 	            if( i >= limit )
	 	              break;
	 	            i++;
	 	            SystemClock.sleep( msec );
	 	         }
	        }else {
	        	while( mSoundPool.play(checkSoundF, 1, 1, 1, 0, 1f) == 0){
		            if( i >= limit )
		              break;
		            i++;
		            SystemClock.sleep( msec );
		         }
	        }
	    } catch( Exception e ) {
	    	Log.d("msg","Sound Error ==>"+e.getMessage());
	    }
	}
	
	
	/**
	 * 
	* @Title: getRandomValue
	* 
	* @Description: 랜덤한 숫자 값를 리턴한다.
	* 
	* @return int
	 */
	private int getRandomValue() {
		// Math.random() lies in [0,1), so the product lies in [0,7); adding 1 and flooring gives 1
		// to 7. For example, 0.5 gives 3.5 + 1 = 4.5, which floors to 4. The bracket reduces to
		// randMaxValue.
		int val = (int) Math.floor((Math.random() * (randMaxValue - randMinValue + randMinValue)) + randMinValue);  // 랜덤한 정수, 1~randMaxValue(최대 값)
		return val;
	}
	/**
	 * 
	* @Title: setImage
	* 
	* @Description: 랜덤하게 받은 값에 이미지를 설정한다. 예) 1이면 bb_1
	* 
	* @param colValue
	* @param img
	* 
	* @return void
	 */
	private void setImage(int colValue, ImageView img) {
		
		int id; //초기
		if(paramGameType.equals("C")) {
			// getIdentifier returns 0 when no drawable of that name exists.
			id=getResources().getIdentifier(BUBBLE_IMG_PREFIX_C+colValue, "drawable", getPackageName());
		}else { //이미지
			id=getResources().getIdentifier(BUBBLE_IMG_PREFIX_I+colValue, "drawable", getPackageName());
		}
		img.setImageResource(id);
	}
	/**
	 * 
	* @Title: setBubbleMinus
	* 
	* @Description: 색갤 버블 클릭시 마이너스: 버블선수에서 하나 밀어졌을때!
	* 
	* @param imgValue
	* 
	* @return void
	 */
	private void setBubbleMinus(int imgValue) {
		// Runs only after a matching tap. Because the tile is then hidden, each counter reaches
		// zero once, so isLast runs once per cleared colour; values outside 1 to 7 change nothing.
		switch(imgValue) {
			case 1:	
				b1Count--;
				if(b1Count==0) { //다 적중하면
					isLast();
				}
				break;
			case 2:	
				b2Count--;
				if(b2Count==0) { //다 적중하면
					isLast();
				}
				break;
			case 3:	
				b3Count--;
				if(b3Count==0) { //다 적중하면
					isLast();
				}
				break;
			case 4:	
				b4Count--;
				if(b4Count==0) { //다 적중하면
					isLast();
				}
				break;
			case 5:	
				b5Count--;
				if(b5Count==0) { //다 적중하면
					isLast();
				}
				break;
			case 6:	
				b6Count--;
				if(b6Count==0) { //다 적중하면
					isLast();
				}
				break;
			case 7:	
				b7Count--;
				if(b7Count==0) { //다 적중하면
					isLast();
				}
				break;
		}
	}
		
	/**
	 * At the last index of mHeadList the game ends and the score goes to the result screen with
	 * request code 2. Otherwise the next colour is shown, or passed over when no tile has it.
	 */
	private void isLast() {
		//마지막 인지 구분한다.
		if(mHeadList.size()-1==mBubbleIdx) { //Y
			
			// The timer is stopped first so that the score passed on below is final.
			stopTimer();
			
			Intent intent = new Intent(this, GameResultActivity.class);
			intent.putExtra("paramSuccess", "Y");
			intent.putExtra("paramScore", secondsPassed);
			intent.putExtra("paramGameType", paramGameType); 
			intent.putExtra("paramRows", rowNum);
			// Request code 2 lets a replay from the result screen rebuild the board in
			// onActivityResult.
			startActivityForResult(intent, 2);
		}else { //N
			
			// Advances and then passes over colours that have no tiles. For example, with
			// mHeadList [3,5,1,…] and no tile of value 5, clearing 3 shows 5, finds its count 0
			// and moves straight on to 1. If the last colour is empty, the game ends.
			mBubbleIdx++;
			setStartGameImage(mBubbleIdx);
			if(getTotalCount(mHeadList.get(mBubbleIdx))==0) isLast();
		}
	}
	/*
	 * 개수 더하기
	 */
	private void setTotalCount(int imgValue) {
		switch(imgValue) {
			case 1:	
				b1Count++;
				break;
			case 2:	
				b2Count++;
				break;
			case 3:	
				b3Count++;
				break;
			case 4:	
				b4Count++;
				break;
			case 5:	
				b5Count++;
				break;
			case 6:	
				b6Count++;
				break;
			case 7:	
				b7Count++;
				break;
		}
	}	
	/*
	 * 남은 개수
	 */
	private int getTotalCount(int imgValue) {
		// Takes a snapshot of the counters indexed by value minus one, so imgValue must be 1 to 7;
		// e.g. value 4 reads b4Count.
		int[] counts = {b1Count, b2Count, b3Count, b4Count, b5Count, b6Count, b7Count};
		return counts[imgValue-1];
	}
	//start game
	private void setStartGameImage(int pos) {
		// The header and footer always show the same target, and both get its value as their tag.
		int imgValue = mHeadList.get(pos);
		
		setImage(imgValue, headImg);
		setImage(imgValue, footerImg);
		
		headImg.setTag(imgValue);
		footerImg.setTag(imgValue);
	}
	/**
	 * Draws a random remaining value and moves it to mHeadList until none are left, so with 7
	 * values each appears exactly once.
	 */
	private void setGameImage() {
		LinkedList<Integer> list = new LinkedList<Integer>();
		mHeadList= new LinkedList<Integer>();
		
		for(int i = 1; i <= randMaxValue; i++){
			list.addLast(i);
		}

		Random random = new Random();

		for(int i=list.size();i>0;i--){
			int index = random.nextInt(i);
			int randomNumber = list.get(index);
			mHeadList.addLast(randomNumber);
			list.remove(index);
		}
	}
	public void startTimer() {
		// Schedules the first tick only when secondsPassed is 0, so callers must zero it before a
		// new game. removeCallbacks comes first so that two ticks are never queued.
		if(secondsPassed == 0) {
			timer.removeCallbacks(updateTimeElasped);
			timer.postDelayed(updateTimeElasped, 1000);
		}
	}
	/**
	 * 
	* @Title: stop  
	* 
	* @Description: 타이머 중단 Method
	* 
	* @return void
	 */
	public void stopTimer() {
		// Stops only the queued tick; secondsPassed keeps its value until a caller resets it.
		timer.removeCallbacks(updateTimeElasped);
		isStarted = false;
	}
	/**
	 * 
	* @Title: updateTimeElasped
	* 
	* @Description: 타이머를 시간을 그려준다.
	 */
	private Runnable updateTimeElasped = new Runnable() {
		// Reposts itself one second later on every run, so ticks continue until stopTimer removes
		// them.
		public void run() {
			long currentMilliseconds = System.currentTimeMillis();
			++secondsPassed;
			
			txtTimerH.setText(Integer.toString(secondsPassed));
			txtTimerF.setText(Integer.toString(secondsPassed));
			timer.postAtTime(this, currentMilliseconds);
			timer.postDelayed(updateTimeElasped, 1000);
		}
	};	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests 1 and 2 both read paramGameType and paramRows (default 10) from the reply and
		// rebuild the board. Any result other than RESULT_OK leaves the current game as it is.
		switch (requestCode) {
		case 1: //메뉴, 매뉴얼
			if(resultCode==Activity.RESULT_OK) {
				// Zeroed before selectGame so that startTimer will schedule a tick on the next
				// first tap.
				secondsPassed = 0;
				stopTimer();
				paramGameType = data.getStringExtra("paramGameType");
				rowNum = data.getIntExtra("paramRows", 10);
				selectGame(rowNum,colNum);
			}
			break;
		case 2: //결과 화면에서 다시하기
			if(resultCode==Activity.RESULT_OK) {
				secondsPassed = 0 ;
				isStarted = false ;
				paramGameType = data.getStringExtra("paramGameType");
				rowNum = data.getIntExtra("paramRows", 10);
				selectGame(rowNum,colNum);
			}
			break;
		case 3: 
			if(resultCode==Activity.RESULT_OK) {
				// Only a RESULT_OK from the exit screen closes the game.
				stopTimer();
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
	    // Back opens the exit screen instead of closing at once; its reply arrives as request code
	    // 3.
	    Intent intent = new Intent(this, GameEndActivity.class);
	    startActivityForResult(intent, 3);
	}
	
	@Override
	public void onClick(View v) {
		
		if (v == btnMenuF) {
			Intent intent = new Intent(this, GameMenuActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
    /**
     * A null dir means the app's cache directory. Files are deleted recursively, but directories
     * themselves are kept, and any exception, including a null listing, is ignored.
     */
    private void clearApplicationCache(File dir){
        if(dir==null) dir = getCacheDir();
        if(dir==null) return;

        File[] children = dir.listFiles();
        try{
          for(int i=0;i<children.length;i++) if(children[i].isDirectory()) clearApplicationCache(children[i]); else children[i].delete();
        }
        catch(Exception e){}
      }
    
	@Override
	@SuppressWarnings("unused") 
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			// The hardware menu key opens the same menu as the footer button, and returning true
			// consumes the key.
			case KeyEvent.KEYCODE_MENU:
				Intent intent = new Intent(this, GameMenuActivity.class);
				startActivityForResult(intent, 1);
				return true;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
   @Override
   public void onDestroy() {
      super.onDestroy();
      // Removes the pending tick so that the timer no longer runs after destroy. Each ad view is
      // destroyed and cleared on its own, and its errors are ignored.
      stopTimer();
      try {
  		if(adView!=null) {
			adView.destroy();	
			adView =null;
		}
	  }catch(Exception e) {
      }
      try {
  		if(adMob!=null) {
  			adMob.destroy();
  			adMob = null;
		}
	  }catch(Exception e) {
      }
	  // Released after the ads, once no more sounds can be played.
	  mSoundPool.release();
	  clearApplicationCache(null);
   }
 
   @Override
   public void onPause() {
	  super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

}
