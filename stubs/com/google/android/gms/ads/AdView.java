/* Stand-in for the AdMob SDK's banner view (ad service, not rebuilt): a plain labelled box. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFFDD835);
		setTextColor(0xFF000000);
	}

	/**
	 * This only sets a label. The real AdView fetches an ad from the network.
	 */
	public void loadAd(AdRequest request) {
		setText("AdMob");
	}

	public void destroy() {
	}
}
