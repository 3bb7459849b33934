/*
 * Shows the about3 layout as a screen whose single button, buttonabout, closes the activity and
 * returns to whichever screen started it.
 */
package com.alravik.gayatri;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class about extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about3);

		Button Babout = (Button) findViewById(R.id.buttonabout);
		Babout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				about.this.finish();
			}
		});
	}
}
