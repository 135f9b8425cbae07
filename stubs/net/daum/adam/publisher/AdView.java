/* Stand-in for the Ad@m SDK's banner view (ad service, not rebuilt): a plain labelled box. */
package net.daum.adam.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFF00ACC1);
		setTextColor(0xFF000000);
		setText("Ad@m");
	}

	public void destroy() {
	}
}
