/*
 * Prepares shared app state in the AppGlobal application object while a splash image shows. It
 * allocates the nine-entry volume and balance arrays, fits a 5:3 drawing area to the display with
 * matching scale factors, reads stored settings, and loads every sample into one SoundPool. It
 * also starts loading a G-rated, child-directed interstitial ad. A one-shot timer fires after
 * three seconds, posts the ad display to the UI thread if the ad is ready, then opens MenuActivity
 * and finishes; pressing back cancels that timer first.
 */
package com.caldavio.radrumkit;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caldavio.radrumkit.core.AppGlobal;
import com.caldavio.radrumkit.core.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {
    AppGlobal appGlobal;
    ImageView imgSplashScreen;

    private InterstitialAd interstitialAd;

    /**
     * Created in onCreate. It is cancelled either by its own task when it runs or by
     * onBackPressed, which also sets it to null.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        // Hardware volume keys then adjust the music stream, the same stream the SoundPool in
        // loadSound plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        appGlobal = (AppGlobal) this.getApplicationContext();
        // Fresh arrays replace any earlier ones each time this activity is created, and the load
        // calls further down run only after this allocation.
        appGlobal.CurrentBalance = new float[9];
        appGlobal.CurrentVolume = new float[9];
        appGlobal.ArrayVolume = new float[9][2];

        // Caps the ad content rating at G through the AdMob network extras; the request below also
        // tags child-directed treatment.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constants.AD_UNIT_ID);
        // The listener only forwards onAdClosed to its parent, so closing the ad starts nothing
        // here; navigation is driven by the timer alone.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        // Loading runs in the background. The timer task later checks isLoaded, so an ad that is
        // not ready after three seconds is skipped.
        interstitialAd.loadAd(adRequest);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        float density = displaymetrics.density;

        // Fit a 5:3 area into the screen
        if (screenWidth * 0.6 > screenHeight) {
            // The screen is wider than 5:3, so the width is trimmed. Example: 1920x1080 gives 1152
            // > 1080, so the width becomes (int)(1080 * 1.666) = 1799 and the height stays 1080.
            screenWidth = (int) (screenHeight * 1.666);
        } else {
            // The screen is 5:3 or taller, so the height is trimmed. Example: 1280x800 gives 768
            // <= 800, so the height becomes 768.
            screenHeight = (int) (screenWidth * 0.6);
        }

        // Scale relative to an 800-pixel-wide layout. Example: width 1799 gives about 2.249; at
        // density 3.0 the font scale is 2.249 * 1.5 / 3.0, about 1.124.
        float fScale = screenWidth / 800.0f;
        float fontScale = (float) (fScale * 1.5 / density);

        appGlobal.setScreenSize(screenWidth, screenHeight);
        appGlobal.setScreenScale(fScale);
        appGlobal.setFontScale(fontScale);

        imgSplashScreen = findViewById(R.id.imgSplashScreen);
        // Sizes the splash image to the fitted area; the change is skipped when the view has no
        // layout params.
        ViewGroup.LayoutParams params = imgSplashScreen.getLayoutParams();
        if (params != null) {
            params.width = screenWidth;
            params.height = screenHeight;
        }

        // Defaults when nothing is stored: reverb off, flip off, rate on, sound type 0.
        boolean isReverb = appGlobal.loadBoolean(Constants.KEY_IS_REVERB, false);
        boolean isFlip = appGlobal.loadBoolean(Constants.KEY_IS_FLIP, false);
        boolean isRate = appGlobal.loadBoolean(Constants.KEY_IS_RATE, true);
        int soundTypeId = appGlobal.loadInteger(Constants.KEY_SOUND_TYPE_ID, 0);

        appGlobal.setIsReverb(isReverb);
        appGlobal.setIsFlip(isFlip);
        appGlobal.setIsRate(isRate);
        appGlobal.setSoundTypeId(soundTypeId);

        // These calls run after the arrays above have been allocated.
        appGlobal.loadCurrentVolume();
        appGlobal.loadCurrentBalance();
        appGlobal.initArrayVolume();

        loadSound();

        try {
            // Timer runs its task on a background thread, which is why show() is posted through
            // runOnUiThread.
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The schedule below is one-shot. Cancelling here lets the timer's thread end
                    // after this single run.
                    timer.cancel();

                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Runs on the timer thread right after posting the ad display. It does not
                    // wait for the ad to appear or close.
                    Intent intent = new Intent(SplashScreenActivity.this, MenuActivity.class);
                    startActivity(intent);
                    finish();
                }
            };

            // Delay in milliseconds before the ad check and the move to MenuActivity.
            timer.schedule(timerTask, 3000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Cancelling before the three-second task has run keeps it from opening MenuActivity after
        // the user has left the splash screen.
        timer.cancel();
        timer = null;

        super.onBackPressed();
    }

    /**
     * Creates a pool that mixes up to 8 streams on the music stream. Each raw sample is loaded
     * with priority 1, and its pool id is stored at the slot given by its SoundId ordinal, so
     * playback code can look ids up by enum. SoundPool loads in the background, so an id may not
     * be playable straight away. J, K and L are loaded without an _R partner.
     */
    private void loadSound() {
        appGlobal.setSoundIds(new int[Constants.TOTAL_SOUNDS]);
        appGlobal.setSoundPool(new SoundPool(8, AudioManager.STREAM_MUSIC, 0));

        appGlobal.getSoundIds()[AppGlobal.SoundId.A.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.a, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.A_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.a_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.B.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.b, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.B_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.b_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.C.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.c, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.C_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.c_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.D.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.d, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.D_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.d_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.E.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.e, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.E_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.e_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.F.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.f, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.F_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.f_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.G.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.g, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.G_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.g_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.H.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.h, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.H_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.h_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.I.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.i, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.I_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.i_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.J.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.j, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.K.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.k, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.L.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.l, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.M.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.m, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.M_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.m_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.N.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.n, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.N_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.n_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.O.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.o, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.O_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.o_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.P.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.p, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.P_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.p_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.Q.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.q, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.Q_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.q_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.R_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.r_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.S.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.s, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.S_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.s_r, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.T.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.t, 1);
        appGlobal.getSoundIds()[AppGlobal.SoundId.T_R.ordinal()] = appGlobal.getSoundPool().load(this, R.raw.t_r, 1);
    }
}
