/*
 * Shows a settings screen that reads a theme index, a second color value and an image switching
 * time index from the starting Intent's extras, and hands them back to the caller as a result. The
 * theme and time buttons open single-choice dialogs. A pick in either dialog updates the shared
 * fields and rebuilds that button's label with a smaller gray suffix. The other buttons start
 * outside activities for the privacy page, feedback mail, sharing, rating, more apps and the about
 * screen. The result, with keys key1, key2 and key3, is set on back press or when a call starts
 * ringing, seen through a phone listener that onDestroy unregisters.
 */
package com.alravik.gayatri;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class preferences extends Activity {
	AlertDialog.Builder builder1;
	AlertDialog.Builder builder2;
	AlertDialog.Builder builder3;
	/**
	 * p1, p2 and p3 hold the values read from key101, key102 and key103. p1 and p3 also mark the
	 * checked row each time their dialog reopens.
	 */
	int p2;
	int p1;
	int p3;
	/**
	 * changetime, colorchange1 and colorchange2 are returned as key3, key1 and key2. colorchange2
	 * is only copied through from key102 and never changes here.
	 */
	int changetime;
	int colorchange1;
	int colorchange2;
	public Button Feedback;
	Button BP3, BP2, BP1, Privacypolicy, Bshare,
			Brate, Bmore;
	public boolean interstitial_housead_shown_to_user_in_preferences = false;
	private AdView adView;
	/**
	 * Kept as a field so that onDestroy can pass the same listener with LISTEN_NONE and stop
	 * call-state callbacks once the screen is gone.
	 */
	private PhoneStateListener callStateListener;

	
	   @Override
    protected void onDestroy() {
        if(adView != null) {
            adView.destroy();
        }
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener,
                PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
   }
   @Override
    public void onResume() {
		super.onResume();
	  
   }
	@Override
	protected void onPause() {
		super.onPause();

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);

		adView = new AdView(this, "YOUR_PLACEMENT_ID",
				AdSize.RECTANGLE_HEIGHT_250);

		// Find the Ad Container
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.layout_main310);

		// Add the ad view to your activity layout
		adContainer.addView(adView);

		// Request an ad
		adView.loadAd();

		Privacypolicy = (Button) findViewById(R.id.privacypolicybutton);
		Privacypolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.appmaker.example/privacypolicy/"));
				startActivity(browserIntent);

			}
		});

		Feedback = (Button) findViewById(R.id.feedbackbutton);
		Feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent GmailIntent = new Intent(Intent.ACTION_SEND);
				GmailIntent.setType("text/plain");
				// The subject carries the device manufacturer and model, so each feedback message
				// shows which phone sent it.
				GmailIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "support@appmaker.example" });
				GmailIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Feedback of Gayatri Mantra App ("
								+ android.os.Build.MANUFACTURER + "-"
								+ android.os.Build.MODEL + ")");

				startActivity(GmailIntent);
			}
		});

		Bshare = (Button) findViewById(R.id.sharebutton);
		Bshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Gayatri Mantra - Android App");
				sharingIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Hi, I tried Gayatri Mantra android app, It's nice devotional app. I recommend to try it once, Follow the link to install it from Google Play Market : "
										+ "https://play.google.com/store/apps/details?id=com.alravik.gayatri");
				sharingIntent.setType("text/plain");
				startActivity(sharingIntent);

			}
		});

		Brate = (Button) findViewById(R.id.ratebutton);
		Brate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A market: URI needs an installed app that handles it; if there is none,
				// startActivity throws ActivityNotFoundException.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.alravik.gayatri"));

				startActivity(browserIntent);

			}
		});

		Bmore = (Button) findViewById(R.id.morebutton);
		Bmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:\"Sample Studio\""));
				startActivity(browserIntent);
			}
		});

		Button Babout = (Button) findViewById(R.id.aboutbutton);
		Babout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(preferences.this, about.class));
			}
		});

		// for incoming call & message focus work

		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// When a call starts ringing, the current picks are returned under the same keys
		// onBackPressed uses and the screen closes, so the caller still gets them.
		callStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {

					Intent ii = new Intent();
					ii.putExtra("key3", changetime);
					ii.putExtra("key1", colorchange1);
					ii.putExtra("key2", colorchange2);
					setResult(Activity.RESULT_OK, ii);
					preferences.this.finish();
				}
			}
		};

		telephonyManager.listen(callStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// for preference!
		builder1 = new AlertDialog.Builder(this);
		builder2 = new AlertDialog.Builder(this);
		builder3 = new AlertDialog.Builder(this);

		// get values from the calling intent
		Bundle bnd = getIntent().getExtras();

		// getExtras returns null when the starting Intent has no extras, so the caller must supply
		// them. key101 and key103 must be 0 to 3 because they index the four-entry label arrays
		// below.
		p1 = bnd.getInt("key101");
		p2 = bnd.getInt("key102");
		p3 = bnd.getInt("key103");
		changetime = p3;
		colorchange1 = p1;
		colorchange2 = p2;

		final CharSequence[] items1 = { "Blue theme", "Pink theme",
				"Gray theme", "Purple theme" };

		BP1 = (Button) findViewById(R.id.buttonprefer1);
		BP1.setText("Apply custom theme\n( " + items1[p1]
				+ " selected )");
		// append switches the button's buffer to an editable one, so getText then returns a
		// Spannable and the cast holds. The padding also keeps the text long enough for the span
		// end.
		BP1.append("       ");
		Spannable str = (Spannable) BP1.getText();
		// "Apply custom theme\n" is 19 chars, and "( Blue theme selected )" adds 23, for 42. The
		// seven spaces bring that to 49, so the span from 19 to 45 fits, since setSpan throws past
		// the text's end. With "Purple theme" the text is 51 chars long.
		str.setSpan(new RelativeSizeSpan(0.80f), 19, 45,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(Color.GRAY), 19, 45, 0);

		BP1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final CharSequence[] items = { "Blue Theme", "Pink Theme",
						"Gray Theme", "Purple Theme" };

				// With cancel turned off, the dialog closes only through a pick or the Cancel
				// button.
				builder1.setCancelable(false);
				builder1.setTitle(" Select Theme");
				// The same builder is refilled on every click, and p1 marks the theme last chosen.
				builder1.setSingleChoiceItems(items, p1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {

								
								// A pick takes effect at once: both fields change, the label is
								// rebuilt with the same spans as in onCreate, and the dialog
								// closes.
								colorchange1 = item;
								p1 = item;
								BP1.setText("Apply custom theme\n( "
										+ items1[item] + " selected )");
								BP1.append("       ");
								Spannable str = (Spannable) BP1
										.getText();
								str.setSpan(new RelativeSizeSpan(0.80f), 19, 45,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								str.setSpan(new ForegroundColorSpan(Color.GRAY),
										19, 45, 0);
								dialog.cancel();

							}
						});

				// Cancel sits on the positive button with an empty handler, so pressing it only
				// closes the dialog and leaves every value as it was.
				builder1.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				AlertDialog alert1 = builder1.create();
				alert1.show();
			}
		});

		final CharSequence[] items3 = { "1 sec.", "3 sec.", "5 sec.",
				"10 sec." };

		BP3 = (Button) findViewById(R.id.buttonprefer3);
		BP3.setText("Set image switching time in sec.\n( "
				+ items3[p3] + " selected )");
		// "Set image switching time in sec.\n" is 33 chars, and "( 1 sec. selected )" adds 19, for
		// 52. The three spaces make 55, so the span from 33 to 53 fits even for the shortest
		// label.
		BP3.append("   ");
		Spannable str2 = (Spannable) BP3.getText();
		str2.setSpan(new RelativeSizeSpan(0.80f), 33, 53,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str2.setSpan(new ForegroundColorSpan(Color.GRAY), 33, 53, 0);

		BP3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final CharSequence[] items2 = { "1 Sec.", "3 Sec.", "5 Sec.",
						"10 Sec." };

				builder3.setCancelable(false);
				builder3.setTitle("Select Switching Time for Images");
				builder3.setSingleChoiceItems(items2, p3,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								// Stores the index 0 to 3 in the order of items3, not a time in
								// seconds.
								changetime = item;

								p3 = item;

								BP3
										.setText("Set image switching time in sec.\n( "
												+ items3[item]
												+ " selected )");
								BP3.append("   ");
								Spannable str2 = (Spannable) BP3
										.getText();
								str2.setSpan(new RelativeSizeSpan(0.80f), 33,
										53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								str2.setSpan(new ForegroundColorSpan(
										Color.GRAY), 33, 53, 0);

								dialog.cancel();
							}
						});
				builder3.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				AlertDialog alert3 = builder3.create();
				alert3.show();
			}
		});

	}

	/**
	 * Back skips super and sets the result itself before finishing, so leaving this way always
	 * hands back key1, key2 and key3.
	 */
	@Override
	public void onBackPressed() {

		showiad();

		Intent ii = new Intent();
		ii.putExtra("key3", changetime);
		ii.putExtra("key1", colorchange1);
		ii.putExtra("key2", colorchange2);
		setResult(Activity.RESULT_OK, ii);

		preferences.this.finish();

	} 
	void showiad(){
	}
}
