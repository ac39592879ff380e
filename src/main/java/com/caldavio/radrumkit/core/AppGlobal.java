/*
 * Application-wide state for a drum kit: it holds the SoundPool, the table of loaded sample IDs,
 * screen and font scale values, and per-channel mix settings. Seven preset rows of volume and
 * balance are copied into CurrentVolume and CurrentBalance by initCurrentValue. initArrayVolume
 * turns either a preset or the current values into left/right gains in ArrayVolume, which the
 * playSound methods read on each hit. The arrays must be allocated and soundIds filled before any
 * playSound call. Settings persist to one SharedPreferences file as ints, booleans and ';'-joined
 * float strings.
 */
package com.caldavio.radrumkit.core;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.SoundPool;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppGlobal extends Application
{
	//Drum kit
	public enum SoundId
	{
		/**
		 * Each sample letter is followed by its reverb variant, so X sits at ordinal 2k and X_R at
		 * 2k+1. The 40 constants match TOTAL_SOUNDS and index soundIds, so reordering them remaps
		 * every playSound call.
		 */
		A, A_R, B, B_R, C, C_R, D, D_R, E, E_R, F, F_R, G, G_R, H, H_R,
		I, I_R, J, J_R, K, K_R, L, L_R, M, M_R, N, N_R, O, O_R, P, P_R, Q,
		Q_R, R, R_R, S, S_R, T, T_R
	}

	private SoundPool soundPool;
	/**
	 * Pool sample IDs indexed by SoundId ordinal; needs at least 40 entries because playSoundT can
	 * read T_R at ordinal 39.
	 */
	private int[] soundIds;
	private Point screenSize;
	private float fontScale;
	private float screenScale;
	/**
	 * Stream ID returned by the last playSoundI; playSoundG and playSoundH stop it, and it stays 0
	 * until playSoundI first runs.
	 */
	private int streamI;
	private boolean isReverb;
	private boolean isShowMenu;
	/**
	 * Row index into PresetType, VolumeType and BalanceType, so initCurrentValue needs it in 0..6.
	 */
	private int soundTypeId;
	/**
	 * Starts true, while the other flags default to false.
	 */
	private boolean isRate = true;
	private boolean isFlip;
	/**
	 * Names for the seven preset rows; entry k goes with row k of VolumeType and BalanceType.
	 */
	public String[] PresetType = new String[]{"INIT", "POP", "BALLAD", "JAZZ", "METALL", "ROCK", "BLUES"};
	/**
	 * Per-preset gain for each of nine mix channels; column i feeds ArrayVolume row i.
	 */
	public float[][] VolumeType =
	{
			{ 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f},
			{ 0.8f, 0.6f, 0.4f, 0.6f, 0.7f, 0.8f, 0.4f, 0.45f, 0.45f},
			{ 0.55f, 0.7f, 0.5f, 0.65f, 0.7f, 0.8f, 0.45f, 0.4f, 0.5f},
			{ 0.5f, 0.4f, 0.55f, 0.5f, 0.6f, 0.5f, 0.5f, 0.5f, 0.5f},
			{ 1.0f, 0.9f, 0.9f, 0.9f, 0.9f, 1.0f, 0.65f, 0.6f, 0.65f},
			{ 0.81f, 0.9f, 0.6f, 0.76f, 0.9f, 0.81f, 0.73f, 0.67f, 0.75f},
			{ 0.65f, 0.55f, 0.55f, 0.5f, 0.6f, 0.5f, 0.5f, 0.5f, 0.5f}
	};
	/**
	 * Editable copy of one preset's nine volumes; must be a 9-element array before
	 * initCurrentValue, initArrayVolume() or loadCurrentVolume run.
	 */
	public float[] CurrentVolume;
	/**
	 * Nine rows of {left, right} gains derived from volume and balance; each playSound method
	 * reads one fixed row, so it needs nine rows of two.
	 */
	public float[][] ArrayVolume;
	/**
	 * Per-preset pan for each channel: negative values lower the right side, positive values lower
	 * the left, and 0 leaves both sides at full volume.
	 */
	public float[][] BalanceType =
	{
			{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
			{0.0f, -0.1f, 0.3f, 0.0f, 0.2f, 0.2f, 0.3f, 0.3f, 0.2f},
			{0.0f, 0.0f, -0.1f, -0.5f, 0.0f, 0.4f, -0.1f, 0.4f, 0.4f},
			{0.0f, 0.1f, -0.1f, 0.1f, -0.2f, 0.1f, 0.25f, 0.4f, 0.3f},
			{0.0f, 0.0f, -0.3f, -0.5f, -0.4f, 0.4f, 0.4f, 0.4f, 0.3f},
			{0.0f, 0.0f, -0.3f, -0.5f, -0.4f, 0.4f, 0.4f, 0.4f, 0.3f},
			{0.0f, 0.1f, -0.1f, 0.1f, -0.2f, 0.1f, 0.25f, 0.4f, 0.3f}
	};
	/**
	 * Editable copy of one preset's nine balances, with the same size precondition as
	 * CurrentVolume.
	 */
	public float[] CurrentBalance;

	//Setters and getters
	public void setSoundTypeId(int soundTypeId)
	{
		this.soundTypeId = soundTypeId;
	}

	public int getSoundTypeId()
	{
		return soundTypeId;
	}

	public void setIsRate(boolean isRate)
	{
		this.isRate = isRate;
	}

	public boolean getIsRate()
	{
		return isRate;
	}

	public void setIsFlip(boolean isFlip)
	{
		this.isFlip = isFlip;
	}

	public boolean getIsFlip()
	{
		return isFlip;
	}

	public void setIsShowMenu(boolean isShowMenu)
	{
		this.isShowMenu = isShowMenu;
	}

	public boolean getIsShowMenu()
	{
		return isShowMenu;
	}

	public void setSoundIds(int[] soundIds)
	{
		this.soundIds = soundIds;
	}

	public int[] getSoundIds()
	{
		return soundIds;
	}

	public void setSoundPool(SoundPool soundPool)
	{
		this.soundPool = soundPool;
	}

	public SoundPool getSoundPool()
	{
		return soundPool;
	}

	/**
	 * getScreenWidth, getScreenHeight and getBack dereference this Point, so this must run before
	 * them.
	 */
	public void setScreenSize(int width, int height)
	{
		screenSize = new Point(width, height);
	}

	public int getScreenWidth()
	{
		return screenSize.x;
	}

	public int getScreenHeight()
	{
		return screenSize.y;
	}

	public float getFontScale()
	{
		return fontScale;
	}

	public void setFontScale(float fontScale)
	{
		this.fontScale = fontScale;
	}

	public float getScreenScale()
	{
		return screenScale;
	}

	public void setScreenScale(float screenScale)
	{
		this.screenScale = screenScale;
	}

	public boolean getIsReverb()
	{
		return isReverb;
	}

	public void setIsReverb(boolean value)
	{
		isReverb = value;
	}

	/**
	 * Overwrites the current mix with the selected preset. arraycopy copies the values, so later
	 * edits leave the preset tables intact. ArrayVolume is not recomputed here; initArrayVolume()
	 * must follow for playback to change.
	 */
	public void initCurrentValue()
	{
		System.arraycopy(BalanceType[soundTypeId], 0, CurrentBalance, 0, 9);
		System.arraycopy(VolumeType[soundTypeId], 0, CurrentVolume, 0, 9);
	}

	/**
	 * Builds gains straight from preset typeID, bypassing CurrentVolume and CurrentBalance.
	 */
	public void initArrayVolume(int typeID)
	{
		for (int i = 0; i < 9; i++)
		{
			float balance = BalanceType[typeID][i];
			float volume = VolumeType[typeID][i];
			float volLeft, volRight;

			// The louder side keeps the full volume and the other is scaled by 1 - |balance|. For
			// example, preset 2, channel 3 has volume 0.65 and balance -0.5, giving left 0.65 and
			// right 0.325.
			if (balance < 0)
			{
				volLeft = volume;
				volRight = volume * (1 + balance);
			}
			else
			{
				volLeft = volume * (1 - balance);
				volRight = volume;
			}

			ArrayVolume[i][0] = volLeft;
			ArrayVolume[i][1] = volRight;
		}
	}

	/**
	 * Same pan rule as the preset overload, but it reads the current arrays, so loaded or edited
	 * values reach playback.
	 */
	public void initArrayVolume()
	{
		for (int i = 0; i < 9; i++)
		{
			float balance = CurrentBalance[i];
			float volume = CurrentVolume[i];
			float volLeft, volRight;

			if (balance < 0)
			{
				volLeft = volume;
				volRight = volume * (1 + balance);
			}
			else
			{
				// For example, volume 0.8 and balance 0.3 give left 0.56 and right 0.8.
				volLeft = volume * (1 - balance);
				volRight = volume;
			}

			ArrayVolume[i][0] = volLeft;
			ArrayVolume[i][1] = volRight;
		}
	}

	/**
	 * Each playSound method picks the reverb sample when isReverb is set and plays it once (loop
	 * 0) at normal rate with priority 0, using gains from a fixed ArrayVolume row. A and B share
	 * row 0.
	 */
	public void playSoundA()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.A_R.ordinal()] :
				getSoundIds()[SoundId.A.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[0][0], ArrayVolume[0][1], 0, 0, 1);
	}

	public void playSoundB()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.B_R.ordinal()] :
				getSoundIds()[SoundId.B.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[0][0], ArrayVolume[0][1], 0, 0, 1);
	}

	/**
	 * C through F all share mix channel 1.
	 */
	public void playSoundC()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.C_R.ordinal()] :
				getSoundIds()[SoundId.C.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[1][0], ArrayVolume[1][1], 0, 0, 1);
	}

	public void playSoundD()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.D_R.ordinal()] :
				getSoundIds()[SoundId.D.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[1][0], ArrayVolume[1][1], 0, 0, 1);
	}

	public void playSoundE()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.E_R.ordinal()] :
				getSoundIds()[SoundId.E.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[1][0], ArrayVolume[1][1], 0, 0, 1);
	}

	public void playSoundF()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.F_R.ordinal()] :
				getSoundIds()[SoundId.F.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[1][0], ArrayVolume[1][1], 0, 0, 1);
	}

	public void playSoundG()
	{
		getSoundPool().stop(streamI);
		int soundId = (isReverb ?
				getSoundIds()[SoundId.G_R.ordinal()] :
				getSoundIds()[SoundId.G.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[2][0], ArrayVolume[2][1], 0, 0, 1);
	}

	public void playSoundH()
	{
		getSoundPool().stop(streamI);
		int soundId = (isReverb ?
				getSoundIds()[SoundId.H_R.ordinal()] :
				getSoundIds()[SoundId.H.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[2][0], ArrayVolume[2][1], 0, 0, 1);
	}

	public void playSoundI()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.I_R.ordinal()] :
				getSoundIds()[SoundId.I.ordinal()]);

		// Keeps the returned stream ID so G and H can stop it; play returns 0 when the sound could
		// not start.
		streamI = getSoundPool().play(soundId, ArrayVolume[2][0], ArrayVolume[2][1], 0, 0, 1);
	}

	public void playSoundJ()
	{
		// J, K and L always play the dry sample regardless of isReverb, on channels 6, 7 and 8.
		int soundId = getSoundIds()[SoundId.J.ordinal()];
		getSoundPool().play(soundId, ArrayVolume[6][0], ArrayVolume[6][1], 0, 0, 1);
	}

	public void playSoundK()
	{
		int soundId = getSoundIds()[SoundId.K.ordinal()];
		getSoundPool().play(soundId, ArrayVolume[7][0], ArrayVolume[7][1], 0, 0, 1);
	}

	public void playSoundL()
	{
		int soundId = getSoundIds()[SoundId.L.ordinal()];
		getSoundPool().play(soundId, ArrayVolume[8][0], ArrayVolume[8][1], 0, 0, 1);
	}

	public void playSoundM()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.M_R.ordinal()] :
				getSoundIds()[SoundId.M.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[3][0], ArrayVolume[3][1], 0, 0, 1);
	}

	public void playSoundN()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.N_R.ordinal()] :
				getSoundIds()[SoundId.N.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[4][0], ArrayVolume[4][1], 0, 0, 1);
	}

	public void playSoundO()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.O_R.ordinal()] :
				getSoundIds()[SoundId.O.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[5][0], ArrayVolume[5][1], 0, 0, 1);
	}

	public void playSoundP()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.P_R.ordinal()] :
				getSoundIds()[SoundId.P.ordinal()]);

		// P, Q and R ignore the mix and play at full gain 1 on both sides.
		getSoundPool().play(soundId, 1, 1, 0, 0, 1);
	}

	public void playSoundQ()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.Q_R.ordinal()] :
				getSoundIds()[SoundId.Q.ordinal()]);

		getSoundPool().play(soundId, 1, 1, 0, 0, 1);
	}

	public void playSoundR()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.R_R.ordinal()] :
				getSoundIds()[SoundId.R.ordinal()]);

		getSoundPool().play(soundId, 1, 1, 0, 0, 1);
	}

	public void playSoundS()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.S_R.ordinal()] :
				getSoundIds()[SoundId.S.ordinal()]);

		// S shares channel 6 with J, and T shares channel 8 with L.
		getSoundPool().play(soundId, ArrayVolume[6][0], ArrayVolume[6][1], 0, 0, 1);
	}

	public void playSoundT()
	{
		int soundId = (isReverb ?
				getSoundIds()[SoundId.T_R.ordinal()] :
				getSoundIds()[SoundId.T.ordinal()]);

		getSoundPool().play(soundId, ArrayVolume[8][0], ArrayVolume[8][1], 0, 0, 1);
	}

	//Save and load methods
	public void saveInteger(String keyName, int value)
	{
		// commit() writes synchronously before returning.
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(keyName, value);
		editor.commit();
	}

	/**
	 * Returns the stored value, or the caller's default when the key is absent. Every helper here
	 * uses the one private file named by PREFERENCES_NAME, and reading a key stored as another
	 * type throws ClassCastException.
	 */
	public int loadInteger(String keyName, int value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFERENCES_NAME, MODE_PRIVATE);
		return sharedPreferences.getInt(keyName, value);
	}

	public void saveBoolean(String keyName, boolean value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(keyName, value);
		editor.commit();
	}

	public boolean loadBoolean(String keyName, boolean value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFERENCES_NAME, MODE_PRIVATE);
		return sharedPreferences.getBoolean(keyName, value);
	}

	public void saveString(String keyName, String value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(keyName, value);
		editor.commit();
	}

	public String loadString(String keyName, String value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFERENCES_NAME, MODE_PRIVATE);
		return sharedPreferences.getString(keyName, value);
	}

	public void saveCurrentVolume()
	{
		// Joins the nine values with ';' and no trailing separator, e.g. preset 1 gives
		// 0.8;0.6;0.4;0.6;0.7;0.8;0.4;0.45;0.45.
		StringBuilder value = new StringBuilder("");

		for (int i = 0; i < 9; i++)
		{
			if(i == 8)
			{
				value.append(CurrentVolume[i]);
			}
			else
			{
				value.append(CurrentVolume[i]).append(";");
			}
		}

		saveString(Constants.KEY_VOLUME, value.toString());
	}

	public void saveCurrentBalance()
	{
		// Same format under KEY_BALANCE; negative pans keep their sign, e.g. -0.1.
		StringBuilder value = new StringBuilder("");

		for (int i = 0; i < 9; i++)
		{
			if(i == 8)
			{
				value.append(CurrentBalance[i]);
			}
			else
			{
				value.append(CurrentBalance[i]).append(";");
			}
		}

		saveString(Constants.KEY_BALANCE, value.toString());
	}

	public void saveSoundTypeId()
	{
		saveInteger(Constants.KEY_SOUND_TYPE_ID, getSoundTypeId());
	}

	public void saveReverb()
	{
		saveBoolean(Constants.KEY_IS_REVERB, getIsReverb());
	}

	public void loadCurrentVolume()
	{
		// When nothing is saved, the default equals preset row 0.
		String value = loadString(Constants.KEY_VOLUME, "0.8;0.8;0.8;0.8;0.8;0.8;0.8;0.8;0.8");
		// Commas become dots, so a value written with a comma decimal separator still parses.
		// Fewer than nine parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
		// throws NumberFormatException.
		String[] split = value.replaceAll(",", ".").split(";");

		for (int i = 0; i < 9; i++)
		{
			CurrentVolume[i] = Float.parseFloat(split[i]);
		}
	}

	public void loadCurrentBalance()
	{
		String value = loadString(Constants.KEY_BALANCE, "0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0");
		String[] split = value.replaceAll(",", ".").split(";");
		for (int i = 0; i < 9; i++)
		{
			CurrentBalance[i] = Float.parseFloat(split[i]);
		}
	}

	//Set the size of text
	public void scaleTextSize(ViewGroup viewGroup, float scale)
	{
		// Multiplies each TextView's current size, so repeated calls compound: 20px at scale 1.5
		// becomes 30px, then 45px.
		for (int i = 0; i < viewGroup.getChildCount(); i++)
		{
			if (viewGroup.getChildAt(i) instanceof TextView)
			{
				TextView tv = (TextView) viewGroup.getChildAt(i);
				if (tv != null)
				{
					// COMPLEX_UNIT_PX matches the unit getTextSize returns, so no density
					// conversion creeps in.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
				}
			}
			// Only LinearLayout and FrameLayout children are descended into; TextViews inside
			// other ViewGroup types keep their size.
			if (viewGroup.getChildAt(i) instanceof LinearLayout ||
					viewGroup.getChildAt(i) instanceof FrameLayout)
			{
				scaleTextSize((ViewGroup) viewGroup.getChildAt(i), scale);
			}
		}
	}

	//Get click at Back button
	public boolean getBack(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		// Bottom-left hit test: x strictly between 20 and 100 scaled units, and y within the
		// bottom 60. With screenScale 2 and height 1920, this means 40 < x < 200 and y > 1800.
		return x > getScreenScale() * 20f && x < getScreenScale() * 100f &&
				y > getScreenHeight() - getScreenScale() * 60f;
	}
}
