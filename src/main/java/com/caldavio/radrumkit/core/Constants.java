/*
 * Shared string and number constants: store addresses, sample count, the preferences file name and
 * the keys AppGlobal saves settings under.
 */
package com.caldavio.radrumkit.core;

public class Constants
{
	public static final String LINK_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=com.caldavio.radrumkit";
	public static final String AD_URI = "https://play.google.com/store/apps/details?id=com.caldavio.classicapiano";
	public static final String RAM_URI = "https://play.google.com/store/apps/details?id=com.caldavio.classicapiano";
	public static final String RATE_URI = "market://details?id=com.caldavio.radrumkit";
	public static final String MODERN_DRUM_KIT_URI = "https://play.google.com/store/apps/details?id=com.caldavio.madrumkit";
	public static final String ELECTRONIC_DRUM_KIT_URI = "https://play.google.com/store/apps/details?id=com.caldavio.eadrumkit";

	/**
	 * Equals the number of SoundId constants, reverb variants included.
	 */
	public static final int TOTAL_SOUNDS = 40;

	//Keys name
	public static final String PREFERENCES_NAME = "RADrumKit_Name";
	/**
	 * Keys into the PREFERENCES_NAME file; renaming one orphans values already saved under the old
	 * key.
	 */
	public static final String KEY_IS_REVERB = "KeyIsReverb";

	public static final String KEY_IS_FLIP = "KeyIsFlip";
	public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String KEY_SOUND_TYPE_ID = "KeySoundTypeId";
	public final static String KEY_BALANCE = "KeyBalance";
	public final static String KEY_VOLUME = "KeyVolume";
	public final static String KEY_IS_RATE = "KeyIsRate";
}
