/*
 * Mixer screen for nine drum pads, each with a volume slider and a pan balance control whose
 * values are written into arrays held by the shared AppGlobal application object. Moving a slider
 * or balance recomputes that pad's left and right levels, switches the preset spinner to entry 0
 * and enables Cancel. Choosing a preset loads its stored values back into the controls. The fields
 * isCancel, isChangeCurrentValue and oldSoundTypeId let the spinner callback tell a user's choice
 * from the resets caused by edits. Changes are saved in onPause, and leaving the screen first
 * tries to show a preloaded interstitial ad.
 */
package com.caldavio.radrumkit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caldavio.radrumkit.controls.Balance;
import com.caldavio.radrumkit.controls.Slider;
import com.caldavio.radrumkit.core.AppGlobal;
import com.caldavio.radrumkit.core.Constants;

public class MixerActivity	extends Activity
							implements Slider.OnSliderChangeListener,
									   Balance.OnBalanceChangeListener,
									   OnTouchListener {
	/**
	 * Application object that owns CurrentVolume, CurrentBalance, ArrayVolume, the preset id and
	 * the reverb flag, which this screen reads and writes directly.
	 */
	AppGlobal		appGlobal;
	RelativeLayout	layoutMixerContent;
	LinearLayout	layoutMixerSurface;
	Button			btnMixerPlay1;
	Button			btnMixerPlay2;
	Button			btnMixerPlay3;
	Button			btnMixerPlay4;
	Button			btnMixerPlay5;
	Button			btnMixerPlay6;
	Button			btnMixerPlay7;
	Button			btnMixerPlay8;
	Button			btnMixerPlay9;
	Balance			balance1;
	Balance			balance2;
	Balance			balance3;
	Balance			balance4;
	Balance			balance5;
	Balance			balance6;
	Balance			balance7;
	Balance			balance8;
	Balance			balance9;
	Slider			slider1;
	Slider			slider2;
	Slider			slider3;
	Slider			slider4;
	Slider			slider5;
	Slider			slider6;
	Slider			slider7;
	Slider			slider8;
	Slider			slider9;
	Spinner			spinnerPreset;
	Button			btnMixerReverb;
	TextView		btnMixerCancel;
	TextView		btnMixerReset; 
	Button			btnMixerBack;
	/**
	 * True once a slider or balance has moved since the last preset load, cancel or reset. It
	 * gates the Cancel button and makes onItemSelected reload even when the same preset is picked
	 * again.
	 */
	boolean			isCancel;
	/**
	 * Set by every edit, reverb toggle, preset load and reset; nothing here clears it, so once set
	 * each later onPause saves.
	 */
	boolean			isChangeData;
	float			fontSize;
	/**
	 * Dropdown row height as a tenth of the screen height, e.g. 1080 px gives 108 px rows.
	 */
	float			itemHeight;
	/**
	 * Last preset applied through the spinner; Cancel restores this preset's values.
	 */
	int				oldSoundTypeId;
	/**
	 * When false, the next onItemSelected only records the position and skips loading values; that
	 * callback always sets it back to true, so a skip lasts one callback.
	 */
	boolean			isChangeCurrentValue = true;
	private InterstitialAd interstitialAd;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mixer);
		
		// Ad request limited to G-rated content and tagged child-directed; the ad loads now so it
		// may be ready by the time the user leaves.
		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "G");
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.tagForChildDirectedTreatment(true)
				.build();

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(Constants.AD_UNIT_ID);

		// Closing the ad does nothing extra, because leaving the screen is started by
		// onBackPressed right after show().
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();

			}
		});
		interstitialAd.loadAd(adRequest);

		appGlobal = (AppGlobal)getApplicationContext();
		layoutMixerContent = findViewById(R.id.layoutMixerContent);
		layoutMixerSurface = findViewById(R.id.layoutMixerSurface);
		int screenHeight = appGlobal.getScreenHeight();
		int screenWidth = appGlobal.getScreenWidth();
		// Content layout is sized to the full screen dimensions from AppGlobal; if it has no
		// layout params, the XML size stays.
		LayoutParams params = layoutMixerContent.getLayoutParams();
		 if (params != null){
			 params.width = screenWidth;
			 params.height = screenHeight;
		 }
		btnMixerReverb = findViewById(R.id.btnMixerReverb);
		btnMixerCancel = findViewById(R.id.btnMixerCancel);
		btnMixerReset = findViewById(R.id.btnMixerReset);
		btnMixerBack = findViewById(R.id.btnMixerBack);
		fontSize = 12*appGlobal.getFontScale();
		itemHeight = appGlobal.getScreenHeight() * 0.10f;
		spinnerPreset = findViewById(R.id.spinnerPreset);
		// Adapter over appGlobal.PresetType whose dropdown rows are restyled with white text, the
		// scaled font size and a fixed height of itemHeight.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,appGlobal.PresetType){
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
			   View view = super.getDropDownView(position, convertView, parent);
			   if (view != null) {
			        view.setVisibility(View.VISIBLE);
			        TextView textView = view.findViewById(android.R.id.text1); 
			        textView.setTextColor(Color.WHITE);
			        textView.setTextSize(fontSize);
			        LayoutParams params = view.getLayoutParams();			        
			        if (params != null){
			            params.height = (int)itemHeight;
			        }
			        view.setLayoutParams(params);
			   }
			   return view;
			}
		};
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinnerPreset.setAdapter(adapter);
		// Restores the saved preset. Spinner reports selections after layout, so the listener
		// attached below still receives this selection.
		spinnerPreset.setSelection(appGlobal.getSoundTypeId());
		btnMixerPlay1 = findViewById(R.id.btnMixerPlay1);
		btnMixerPlay2 = findViewById(R.id.btnMixerPlay2);
		btnMixerPlay3 = findViewById(R.id.btnMixerPlay3);
		btnMixerPlay4 = findViewById(R.id.btnMixerPlay4);
		btnMixerPlay5 = findViewById(R.id.btnMixerPlay5);
		btnMixerPlay6 = findViewById(R.id.btnMixerPlay6);
		btnMixerPlay7 = findViewById(R.id.btnMixerPlay7);
		btnMixerPlay8 = findViewById(R.id.btnMixerPlay8);
		btnMixerPlay9 = findViewById(R.id.btnMixerPlay9);
		// All nine pads share onTouch, which plays the sound on finger down rather than on click.
		btnMixerPlay1.setOnTouchListener(this);
		btnMixerPlay2.setOnTouchListener(this);
		btnMixerPlay3.setOnTouchListener(this);
		btnMixerPlay4.setOnTouchListener(this);
		btnMixerPlay5.setOnTouchListener(this);
		btnMixerPlay6.setOnTouchListener(this);
		btnMixerPlay7.setOnTouchListener(this);
		btnMixerPlay8.setOnTouchListener(this);
		btnMixerPlay9.setOnTouchListener(this);
		balance1 = findViewById(R.id.balance1);
		balance2 = findViewById(R.id.balance2);
		balance3 = findViewById(R.id.balance3);
		balance4 = findViewById(R.id.balance4);
		balance5 = findViewById(R.id.balance5);
		balance6 = findViewById(R.id.balance6);
		balance7 = findViewById(R.id.balance7);
		balance8 = findViewById(R.id.balance8);
		balance9 = findViewById(R.id.balance9);
		balance1.setOnBalanceChangeListener(this);
		balance2.setOnBalanceChangeListener(this);		
		balance3.setOnBalanceChangeListener(this);
		balance4.setOnBalanceChangeListener(this);
		balance5.setOnBalanceChangeListener(this);
		balance6.setOnBalanceChangeListener(this);
		balance7.setOnBalanceChangeListener(this);
		balance8.setOnBalanceChangeListener(this);
		balance9.setOnBalanceChangeListener(this);
		slider1 = findViewById(R.id.slider1);
		slider2 = findViewById(R.id.slider2);
		slider3 = findViewById(R.id.slider3);
		slider4 = findViewById(R.id.slider4);
		slider5 = findViewById(R.id.slider5);
		slider6 = findViewById(R.id.slider6);
		slider7 = findViewById(R.id.slider7);
		slider8 = findViewById(R.id.slider8);
		slider9 = findViewById(R.id.slider9);
		slider1.setOnSliderChangeListener(this);
		slider2.setOnSliderChangeListener(this);
		slider3.setOnSliderChangeListener(this);
		slider4.setOnSliderChangeListener(this);
		slider5.setOnSliderChangeListener(this);
		slider6.setOnSliderChangeListener(this);
		slider7.setOnSliderChangeListener(this);
		slider8.setOnSliderChangeListener(this);
		slider9.setOnSliderChangeListener(this);
		OnClickListener btnMixerReverbOnClick = new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Reverb state lives in AppGlobal; onReverb then redraws the mixer background to
				// match it.
				appGlobal.setIsReverb(!appGlobal.getIsReverb());
				isChangeData = true;
				onReverb();
			}
		};
		btnMixerReverb.setOnClickListener(btnMixerReverbOnClick);
		appGlobal.scaleTextSize(layoutMixerContent, appGlobal.getFontScale());		
		// Shows the saved reverb state when the screen opens.
		onReverb();
		// Reset, Cancel and Back go through onTouch too, so they act on ACTION_DOWN.
		btnMixerReset.setOnTouchListener(this);
		btnMixerCancel.setOnTouchListener(this);
		btnMixerBack.setOnTouchListener(this);
		spinnerPreset.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            	// The spinner's closed view is its first child; it is restyled after each
            	// selection and may be null before layout.
            	TextView textView = (TextView)parentView.getChildAt(0);            	
            	if (textView != null) {
            		textView.setTextColor(Color.WHITE);            		
            		textView.setTextSize(fontSize);
 
				}            	
            	// The preset id is stored on every selection, including ones where loading values
            	// is skipped.
            	appGlobal.setSoundTypeId(position);
            	if (isChangeCurrentValue) {
					// oldSoundTypeId starts at 0, so the first callback after the setSelection in
					// onCreate reloads the values of a saved non-zero preset and marks the data as
					// changed. A preset chosen again after its values were edited reloads too.
					if (oldSoundTypeId != position || isCancel) {
						appGlobal.initCurrentValue();
						appGlobal.initArrayVolume(position);
						isChangeData = true;
					}
            		setPosValue();
            		isCancel = false;
                	// Cancel is greyed out only when a real preset is chosen; selecting entry 0
                	// leaves its colour unchanged.
                	if (position != 0) {
                		btnMixerCancel.setTextColor(getResources().getColor(R.color.disabled_button));
    				}
                	oldSoundTypeId = position;						
				}
            	isChangeCurrentValue = true;
			}
			@Override
            public void onNothingSelected(AdapterView<?> parentView) {

			}
		});	
	}
	/**
	 * Copies the stored balances and volumes for indices 0 to 8 into the nine controls; used after
	 * a preset load, Reset and Cancel.
	 */
	private void setPosValue() {
		balance1.setValue(appGlobal.CurrentBalance[0]);
		balance2.setValue(appGlobal.CurrentBalance[1]);
		balance3.setValue(appGlobal.CurrentBalance[2]);
		balance4.setValue(appGlobal.CurrentBalance[3]);
		balance5.setValue(appGlobal.CurrentBalance[4]);
		balance6.setValue(appGlobal.CurrentBalance[5]);
		balance7.setValue(appGlobal.CurrentBalance[6]);
		balance8.setValue(appGlobal.CurrentBalance[7]);
		balance9.setValue(appGlobal.CurrentBalance[8]);
		slider1.setValue(appGlobal.CurrentVolume[0]);
		slider2.setValue(appGlobal.CurrentVolume[1]);
		slider3.setValue(appGlobal.CurrentVolume[2]);
		slider4.setValue(appGlobal.CurrentVolume[3]);
		slider5.setValue(appGlobal.CurrentVolume[4]);
		slider6.setValue(appGlobal.CurrentVolume[5]);
		slider7.setValue(appGlobal.CurrentVolume[6]);
		slider8.setValue(appGlobal.CurrentVolume[7]);
		slider9.setValue(appGlobal.CurrentVolume[8]);
	}
	private void onReverb() {
		if (appGlobal.getIsReverb()) {
			layoutMixerSurface.setBackgroundResource(R.drawable.func_on);
		}
		else{
			// Resource id 0 removes the background drawable.
			layoutMixerSurface.setBackgroundResource(0);
		}
	}
	/**
	 * Maps the slider's id to pad index i and reads that pad's balance. It stores the raw volume,
	 * then splits it into two channels: a negative balance scales ArrayVolume[i][1], a positive
	 * one scales ArrayVolume[i][0]. An id matching no case leaves i = 0, volume 1 and balance 0.
	 */
	@Override
	public void callbackSlider(Slider slider) {
		int i = 0;
		float volume;
		float volLeft;
		float balance = 0.0f;
		volume = 1.0f;
		switch (slider.getId()) {
			case R.id.slider1:
				i = 0;
				balance = balance1.getValue();
				volume = slider1.getValue();
				break;
			case R.id.slider2:
				i = 1;
				balance = balance2.getValue();
				volume = slider2.getValue();
				break;
			case R.id.slider3:
				i = 2;
				balance = balance3.getValue();
				volume = slider3.getValue();
				break;
			case R.id.slider4:
				i = 3;
				balance = balance4.getValue();
				volume = slider4.getValue();
				break;
			case R.id.slider5:
				i = 4;
				balance = balance5.getValue();
				volume = slider5.getValue();
				break;
			case R.id.slider6:
				i = 5;
				balance = balance6.getValue();
				volume = slider6.getValue();
				break;
			case R.id.slider7:
				i = 6;
				balance = balance7.getValue();
				volume = slider7.getValue();
				break;
			case R.id.slider8:
				i = 7;
				balance = balance8.getValue();
				volume = slider8.getValue();
				break;
			case R.id.slider9:
				i = 8;
				balance = balance9.getValue();
				volume = slider9.getValue();
				break;
		}
		// The unscaled slider position is stored so setPosValue can later put the slider back
		// exactly.
		appGlobal.CurrentVolume[i] = volume;
		// Example: balance -0.5 and volume 0.8 give volLeft 0.8 and volume 0.8 × 0.5 = 0.4;
		// balance 0.25 gives volLeft 0.75 × 0.8 = 0.6 and volume 0.8. A balance of 0 leaves both
		// at 0.8.
		if (balance<0) {
			volLeft = volume;
			volume *=(balance+1);
		}
		else {
			volLeft = (1-balance)*volume;
		}
		appGlobal.ArrayVolume[i][0] = volLeft;
		appGlobal.ArrayVolume[i][1] = volume;
		isChangeData = true;
    	isCancel = true;
		btnMixerCancel.setTextColor(getResources().getColor(R.color.white_color));
    	// Cleared only when the spinner is moved to preset 0 from another one, since only then
    	// does onItemSelected follow: it keeps the hand-tuned values instead of reloading a preset
    	// and sets the flag back to true.
    	if (spinnerPreset.getSelectedItemPosition() != 0) {
    		isChangeCurrentValue = false;
    	}
    	// Any manual edit moves the spinner to entry 0, so the mix no longer claims to be a named
    	// preset.
    	spinnerPreset.setSelection(0); 
	}
	/**
	 * Same channel split as callbackSlider, but stores the balance in CurrentBalance and takes the
	 * volume from the paired slider. Example: balance 1 with volume 0.6 gives index 0 a level of 0
	 * and index 1 a level of 0.6.
	 */
	@Override
	public void	callbackBalance(Balance balance) {
		int i = 0;
		float balanceValue = 0;
		float volume = 1.0f;
		float volLeft;
		switch (balance.getId()) {
			case R.id.balance1:
				i = 0;
				balanceValue = balance1.getValue();
				volume = slider1.getValue();
				break;
			case R.id.balance2:
				i = 1;
				balanceValue = balance2.getValue();
				volume = slider2.getValue();
				break;
			case R.id.balance3:
				i = 2;
				balanceValue = balance3.getValue();
				volume = slider3.getValue();
				break;
			case R.id.balance4:
				i = 3;
				balanceValue = balance4.getValue();
				volume = slider4.getValue();
				break;
			case R.id.balance5:
				i = 4;
				balanceValue = balance5.getValue();
				volume = slider5.getValue();
				break;
			case R.id.balance6:
				i = 5;
				balanceValue = balance6.getValue();
				volume = slider6.getValue();
				break;
			case R.id.balance7:
				i = 6;
				balanceValue = balance7.getValue();
				volume = slider7.getValue();
				break;
			case R.id.balance8:
				i = 7;
				balanceValue = balance8.getValue();
				volume = slider8.getValue();
				break;
			case R.id.balance9:
				i = 8;
				balanceValue = balance9.getValue();
				volume = slider9.getValue();
				break;
		}
		appGlobal.CurrentBalance[i] = balanceValue;
		if (balanceValue<0) {
			volLeft = volume;
			volume *=(balanceValue + 1);
		}
		else {
			volLeft = (1-balanceValue)*volume;
		}
		appGlobal.ArrayVolume[i][0] = volLeft;
		appGlobal.ArrayVolume[i][1] = volume;
		isChangeData = true;
    	isCancel = true;
		btnMixerCancel.setTextColor(getResources().getColor(R.color.white_color));
    	if (spinnerPreset.getSelectedItemPosition() != 0) {
    		isChangeCurrentValue = false;
    	}
    	spinnerPreset.setSelection(0);
	}
	/**
	 * onKeyDown runs on the UI thread, so runOnUiThread runs the ad check at once, before
	 * onBackPressed starts closing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Only ACTION_DOWN is acted on, and returning false leaves the event to the view's own
	 * handling, such as its pressed state.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {	    	
    	int action = event.getAction();
    	int id = v.getId();
    	switch (action){
    	case (MotionEvent.ACTION_DOWN):
    		switch (id) {
			    case (R.id.btnMixerPlay1):
				    appGlobal.playSoundA();
				    break;
			    case (R.id.btnMixerPlay2):
				    appGlobal.playSoundD();
				    break;
			    case (R.id.btnMixerPlay3):
				    appGlobal.playSoundG();
				    break;
			    case (R.id.btnMixerPlay4):
				    appGlobal.playSoundM();
				    break;
			    case (R.id.btnMixerPlay5):
				    appGlobal.playSoundN();
				    break;
			    case (R.id.btnMixerPlay6):
				    appGlobal.playSoundO();
				    break;
			    case (R.id.btnMixerPlay7):
				    appGlobal.playSoundS();
				    break;
			    case (R.id.btnMixerPlay8):
				    appGlobal.playSoundK();
				    break;
			    case (R.id.btnMixerPlay9):
				    appGlobal.playSoundT();
				    break;
			    case (R.id.btnMixerReset):
				    // Reset returns to preset 0: stored values are reinitialised, the controls
				    // updated and Cancel greyed. isChangeCurrentValue is set to true again before
				    // leaving this case.
				    oldSoundTypeId = 0;
				    appGlobal.setSoundTypeId(0);
				    appGlobal.initCurrentValue();
				    appGlobal.initArrayVolume();
				    setPosValue();
				    isCancel = false;
				    isChangeData = true;
				    isChangeCurrentValue = false;
				    spinnerPreset.setSelection(0);
				    btnMixerCancel.setTextColor(getResources().getColor(R.color.disabled_button));
				    isChangeCurrentValue = true;
				    break; 
			    case (R.id.btnMixerCancel):
				    // Cancel does nothing unless an edit happened after the last load.
				    if (isCancel) {
					    // With preset 0 the spinner is already at entry 0 after the edit, so only
					    // the stored id is set; otherwise the spinner is moved back to the
					    // remembered preset.
					    if (oldSoundTypeId == 0) {
						    appGlobal.setSoundTypeId(0);
					    }
					    else{
						    spinnerPreset.setSelection(oldSoundTypeId);
						    appGlobal.setSoundTypeId(oldSoundTypeId);
					    }
					    // Stored values are reinitialised and pushed into the controls, discarding
					    // the edits.
					    appGlobal.initCurrentValue();
					    appGlobal.initArrayVolume();
					    setPosValue();
					    btnMixerCancel.setTextColor(getResources().getColor(R.color.disabled_button));
					    isCancel = false;
					    isChangeCurrentValue = true;
				    }
				    break;
			    // Back button behaves like the hardware back key: it tries to show the loaded ad,
			    // then leaves.
			    case (R.id.btnMixerBack):
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (interstitialAd.isLoaded()) {
									interstitialAd.show();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				    super.onBackPressed();
				    break;
		    }
            break;
		}
	    return false;
	}
	@Override
    public void onPause()
    {
	
		// Volumes, balances, preset id and reverb are saved only when something changed. Saving in
		// onPause covers every way of leaving the screen.
		if (isChangeData) {
			appGlobal.saveCurrentVolume();
			appGlobal.saveCurrentBalance();
			appGlobal.saveSoundTypeId();
			appGlobal.saveReverb();		
		}
		super.onPause();
    }
}
