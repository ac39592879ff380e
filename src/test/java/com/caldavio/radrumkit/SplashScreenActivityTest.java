/*
 * Starts the splash on a 1000x480 landscape configuration, with settings and a mix stored
 * beforehand. It checks what the splash leaves in AppGlobal: the fitted screen size and scales,
 * the stored flags, the preset and mix, and a sound pool id for each sample that has a raw
 * resource. It then waits for the splash's timer to open the menu. A second test checks that back
 * keeps the timer from opening anything.
 */
package com.caldavio.radrumkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import com.caldavio.radrumkit.core.AppGlobal;
import com.caldavio.radrumkit.core.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h480dp-land")
public class SplashScreenActivityTest {

    @Test
    public void startFitsTheScreenLoadsSettingsAndSamplesThenOpensTheMenu() throws Exception {
        AppGlobal stored = (AppGlobal) RuntimeEnvironment.getApplication();
        stored.saveBoolean(Constants.KEY_IS_FLIP, true);
        stored.saveBoolean(Constants.KEY_IS_REVERB, true);
        stored.saveInteger(Constants.KEY_SOUND_TYPE_ID, 3);
        // The first two volumes are written with a comma as the decimal mark and are expected back
        // as 0.5 and 0.4.
        Launch.storeMix("0,5;0,4;0.3;0.2;0.1;1.0;0.9;0.8;0.7", "-0.5;0.0;0.5;0.0;0.0;0.0;0.0;0.0;0.0");

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppGlobal app = splash.appGlobal;

        // 1000x480 is wider than 5:3, so the width follows the height.
        assertEquals(799, app.getScreenWidth());
        assertEquals(480, app.getScreenHeight());
        // The scale is expected as the fitted width over 800, and the font scale as 1.5 times
        // that.
        assertEquals(799 / 800f, app.getScreenScale(), 1e-6);
        assertEquals(799 / 800f * 1.5f, app.getFontScale(), 1e-6);

        assertTrue(app.getIsFlip());
        assertTrue(app.getIsReverb());
        assertTrue(app.getIsRate());
        assertEquals(3, app.getSoundTypeId());
        assertArrayEquals(new float[]{0.5f, 0.4f, 0.3f, 0.2f, 0.1f, 1.0f, 0.9f, 0.8f, 0.7f}, app.CurrentVolume, 0);
        // Channel 0 at volume 0.5 with balance -0.5 gives 0.5 and 0.25, and channel 2 at 0.3 with
        // balance 0.5 gives 0.15 and 0.3.
        assertArrayEquals(new float[]{0.5f, 0.25f}, app.ArrayVolume[0], 1e-6f);
        assertArrayEquals(new float[]{0.15f, 0.3f}, app.ArrayVolume[2], 1e-6f);

        // Each sample id plays its own raw resource, named after its SoundId.
        SoundPool pool = app.getSoundPool();
        int loaded = 0;
        for (AppGlobal.SoundId sound : AppGlobal.SoundId.values()) {
            int raw = splash.getResources().getIdentifier(sound.name().toLowerCase(), "raw", splash.getPackageName());
            int id = app.getSoundIds()[sound.ordinal()];
            // A SoundId with no raw resource of its lowercase name must have id 0; one with such a
            // resource must play it.
            assertEquals(sound.name(), raw == 0, id == 0);
            if (raw != 0) {
                pool.play(id, 1, 1, 0, 0, 1);
                assertTrue(sound.name(), shadowOf(pool).wasResourcePlayed(raw));
                loaded++;
            }
        }
        assertEquals(37, loaded);

        // Waits in real time, idling the main looper every 100 ms so anything posted to it runs,
        // and gives up after ten seconds.
        for (int waited = 0; !splash.isFinishing() && waited < 10000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashCancelsItsTimer() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.onBackPressed();
        // 3.5 seconds of real time followed by an idle gives the timer room to fire had back not
        // cancelled it.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
