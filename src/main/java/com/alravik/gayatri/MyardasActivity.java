/*
 * Plays a looping mantra recording and highlights its four lines on screen in step with the audio,
 * counting segments until a chosen target is reached. The play toggle creates a MediaPlayer. Its
 * completion listener restarts the track and raises mpcount. A background thread polls the
 * position and posts main-thread updates that set segment and repeat, then combines them into
 * repeat2; playback ends once repeat2 passes multiple. Two main-thread loops run beside it: one
 * cycles a picture at the interval in multiple2, and one reapplies theme backgrounds, disables
 * passed count buttons and shows the count. Call-state and audio-focus listeners pause the player
 * and resume it when the toggle is on, playback has advanced and the user has not paused. Banner
 * and interstitial ads are set up at creation, and the interstitial is offered on stop and on
 * pause.
 */
package com.alravik.gayatri;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Passed as the focus listener in onCreate, so onAudioFocusChange below receives the losses and
 * gains for that request; the Runnable side is the run method near the end.
 */
public class MyardasActivity extends Activity implements Runnable, AudioManager.OnAudioFocusChangeListener {
    /**
     * one to four choose the target segment count stored in multiple (11, 21, 51, 108). five to
     * eight choose the picture interval stored in multiple2 (1000, 3000, 5000, 10000 ms). In each
     * group the selected button is drawn yellow and the rest cyan.
     */
    Button one, two, three, four, five, six, seven, eight, morebutton;
    public Button buttonleft, buttonright;
    ToggleButton playToggle, muteToggle, extraToggle;
    LinearLayout layout2, layout21, layout3, layout310, leftLayout, rightLayout, layoutmain;
    ViewFlipper vf1, vf2, vf3, vf4;
    /**
     * Written on the main thread and read by the polling thread. Being volatile, a
     * release-and-null or a replacement made on the main thread becomes visible to the loop that
     * compares this field with the player it started with.
     */
    volatile MediaPlayer mediaPlayer = null;
    Button pauseButton;
    Handler handler, handler2;
    /**
     * pauseClicks counts presses of the pause button since the last stop. Its parity tells whether
     * the user has paused, and the call and focus listeners read it as well.
     */
    int c = 0, pauseClicks = 0, e = 0;
    /**
     * Copies of themeIndex, secondColorIndex and switchTimeIndex, refreshed by the refresh loop
     * and sent to the preferences screen when it is opened.
     */
    public int pi1, pi2, pi3;
    /**
     * Filled from the preferences result in onActivityResult. themeIndex picks one of four
     * background sets, and switchTimeIndex is turned into the picture interval.
     */
    int themeIndex, secondColorIndex, switchTimeIndex = 1;
    String d1, d2, d3;
    String La = "guestuser";
    String repeatstring = null;
    int p = 3;
    /**
     * Twenty-three drawables shown in turn as the image button's background, one per Stime2
     * interval, by the imageCycle runnable.
     */
    int[] image = {R.drawable.b0, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7,
            R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14,
            R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19, R.drawable.b20, R.drawable.b21, R.drawable.b22};
    int i;
    int imageIndex = 0;
    int pausedPosition;
    /**
     * Stime2 is the picture delay in ms and follows multiple2. LL1, LL12, LL13, LLR1 and LL31 are
     * the backgrounds the refresh loop applies. multiple is the target segment count and repeat2
     * the running segment count across passes. repeat is the pass number, segment the part (1 to
     * 6) of the current pass, mpcount the pass count kept by the completion listener, and repeat3
     * the repeat2 value latched in segment 6. menuint's parity picks which panel shows, and
     * counterg is the stored launch count.
     */
    public int Stime2 = 3000, LL1 = R.layout.shape19, LL12 = R.layout.shape9,
            LL13 = R.layout.shape119, LLR1 = R.layout.shape4relative, LL31 = R.drawable.blue1,
            rev = 0, multiple = 11, multiple2 = 3000, repeat = 1, segment = 1, repeat2 = 1,
            repeat3 = 0, mpcount = 1, menuint = 0, counterg = 0;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * True between onResume and onPause; showiad displays the interstitial only while it is set.
     */
    private boolean app_is_in_foreground_mode;
    public TextView Extratext, pstext, pctext;

    @Override
    public void onDestroy() {
        // Both ads are destroyed before the superclass call. The audio focus requested in onCreate
        // is then given up, and the process is ended, which stops the polling thread and every
        // posted runnable with it.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
        mAudioManager.abandonAudioFocus(this);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * Called when the user stops or pauses playback. The check skips the ad while the activity is
     * in the background or before the ad has finished loading.
     */
    void showiad() {
        if (app_is_in_foreground_mode && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the interstitial can show again after the user returns to the
        // app.
        app_is_in_foreground_mode = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        app_is_in_foreground_mode = false;
    }

    /**
     * Obtained in onCreate. It is used to request focus there and to abandon it in onDestroy.
     */
    private AudioManager mAudioManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; the platform rejects feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream. Later losses and gains arrive in
        // onAudioFocusChange, which pauses or resumes the player.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Fb ads init
        AudienceNetworkAds.initialize(this);

        // set height of the ad
        // get dp and pixel of screen
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowmanager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        Display display = windowmanager.getDefaultDisplay();
        display.getMetrics(dm);
        float density = dm.density;
        // Screen width in density-independent pixels. For example, 1080 px at density 3.0 gives
        // 360 dp.
        float dpWidth = Math.round(dm.widthPixels / density);

        int reqdpHeight;

        // Widths up to 600 dp get the 50-dp banner in an 80-dp container. Wider screens get the
        // 90-dp banner in a 105-dp container, leaving room around the ad in both cases.
        if (dpWidth <= 600) {
            reqdpHeight = 80;
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        } else {
            reqdpHeight = 105;
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        }

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.layout_main31);
        // Converts the container height to pixels, e.g. 80 dp at density 3.0 gives 240 px. The
        // value is written straight into the container's existing layout params before the banner
        // is added.
        int reqPxHeight = (int) (reqdpHeight * this.getResources().getDisplayMetrics().density);
        adContainer.getLayoutParams().height = reqPxHeight;
        adContainer.addView(adView);
        adView.loadAd();
        // interstitial ad
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // Loaded once at creation. showiad shows it only after isAdLoaded reports true, so an
        // early stop or pause simply shows nothing.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().build());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the launch count, adds one and writes it back, so the first launch stores 1.
        // commit writes synchronously, so the new count is on disk before the rest of onCreate
        // runs.
        counterg = settings.getInt("counterg", 0);
        // increase the counter
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("counterg", ++counterg);
        editor.commit(); // Commit the edits!

        // Declared final so the refresh runnable below can capture them and reset their
        // backgrounds on each pass.
        final RelativeLayout layout_R1 = (RelativeLayout) findViewById(R.id.layout_R1);
        final RelativeLayout layout_R2 = (RelativeLayout) findViewById(R.id.layout_R2);
        layoutmain = (LinearLayout) findViewById(R.id.layoutmain);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout21 = (LinearLayout) findViewById(R.id.layout21);
        layout3 = (LinearLayout) findViewById(R.id.layout3);

        // The listeners and runnables below capture these local views, not the fields that share
        // two of their names.
        TextView pstext = (TextView) findViewById(R.id.playstoptext),
                pctext = (TextView) findViewById(R.id.pausecontinuetext),
                repeat1 = (TextView) findViewById(R.id.textView6),
                repeat12 = (TextView) findViewById(R.id.textView6a),
                counttext = (TextView) findViewById(R.id.textView5),
                mantra1 = (TextView) findViewById(R.id.mantra1),
                mantra2 = (TextView) findViewById(R.id.mantra2),
                mantra3 = (TextView) findViewById(R.id.mantra3),
                mantra4 = (TextView) findViewById(R.id.mantra4);

        buttonleft = findViewById(R.id.buttonleft);
        buttonright = findViewById(R.id.buttonright);

        // button handling
        buttonleft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RelativeLayout layout_R1 = (RelativeLayout) findViewById(R.id.layout_R1);
                RelativeLayout layout_R2 = (RelativeLayout) findViewById(R.id.layout_R2);
                // Each press increments menuint, so presses alternate. Even shows layout_R2 in
                // place of layout_R1 and labels the button Hide Mantra; odd restores layout_R1 and
                // labels it Show Mantra.
                if (menuint % 2 == 0) {
                    buttonleft.setText("Hide Mantra");
                    menuint++;
                    // disappear
                    layout_R1.setVisibility(View.GONE);
                    layout_R2.setVisibility(View.VISIBLE);

                } else {
                    buttonleft.setText("Show Mantra");
                    menuint++;
                    // appear
                    layout_R2.setVisibility(View.GONE);
                    layout_R1.setVisibility(View.VISIBLE);
                }
            }
        });

        buttonright.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the preferences screen with request code 0, which onActivityResult checks.
                // The current indices are passed as key101 to key103.
                Intent preferencesIntent = new Intent(MyardasActivity.this, preferences.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key101", pi1);
                bundle.putInt("key102", pi2);
                bundle.putInt("key103", pi3);
                preferencesIntent.putExtras(bundle);
                startActivityForResult(preferencesIntent, 0);
            }
        });


        // The count labels stay hidden until playback starts, and they are hidden again by the
        // stop branch and by the playback end.
        counttext.setVisibility(View.GONE);
        repeat1.setVisibility(View.GONE);
        repeat12.setVisibility(View.GONE);

        mediaPlayer = MediaPlayer.create(MyardasActivity.this, R.raw.gmantra);

        pauseButton = (Button) findViewById(R.id.buttonforpause);
        // Pausing is disabled until a start enables it. The stop branch disables it again and
        // restores the pause icon.
        pauseButton.setEnabled(false);
        pauseButton.setBackgroundResource(R.drawable.pause);
        // music text part

        pctext.setText("PAUSE");
        pctext.setEnabled(false);
        pauseButton.setVisibility(View.GONE);
        pctext.setVisibility(View.GONE);
        pstext.setVisibility(View.GONE);

        one = (Button) findViewById(R.id.button1);
        two = (Button) findViewById(R.id.button2);
        three = (Button) findViewById(R.id.button3);
        four = (Button) findViewById(R.id.button4);
        five = (Button) findViewById(R.id.button5);
        six = (Button) findViewById(R.id.button6);
        seven = (Button) findViewById(R.id.button7);
        eight = (Button) findViewById(R.id.button8);
        one.setBackgroundColor(Color.TRANSPARENT);
        two.setBackgroundColor(Color.TRANSPARENT);
        three.setBackgroundColor(Color.TRANSPARENT);
        four.setBackgroundColor(Color.TRANSPARENT);
        five.setBackgroundColor(Color.TRANSPARENT);
        six.setBackgroundColor(Color.TRANSPARENT);
        seven.setBackgroundColor(Color.TRANSPARENT);
        eight.setBackgroundColor(Color.TRANSPARENT);
        one.setTextColor(Color.YELLOW);
        two.setTextColor(Color.CYAN);
        three.setTextColor(Color.CYAN);
        four.setTextColor(Color.CYAN);
        five.setTextColor(Color.CYAN);
        six.setTextColor(Color.YELLOW);
        seven.setTextColor(Color.CYAN);
        eight.setTextColor(Color.CYAN);
        // Each of these four buttons sets multiple and moves the yellow highlight to itself. The
        // refresh loop disables any whose count the running repeat2 has already passed, so a
        // smaller target cannot be chosen mid-run.
        one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                multiple = 11;
                one.setTextColor(Color.YELLOW);
                two.setTextColor(Color.CYAN);
                three.setTextColor(Color.CYAN);
                four.setTextColor(Color.CYAN);
            }
        });

        two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                multiple = 21;
                one.setTextColor(Color.CYAN);
                two.setTextColor(Color.YELLOW);
                three.setTextColor(Color.CYAN);
                four.setTextColor(Color.CYAN);
            }
        });

        three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                multiple = 51;
                one.setTextColor(Color.CYAN);
                two.setTextColor(Color.CYAN);
                three.setTextColor(Color.YELLOW);
                four.setTextColor(Color.CYAN);
            }
        });

        four.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                multiple = 108;
                one.setTextColor(Color.CYAN);
                two.setTextColor(Color.CYAN);
                three.setTextColor(Color.CYAN);
                four.setTextColor(Color.YELLOW);
            }
        });

        // These four set multiple2, the delay in ms between picture changes, which the refresh
        // loop copies into Stime2. For example, seven makes the picture change every 5 seconds. A
        // preferences result can later overwrite multiple2.
        five.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                multiple2 = 1000;
                five.setTextColor(Color.YELLOW);
                six.setTextColor(Color.CYAN);
                seven.setTextColor(Color.CYAN);
                eight.setTextColor(Color.CYAN);
            }
        });

        six.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                multiple2 = 3000;
                five.setTextColor(Color.CYAN);
                six.setTextColor(Color.YELLOW);
                seven.setTextColor(Color.CYAN);
                eight.setTextColor(Color.CYAN);
            }
        });

        seven.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                multiple2 = 5000;
                five.setTextColor(Color.CYAN);
                six.setTextColor(Color.CYAN);
                seven.setTextColor(Color.YELLOW);
                eight.setTextColor(Color.CYAN);
            }
        });

        eight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                multiple2 = 10000;
                five.setTextColor(Color.CYAN);
                six.setTextColor(Color.CYAN);
                seven.setTextColor(Color.CYAN);
                eight.setTextColor(Color.YELLOW);
            }
        });

        // Final so the imageCycle runnable can capture it.
        final Button imageButton = (Button) findViewById(R.id.button12);

        /* ToggleButton-PLAY */
        playToggle = (ToggleButton) findViewById(R.id.toggleButtontoplay);
        playToggle.setBackgroundResource(R.drawable.play);
        playToggle.setTextColor(Color.TRANSPARENT);
        pstext.setText("PLAY");

        playToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects this press. Checked means the user has just started
                // playback; unchecked means the user has just stopped it.
                if (playToggle.isChecked()) {
                    pauseButton.setVisibility(View.VISIBLE);
                    playToggle.setBackgroundResource(R.drawable.stop);
                    pstext.setText("STOP");
                    pctext.setVisibility(View.GONE);
                    pstext.setVisibility(View.GONE);

                    // repeat is 1 after every reset, and multiple is at least 11 from any count
                    // button, so this branch runs on each start from the reset state.
                    if (repeat < multiple) {

                        // A new player is created on every start because the stop branch and the
                        // playback end release the previous one and set it to null. The one that
                        // onCreate made is released here at the first start.
                        if (mediaPlayer != null) mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(MyardasActivity.this, R.raw.gmantra);
                        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // When the track ends, the listener counts a pass in mpcount and
                                // restarts from zero, so the recording loops until the segment
                                // count ends playback. For example, after the track's second end,
                                // mpcount is 3.
                                mpcount = mpcount + 1;
                                mp.seekTo(0);
                                mp.start();
                            }
                        });

                        // The player is started before the labels and the pause control are shown;
                        // the call and focus listeners act on this new player from here on.
                        mediaPlayer.start();

                        counttext.setVisibility(View.VISIBLE);
                        repeat1.setVisibility(View.VISIBLE);
                        repeat12.setVisibility(View.VISIBLE);
                        // Pausing is only possible once a player is running.
                        pauseButton.setEnabled(true);
                        pctext.setEnabled(true);

                        final MediaPlayer player = mediaPlayer;
                        playbackThread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // This loop polls the player about every 307 ms. It stops when
                                // mediaPlayer no longer holds the player it started with: the stop
                                // branch and the playback end set it to null, and a new start
                                // replaces it. A call on a released player throws, and the catch
                                // ends the thread.
                                while (mediaPlayer == player && playbackPosition <= player.getDuration()) {
                                    try {
                                        Thread.sleep(307);
                                        playbackPosition = mediaPlayer.getCurrentPosition();

                                    } catch (Exception e) {
                                        return;
                                    }

                                    // The position is read again for the update and posted to the
                                    // main thread, since views may only be changed there.
                                    if (playbackPosition >= 0) {
                                        playbackPosition = mediaPlayer.getCurrentPosition();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // These ranges split the track into six segments by
                                                // playback position in milliseconds, and segment
                                                // records which one is playing. A position exactly
                                                // on a boundary, such as 13000, matches no range,
                                                // so segment keeps its previous value for that tick.
                                                if (playbackPosition < 13000) {
                                                    segment = 1;
                                                    repeat = mpcount;
                                                }

                                                if ((playbackPosition > 13000) && (playbackPosition < 27400)) {
                                                    segment = 2;
                                                    repeat = mpcount;
                                                }

                                                if ((playbackPosition > 27400) && (playbackPosition < 41600)) {
                                                    segment = 3;
                                                    repeat = mpcount;
                                                }

                                                if ((playbackPosition > 41600) && (playbackPosition < 55900)) {
                                                    segment = 4;
                                                    repeat = mpcount;
                                                }

                                                if ((playbackPosition > 55900) && (playbackPosition < 70000)) {
                                                    segment = 5;
                                                    repeat = mpcount;
                                                }

                                                // Past 70000 ms is the sixth and last segment of a
                                                // pass. repeat3 latches the current repeat2 here,
                                                // and the count labels show repeat3 instead whenever
                                                // it is the larger of the two.
                                                if (playbackPosition > 70000) {
                                                    segment = 6;
                                                    repeat = mpcount;
                                                    repeat3 = repeat2;
                                                }

                                                // Within each segment, four time windows highlight
                                                // one mantra line at a time in #FFBBFF while the
                                                // other three show #00EEEE, in order mantra1 to
                                                // mantra4. For example, at 18000 ms the 16600 to
                                                // 20300 window highlights mantra2. Before 10 ms the
                                                // colours keep their previous values.
                                                if ((playbackPosition > 10) && (playbackPosition < 3050)) {
                                                    mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));

                                                }

                                                if ((playbackPosition > 3050) && (playbackPosition < 6300)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 6300) && (playbackPosition < 9950)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 9950) && (playbackPosition < 13000)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                                }

                                                // Segment 2 repeats the four-line pattern with
                                                // windows of about 3.6 seconds each; segments 3 to 6
                                                // below follow the same layout.
                                                if ((playbackPosition > 13000) && (playbackPosition < 16600)) {
                                                    mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }
                                                if ((playbackPosition > 16600) && (playbackPosition < 20300)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 20300) && (playbackPosition < 23900)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 23900) && (playbackPosition < 27400)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                                }

                                                if ((playbackPosition > 27400) && (playbackPosition < 31000)) {
                                                    mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 31000) && (playbackPosition < 34700)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 34700) && (playbackPosition < 38300)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }
                                                if ((playbackPosition > 38300) && (playbackPosition < 41600)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                                }

                                                if ((playbackPosition > 41600) && (playbackPosition < 45200)) {
                                                    mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }
                                                if ((playbackPosition > 45200) && (playbackPosition < 48900)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 48900) && (playbackPosition < 52500)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 52500) && (playbackPosition < 55900)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                                }

                                                if ((playbackPosition > 55900) && (playbackPosition < 59500)) {
                                                    mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 59500) && (playbackPosition < 63200)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 63200) && (playbackPosition < 66800)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }
                                                if ((playbackPosition > 66800) && (playbackPosition < 70000)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                                }

                                                if ((playbackPosition > 70000) && (playbackPosition < 73600)) {
                                                    mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }
                                                if ((playbackPosition > 73600) && (playbackPosition < 77300)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                if ((playbackPosition > 77300) && (playbackPosition < 80900)) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                                }

                                                // The window has no upper bound, so mantra4 stays
                                                // highlighted from 80900 ms until the track
                                                // restarts.
                                                if (playbackPosition > 80900) {
                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                                }

                                                // playback end

                                                if (repeat2 > multiple) {
                                                    mediaPlayer.release();
                                                    mediaPlayer = null;

                                                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                    mantra4.setTextColor(Color.parseColor("#00EEEE"));


                                                    // Resets the pass counters so the next start counts
                                                    // from 1. Buttons one to three are enabled again,
                                                    // and the target returns to 11 with button one
                                                    // highlighted.
                                                    mpcount = 1;
                                                    repeat3 = 0;

                                                    one.setEnabled(true);
                                                    two.setEnabled(true);
                                                    three.setEnabled(true);

                                                    one.setTextColor(Color.YELLOW);
                                                    two.setTextColor(Color.CYAN);
                                                    three.setTextColor(Color.CYAN);
                                                    four.setTextColor(Color.CYAN);

                                                    multiple = 11;

                                                    counttext.setVisibility(View.GONE);
                                                    repeat1.setVisibility(View.GONE);
                                                    repeat12.setVisibility(View.GONE);
                                                    repeat = 1;
                                                    repeat2 = 1;
                                                    segment = 1;

                                                    // setChecked(false) puts the toggle back in the
                                                    // stopped state without firing its click listener,
                                                    // so the next press takes the start branch.
                                                    playToggle.setBackgroundResource(R.drawable.play);
                                                    pstext.setText("PLAY");
                                                    playToggle.setChecked(false);
                                                    pauseButton.setVisibility(View.GONE);
                                                    pctext.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                    // Runs on the polling thread right after posting, using repeat
                                    // and segment as left by earlier updates, so it can lag the
                                    // newest post by one tick. For example, pass 2 and segment 3
                                    // give (2-1)*6+3 = 9.
                                    repeat2 = (repeat - 1) * 6 + segment;
                                }
                            }
                        }) {
                            @Override
                            public void run() {
                                // Stop or the playback end can release or drop the player between
                                // the calls outside the loop's catch; that ends the thread too.
                                try {
                                    super.run();
                                } catch (IllegalStateException | NullPointerException e) {
                                    return;
                                }
                            }
                        };
                        // Each start launches a fresh polling thread; the previous one ends once
                        // mediaPlayer no longer holds its player.
                        playbackThread.start();

                    }
                } else {
                    // The user stopped playback. This releases the player, offers the interstitial
                    // and restores the same idle state as the playback end, plus the pause
                    // button's enabled state, icon and label.
                    pauseButton.setVisibility(View.GONE);
                    pctext.setVisibility(View.GONE);
                    mediaPlayer.release();
                    showiad();
                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                    mantra4.setTextColor(Color.parseColor("#00EEEE"));

                    mpcount = 1;
                    repeat3 = 0;

                    one.setEnabled(true);
                    two.setEnabled(true);
                    three.setEnabled(true);

                    one.setTextColor(Color.YELLOW);
                    two.setTextColor(Color.CYAN);
                    three.setTextColor(Color.CYAN);
                    four.setTextColor(Color.CYAN);

                    multiple = 11;

                    counttext.setVisibility(View.GONE);
                    repeat1.setVisibility(View.GONE);
                    repeat12.setVisibility(View.GONE);

                    // Clearing the field after release lets the call and focus listeners skip the
                    // player through their null checks.
                    mediaPlayer = null;
                    repeat = 1;
                    repeat2 = 1;
                    segment = 1;
                    // Disabling the pause control keeps a press from reaching the player while the
                    // field is null.
                    pauseButton.setEnabled(false);
                    pauseButton.setBackgroundResource(R.drawable.pause);
                    // music text part
                    pctext.setText("PAUSE");
                    playToggle.setBackgroundResource(R.drawable.play);
                    pstext.setText("PLAY");
                    // Resetting pauseClicks means the next press of the pause button pauses rather
                    // than resumes.
                    pauseClicks = 0;
                }
            }
        });
        /* segregation- repeat begin */
        if (repeat3 - repeat2 > 0) {
            repeat1.setText("" + repeat3);
            repeat12.setText(repeat3 + " / " + multiple);
        } else {
            repeat1.setText("" + repeat2);
            repeat12.setText(repeat2 + " / " + multiple);
        }

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parity of pauseClicks alternates the button between pause and continue. Even
                // means the player is currently running.
                if ((pauseClicks % 2) == 0) {
                    mediaPlayer.pause();
                    showiad();
                    // Records where playback was paused. The pause button then shows the play icon
                    // and CONTINUE until the next press.
                    pausedPosition = mediaPlayer.getCurrentPosition();
                    pauseButton.setBackgroundResource(R.drawable.play);
                    pctext.setText("CONTINUE");

                    pauseClicks++;
                } else {

                    // start on a paused player continues from the point where it paused.
                    mediaPlayer.start();
                    pauseButton.setBackgroundResource(R.drawable.pause);
                    pctext.setText("PAUSE");
                    pauseClicks++;
                }
            }
        });

        // Created on the main thread, so every runnable posted through it runs on the main thread
        // and may change views.
        handler = new Handler();
        // cycles the background image of the image button
        final Runnable imageCycle = new Runnable() {
            @Override
            public void run() {
                // Reposts itself first, so the cycle keeps going at the current Stime2. A new
                // interval copied in by the refresh loop takes effect from the next post.
                handler.postDelayed(this, Stime2);
                // The image array holds 23 entries, indexed 0 to 22. When imageIndex reaches 23 it
                // is reset to 0 in the same run, so image[23] is never read.
                imageButton.setBackgroundResource(image[imageIndex]);
                // The index steps through 0 to 22 and wraps. After image[22] is shown it becomes
                // 23 and is reset at once, so the next run starts from image[0].
                if (imageIndex < 23) imageIndex++;
                if (imageIndex == 23) {
                    imageIndex = 0;

                }
            }
        };
        // The first picture change comes 2 seconds after creation; later ones follow Stime2.
        handler.postDelayed(imageCycle, 2000);

        // Reassigning the field sends later posts from imageCycle through this new Handler too.
        // Both are bound to the main looper, so the cycle runs as before.
        handler = new Handler();
        final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                // Reposts with no delay, so the body runs again on each pass of the main message
                // queue. This keeps backgrounds, button states and labels in step with fields
                // changed elsewhere.
                handler.postDelayed(this, 0);
                // Reapplies the theme backgrounds on each pass, so a theme chosen in
                // onActivityResult shows up without any other call.
                layout_R1.setBackgroundResource(LLR1);
                layout_R2.setBackgroundResource(LLR1);
                layoutmain.setBackgroundResource(LL31);
                layout2.setBackgroundResource(LL1);
                layout21.setBackgroundResource(LL12);
                layout3.setBackgroundResource(LL13);
                // Disables count buttons whose target has already been passed. A repeat2 of 25
                // disables one and two, since 25 exceeds 11 and 21. Four (108) is never disabled
                // here, and the stop and playback-end paths enable one to three again.
                if (repeat2 > 51) {
                    one.setEnabled(false);
                    two.setEnabled(false);
                    three.setEnabled(false);
                }
                if (repeat2 > 21) {
                    one.setEnabled(false);
                    two.setEnabled(false);
                }
                if (repeat2 > 11) {
                    one.setEnabled(false);
                }

                // Copies multiple2 into the picture delay, and the current indices into pi1 to pi3
                // for the next opening of the preferences screen.
                Stime2 = multiple2;
                pi1 = themeIndex;
                pi2 = secondColorIndex;
                pi3 = switchTimeIndex;

                /* start - repeat begin */
                if (repeat3 - repeat2 > 0) {
                    repeat1.setText("" + repeat3);
                    repeat12.setText(repeat3 + " / " + multiple);
                } else {
                    repeat1.setText("" + repeat2);
                    repeat12.setText(repeat2 + " / " + multiple);
                }

                /* end - repeat part end */

            }
        };

        // Starts the refresh loop at once; together with imageCycle it runs for as long as the
        // process lives.
        handler.postDelayed(refresh, 0);

        // Registers the call-state listener once for each creation of the activity.
        listenForCalls();
    }

    public void listenForCalls() {
        // The listener field is passed to the telephony service and stays registered; its
        // callbacks pause and resume the player around calls.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private PhoneStateListener listener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // A ringing call and an answered or outgoing call both pause a playing player, and
            // returning to idle resumes it. Pausing here leaves pauseClicks unchanged, so the
            // pause button still shows PAUSE during and after the call.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        // The field is null between a stop or playback end and the next start, so
                        // the check skips the player then.
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        // After a call, playback resumes only if the play toggle is still checked,
                        // playback had already advanced past its start and the user has not paused
                        // it.
                        if (playbackPosition > 0 && playToggle.isChecked() && (pauseClicks % 2) == 0) {
                            if (mediaPlayer != null)
                                mediaPlayer.start();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        AlertDialog.Builder exitBuilder = new AlertDialog.Builder(MyardasActivity.this);
        String message = "Are you sure you want to exit?";
        // setCancelable(false) means the back key and touches outside the dialog do not close it;
        // only its three buttons do.
        exitBuilder
                .setMessage(message)
                .setCancelable(false)
                .setTitle(" Exit Application ?")
                .setInverseBackgroundForced(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Finishes the activity and then ends the process at once.
                                MyardasActivity.this.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Only closes the dialog; the activity and any playback carry on.
                                dialog.cancel();
                            }
                        });
        exitBuilder.setNeutralButton("Minimise App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Sends the user to the home screen without finishing this activity. onPause only
                // clears the foreground flag, so the player keeps running.
                Intent minimizeIntent = new Intent(Intent.ACTION_MAIN);
                minimizeIntent.addCategory(Intent.CATEGORY_HOME);
                minimizeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(minimizeIntent);

                dialog.cancel();
            }
        });
        AlertDialog exitDialog = exitBuilder.create();
        exitDialog.show();
    }

    /**
     * Holds the most recent polling thread; each start replaces it.
     */
    private Thread playbackThread;
    /**
     * Last position in ms read by the polling thread. The main-thread update, the call listener
     * and the focus listener read it, and it keeps its last value after a stop.
     */
    int playbackPosition;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set from key10 of the preferences result, with false when the key is absent.
     */
    boolean interstitial_housead_shown_to_user_in_preferences = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the preferences request (code 0) with RESULT_OK is handled, so a cancelled result
        // keeps the current theme and interval.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundleInfo = data.getExtras();
                themeIndex = bundleInfo.getInt("key1", 0);
                secondColorIndex = bundleInfo.getInt("key2", 0);
                // switchTimeIndex goes to extra.importvaluetime. The value read back from
                // extra.exportvaluetime() replaces multiple2, overriding any choice from buttons
                // five to eight, and the refresh loop then copies it into Stime2.
                switchTimeIndex = bundleInfo.getInt("key3", 0);
                extra.importvaluetime(switchTimeIndex);
                multiple2 = extra.exportvaluetime();

                interstitial_housead_shown_to_user_in_preferences = bundleInfo.getBoolean("key10", false);

                // Each theme index from 0 to 3 selects three layout backgrounds and a main
                // background, and any other value leaves the current set. LLR1 is not changed by
                // the theme. The refresh loop applies the new set on its next pass.
                if (themeIndex == 0) {
                    LL1 = R.layout.shape19;
                    LL12 = R.layout.shape9;
                    LL13 = R.layout.shape119;
                    LL31 = R.drawable.blue1;
                }

                if (themeIndex == 1) {
                    LL1 = R.layout.shape719;
                    LL12 = R.layout.shape709;
                    LL13 = R.layout.shape7119;
                    LL31 = R.drawable.pink1;
                }

                if (themeIndex == 2) {
                    LL1 = R.layout.shape819;
                    LL12 = R.layout.shape809;
                    LL13 = R.layout.shape8119;
                    LL31 = R.drawable.gray1;
                }

                if (themeIndex == 3) {
                    LL1 = R.layout.shape919;
                    LL12 = R.layout.shape909;
                    LL13 = R.layout.shape9119;
                    LL31 = R.drawable.purple1;
                }

            }

        }



    }


    @Override
    public void run() {
        // Polls once a second while playbackPosition is below the player's duration. The position
        // it reads is discarded, and any exception, such as one from a null or released player,
        // returns.
        while (playbackPosition < mediaPlayer.getDuration()) {
            try {
                Thread.sleep(1000);
                mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus-loss codes are zero or negative (loss, transient loss, transient loss with
        // ducking) and gain codes are positive, so the sign separates pausing from resuming.
        if (focusChange <= 0) {
            //LOSS -> PAUSE
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            //GAIN -> PLAY
            try {
                // Resumes under the same conditions as the call listener's idle case: the toggle
                // is on, playback has advanced past its start, and the user has not paused it.
                if (playbackPosition > 0 && playToggle.isChecked() && (pauseClicks % 2) == 0) {
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
