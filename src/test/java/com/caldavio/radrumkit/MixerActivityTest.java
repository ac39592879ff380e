/*
 * Exercises the mixer against AppGlobal, whose CurrentVolume, CurrentBalance and per-channel
 * ArrayVolume gains the mixer writes and the kit and the next splash read back. Pads and buttons
 * get single touch-downs, sliders and knobs get down, move and up, and presets are picked through
 * the spinner, with the main looper idled after each. At volume 0.8, a balance of -0.5 gives gains
 * of 0.8 and 0.4. A restart is simulated by pausing the mixer and running the splash again.
 */
package com.caldavio.radrumkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.caldavio.radrumkit.controls.Balance;
import com.caldavio.radrumkit.controls.Slider;
import com.caldavio.radrumkit.core.AppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MixerActivityTest {
    /**
     * Channel volumes that preset 4 is expected to load.
     */
    private static final float[] METALL_VOLUME = {1.0f, 0.9f, 0.9f, 0.9f, 0.9f, 1.0f, 0.65f, 0.6f, 0.65f};
    /**
     * Channel volumes expected after reset, at preset 0.
     */
    private static final float[] INIT_VOLUME = {0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f};

    /**
     * Kept so a test can pause the mixer after it finishes.
     */
    private ActivityController<MixerActivity> controller;
    private MixerActivity mixer;
    private AppGlobal app;

    private void openMixer() {
        app = Launch.splash();
        // The splash runs first so AppGlobal holds the stored mix before the mixer reads it.
        controller = Robolectric.buildActivity(MixerActivity.class).setup();
        mixer = controller.get();
        Launch.idle();
    }

    private static void press(View view) {
        // A single touch-down at 1,1 in the view's own coordinates, with no up.
        Launch.touch(view, MotionEvent.ACTION_DOWN, 1, 1);
    }

    /** Drags the thumb to the bottom of the slider (volume 0) and releases it. */
    private static void slideDown(Slider slider) {
        View thumb = slider.getChildAt(0);
        Launch.touch(thumb, MotionEvent.ACTION_DOWN, 1, 0);
        Launch.touch(thumb, MotionEvent.ACTION_MOVE, 1, 1000);
        Launch.touch(thumb, MotionEvent.ACTION_UP, 1, 1000);
        Launch.idle();
    }

    /** Turns the knob to degrees from straight up, clockwise positive, and releases it. */
    private static void turn(Balance balance, double degrees) {
        View knob = balance.getChildAt(0);
        float cx = knob.getWidth() / 2;
        float cy = knob.getHeight() / 2;
        // A point on a 20-pixel circle around the centre. For -80 degrees, sin is -0.985 and cos
        // is 0.174, so the finger ends about 19.7 left of and 3.5 above the centre.
        float x = cx + (float) (20 * Math.sin(Math.toRadians(degrees)));
        float y = cy - (float) (20 * Math.cos(Math.toRadians(degrees)));
        // The touch starts straight above the centre, at 0 degrees, so the move sweeps the knob by
        // the given angle.
        Launch.touch(knob, MotionEvent.ACTION_DOWN, cx, cy - 20);
        Launch.touch(knob, MotionEvent.ACTION_MOVE, x, y);
        Launch.touch(knob, MotionEvent.ACTION_UP, x, y);
        Launch.idle();
    }

    private void choose(int preset) {
        mixer.spinnerPreset.setSelection(preset);
        Launch.idle();
    }

    @Test
    public void padsPlayTheirChannelsAndTheReverbSamplesWithReverbOn() {
        Launch.storeMix("0.9;0.8;0.7;0.6;0.5;0.4;0.3;0.2;0.1", "-0.5;0.5;0.0;0.0;0.0;0.0;0.0;0.0;0.0");
        openMixer();
        Button[] pads = {mixer.btnMixerPlay1, mixer.btnMixerPlay2, mixer.btnMixerPlay3, mixer.btnMixerPlay4,
                mixer.btnMixerPlay5, mixer.btnMixerPlay6, mixer.btnMixerPlay7, mixer.btnMixerPlay8, mixer.btnMixerPlay9};
        String[] dry = {"a 0.90/0.45", "d 0.40/0.80", "g 0.70/0.70", "m 0.60/0.60", "n 0.50/0.50",
                "o 0.40/0.40", "s 0.30/0.30", "k 0.20/0.20", "t 0.10/0.10"};
        // Sample names expected with reverb on, one per pad; pad 8's name stays k.
        String[] wet = {"a_r", "d_r", "g_r", "m_r", "n_r", "o_r", "s_r", "k", "t_r"};
        for (int i = 0; i < 9; i++) {
            press(pads[i]);
            assertEquals(dry[i], Launch.played());
        }

        mixer.btnMixerReverb.performClick();
        assertTrue(app.getIsReverb());
        assertEquals(R.drawable.func_on, shadowOf(mixer.layoutMixerSurface.getBackground()).getCreatedFromResId());
        for (int i = 0; i < 9; i++) {
            press(pads[i]);
            // Only the name before the first space is compared, so gains are not checked with
            // reverb on.
            assertEquals(wet[i], Launch.played().split(" ")[0]);
        }

        mixer.btnMixerReverb.performClick();
        assertFalse(app.getIsReverb());
        assertNull(mixer.layoutMixerSurface.getBackground());
    }

    @Test
    public void releasedControlsSetTheirChannelsGainsThatTheKitPlays() {
        app = Launch.splash();
        // The kit is open beside the mixer so its taps show the gains the mixer wrote into the
        // shared AppGlobal.
        MainActivity kit = Robolectric.buildActivity(MainActivity.class).setup().get();
        mixer = Robolectric.buildActivity(MixerActivity.class).setup().get();
        Launch.idle();

        // -80 degrees must give balance -0.5, which at the default volume 0.8 makes the gains 0.8
        // and 0.4.
        turn(mixer.balance1, -80);
        assertEquals(-0.5f, app.CurrentBalance[0], 0);
        assertArrayEquals(new float[]{0.8f, 0.4f}, app.ArrayVolume[0], 1e-6f);
        slideDown(mixer.slider2);
        assertEquals(0f, app.CurrentVolume[1], 0);
        assertArrayEquals(new float[]{0f, 0f}, app.ArrayVolume[1], 0);

        Launch.touch(kit.layoutMainContent, MotionEvent.ACTION_DOWN, 597, 355);
        assertEquals("b 0.80/0.40", Launch.played());
        Launch.touch(kit.layoutMainContent, MotionEvent.ACTION_DOWN, 397, 358);
        assertEquals("d 0.00/0.00", Launch.played());
    }

    @Test
    public void knobsAndSlidersStopAtTheirEnds() {
        openMixer();
        // 170 and -170 degrees lie past the knob's range, so the balance must stop at 1.0 and
        // -1.0.
        turn(mixer.balance1, 170);
        assertEquals(1.0f, app.CurrentBalance[0], 0);
        turn(mixer.balance2, -170);
        assertEquals(-1.0f, app.CurrentBalance[1], 0);

        View thumb = mixer.slider3.getChildAt(0);
        Launch.touch(thumb, MotionEvent.ACTION_DOWN, 1, 500);
        Launch.touch(thumb, MotionEvent.ACTION_MOVE, 1, 0);
        Launch.touch(thumb, MotionEvent.ACTION_UP, 1, 0);
        assertEquals(1.0f, app.CurrentVolume[2], 0);
    }

    @Test
    public void aTapOnAKnobThatAPresetTurnedKeepsItsValue() {
        openMixer();
        choose(4);
        View knob = mixer.balance4.getChildAt(0);
        // A down and up at one point with no move must keep the -0.5 that preset 4 set.
        Launch.touch(knob, MotionEvent.ACTION_DOWN, 1, 1);
        Launch.touch(knob, MotionEvent.ACTION_UP, 1, 1);

        assertEquals(-0.5f, mixer.balance4.getValue(), 0);
        assertEquals(-0.5f, app.CurrentBalance[3], 0);
    }

    @Test
    public void aPresetLoadsItsMixAlsoRightAfterAControlMovedAtInit() {
        openMixer();
        // Moving slider 1 first must not stop the preset from loading. Channel 3 at 0.9 with
        // balance -0.5 gets 0.9 and 0.45.
        slideDown(mixer.slider1);
        choose(4);

        assertArrayEquals(METALL_VOLUME, app.CurrentVolume, 0);
        assertEquals(1.0f, mixer.slider1.getValue(), 0);
        assertEquals(-0.5f, mixer.balance4.getValue(), 0);
        assertArrayEquals(new float[]{0.9f, 0.45f}, app.ArrayVolume[3], 1e-6f);
        assertArrayEquals(new float[]{1.0f, 1.0f}, app.ArrayVolume[0], 0);
    }

    @Test
    public void aControlMovedAtAPresetTurnsToInitAndCancelRestoresThePreset() {
        openMixer();
        choose(4);
        // Moving a control after a preset sets the spinner and sound type to 0. The other channels
        // keep the preset's values, such as 0.9 on channel 1, and the cancel text turns white.
        slideDown(mixer.slider1);

        assertEquals(0, mixer.spinnerPreset.getSelectedItemPosition());
        assertEquals(0, app.getSoundTypeId());
        assertEquals(0f, app.CurrentVolume[0], 0);
        assertEquals(0.9f, app.CurrentVolume[1], 0);
        assertEquals(mixer.getResources().getColor(R.color.white_color), mixer.btnMixerCancel.getCurrentTextColor());

        // Cancel brings back preset 4 with its gains and sets the cancel text to the disabled
        // colour.
        press(mixer.btnMixerCancel);
        Launch.idle();
        assertEquals(4, mixer.spinnerPreset.getSelectedItemPosition());
        assertArrayEquals(METALL_VOLUME, app.CurrentVolume, 0);
        assertEquals(1.0f, mixer.slider1.getValue(), 0);
        assertArrayEquals(new float[]{1.0f, 1.0f}, app.ArrayVolume[0], 0);
        assertEquals(mixer.getResources().getColor(R.color.disabled_button), mixer.btnMixerCancel.getCurrentTextColor());
    }

    @Test
    public void choosingAnEditedPresetAgainReloadsIt() {
        openMixer();
        choose(4);
        slideDown(mixer.slider1);
        // Picking 4 again, after the edit moved the spinner to 0, reloads the preset.
        choose(4);

        assertArrayEquals(METALL_VOLUME, app.CurrentVolume, 0);
        assertEquals(1.0f, mixer.slider1.getValue(), 0);
        assertArrayEquals(new float[]{1.0f, 1.0f}, app.ArrayVolume[0], 0);
    }

    @Test
    public void resetRestoresInitAndItsGains() {
        openMixer();
        choose(4);
        press(mixer.btnMixerReset);
        Launch.idle();

        assertEquals(0, mixer.spinnerPreset.getSelectedItemPosition());
        assertArrayEquals(INIT_VOLUME, app.CurrentVolume, 0);
        assertEquals(0.8f, mixer.slider1.getValue(), 0);
        assertEquals(0f, mixer.balance4.getValue(), 0);
        assertArrayEquals(new float[]{0.8f, 0.8f}, app.ArrayVolume[3], 0);
    }

    @Test
    public void theBackButtonLeavesAndAResetMixIsKeptForTheNextStart() {
        // Channel 0 is stored at 0, so the reset mix can be told apart after the restart.
        Launch.storeMix("0.0;0.8;0.8;0.8;0.8;0.8;0.8;0.8;0.8", "0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0");
        openMixer();
        press(mixer.btnMixerReset);
        press(mixer.btnMixerBack);
        assertTrue(mixer.isFinishing());
        // finish alone does not move the activity through its lifecycle under Robolectric, so the
        // test pauses it before the splash rereads storage.
        controller.pause();

        app = Launch.splash();
        assertArrayEquals(INIT_VOLUME, app.CurrentVolume, 0);
        assertEquals(0, app.getSoundTypeId());
    }

    @Test
    public void theBackKeyLeavesAndAChosenPresetAndReverbAreKeptForTheNextStart() {
        openMixer();
        choose(4);
        mixer.btnMixerReverb.performClick();
        mixer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(mixer.isFinishing());
        controller.pause();

        app = Launch.splash();
        assertEquals(4, app.getSoundTypeId());
        assertArrayEquals(METALL_VOLUME, app.CurrentVolume, 0);
        assertEquals(-0.5f, app.CurrentBalance[3], 0);
        assertTrue(app.getIsReverb());
    }
}
