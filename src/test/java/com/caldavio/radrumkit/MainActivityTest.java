/*
 * Drives the drum screen by sending raw touch events to its content layout on an 800x480 landscape
 * configuration, then reads back what Launch.played recorded in the sound pool. A mix stored
 * before each start gives every channel distinct gains, so an expected string such as "b
 * 0.90/0.45" fixes both the sample and its channel. Other tests open the menu bar or the exit
 * panels and check visibility after Launch.idle. They also check the intents started and the
 * values stored in AppGlobal.
 */
package com.caldavio.radrumkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldavio.radrumkit.controls.Texture2D;
import com.caldavio.radrumkit.core.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {
    private MainActivity kit;

    @Before
    public void openKit() {
        // Each channel gets its own gains, so a sample played at another channel's gains shows.
        Launch.storeMix("0.9;0.8;0.7;0.6;0.5;0.4;0.3;0.2;0.1", "-0.5;0.5;0.0;0.0;0.0;0.0;0.0;0.0;0.0");
        // The mix is stored first because Launch.open runs the splash, which loads it into
        // AppGlobal before the kit reads it.
        kit = Launch.open(MainActivity.class);
    }

    /**
     * Sends only a touch-down, in the content layout's own coordinates.
     */
    private void tap(float x, float y) {
        Launch.touch(kit.layoutMainContent, MotionEvent.ACTION_DOWN, x, y);
    }

    /**
     * Returns the resource id that the texture's first child image was created from, read through
     * the Robolectric shadow of its drawable.
     */
    private static int imageOf(Texture2D texture) {
        return shadowOf(((ImageView) texture.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachPadZonePlaysItsSampleAtItsChannelGains() {
        // Each row holds x, y, the expected sample string and the pad whose image must start an
        // animation, or null where none is checked. Channel 0 has volume 0.9 and balance -0.5, so
        // left stays 0.90 and right is halved to 0.45. Channel 1 at 0.8 and 0.5 gives 0.40/0.80.
        // The zones at x 774 play at 1.00/1.00 whatever the mix, and 700,470 plays nothing.
        Object[][] zones = {
                {597, 355, "b 0.90/0.45", kit.textureD1}, {697, 355, "a 0.90/0.45", kit.textureD1},
                {397, 358, "d 0.40/0.80", kit.textureD2}, {467, 358, "f 0.40/0.80", kit.textureD2},
                {327, 358, "e 0.40/0.80", kit.textureD2}, {397, 468, "c 0.40/0.80", null},
                {245, 183, "m 0.60/0.60", kit.textureD3}, {423, 143, "n 0.50/0.50", kit.textureD4},
                {598, 237, "o 0.40/0.40", kit.textureD5},
                {100, 357, "h 0.70/0.70", kit.textureD6}, {40, 297, "i 0.70/0.70", kit.textureD6},
                {160, 417, "g 0.70/0.70", kit.textureD6},
                {87, 51, "s 0.30/0.30", kit.textureD7}, {187, 51, "j 0.30/0.30", kit.textureD7},
                {396, 50, "k 0.20/0.20", kit.textureD8},
                {642, 46, "t 0.10/0.10", kit.textureD9}, {542, 46, "l 0.10/0.10", kit.textureD9},
                {774, 179, "p 1.00/1.00", null}, {774, 299, "q 1.00/1.00", null}, {774, 419, "r 1.00/1.00", null},
                {700, 470, "", null},
        };
        // Launch.played clears the pool's record, so each row sees only its own tap. Clearing the
        // animation means a second zone on the same pad must start a fresh one.
        for (Object[] zone : zones) {
            tap((Integer) zone[0], (Integer) zone[1]);
            assertEquals(zone[0] + "," + zone[1], zone[2], Launch.played());
            if (zone[3] != null) {
                Texture2D pad = (Texture2D) zone[3];
                assertNotNull(zone[2].toString(), pad.getChildAt(0).getAnimation());
                pad.getChildAt(0).clearAnimation();
            }
        }
    }

    @Test
    public void aSecondFingerPlaysItsOwnPad() {
        tap(245, 183);
        // Pointer 0 stays at 245,183 while pointer id 1 comes down at 642,46, and the action
        // carries pointer index 1 above ACTION_POINTER_INDEX_SHIFT.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 245;
        at[0].y = 183;
        at[1].x = 642;
        at[1].y = 46;
        MotionEvent second = MotionEvent.obtain(0, 0,
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        kit.layoutMainContent.dispatchTouchEvent(second);

        // The held first finger is not played again. Launch.played lists samples in R.raw order,
        // not in the order they were struck.
        assertEquals("m 0.60/0.60, t 0.10/0.10", Launch.played());
    }

    @Test
    public void aRollPlaysEachTomItEntersOnceAndLiftingClearsIt() {
        tap(245, 183);
        assertEquals("m 0.60/0.60", Launch.played());
        // A move inside the same tom plays nothing, entering another tom plays it once, and coming
        // back plays the first again.
        Launch.touch(kit.layoutMainContent, MotionEvent.ACTION_MOVE, 255, 190);
        assertEquals("", Launch.played());
        Launch.touch(kit.layoutMainContent, MotionEvent.ACTION_MOVE, 423, 143);
        assertEquals("n 0.50/0.50", Launch.played());
        Launch.touch(kit.layoutMainContent, MotionEvent.ACTION_MOVE, 430, 150);
        assertEquals("", Launch.played());
        Launch.touch(kit.layoutMainContent, MotionEvent.ACTION_MOVE, 245, 183);
        assertEquals("m 0.60/0.60", Launch.played());

        Launch.touch(kit.layoutMainContent, MotionEvent.ACTION_UP, 245, 183);
        // After lifting, the new stroke starts on the empty zone at 700,470, so the move onto
        // 245,183 counts as a fresh entry.
        tap(700, 470);
        Launch.touch(kit.layoutMainContent, MotionEvent.ACTION_MOVE, 245, 183);
        assertEquals("m 0.60/0.60", Launch.played());
    }

    @Test
    public void theMenuBarShowsThePresetOpensScreensAndHides() {
        // Preset 2 is stored and the kit opened again so the splash loads it, after which the
        // preset panel must show the ballad image.
        kit.appGlobal.saveInteger(Constants.KEY_SOUND_TYPE_ID, 2);
        kit = Launch.open(MainActivity.class);
        tap(780, 30);
        Launch.idle();
        assertEquals(View.VISIBLE, kit.textureMenu.getVisibility());
        assertEquals(View.VISIBLE, kit.texturePreset.getVisibility());
        assertEquals(R.drawable.ballad, imageOf(kit.texturePreset));

        Class<?>[] screens = {AboutActivity.class, HelpActivity.class, MixerActivity.class};
        // x positions along the top bar that start About, Help and Mixer, in the order of screens.
        int[] zones = {40, 110, 680};
        for (int i = 0; i < 3; i++) {
            tap(zones[i], 30);
            assertEquals(screens[i].getName(), shadowOf(kit).getNextStartedActivity().getComponent().getClassName());
        }

        // A tap on the kit while the menu is up hides the menu and plays no sample.
        tap(400, 300);
        Launch.idle();
        assertEquals(View.INVISIBLE, kit.textureMenu.getVisibility());
        assertFalse(kit.appGlobal.getIsShowMenu());
        assertEquals("", Launch.played());

        kit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Launch.idle();
        assertEquals(View.VISIBLE, kit.textureMenu.getVisibility());
        kit.onBackPressed();
        Launch.idle();
        assertEquals(View.INVISIBLE, kit.textureMenu.getVisibility());
        assertEquals(View.INVISIBLE, kit.textureExit.getVisibility());
    }

    @Test
    public void flipMirrorsTheKitIsStoredAndLoadedOnTheNextStart() {
        // 780,30 opens the menu bar, and 400,30 then toggles flip, which is stored at once under
        // KEY_IS_FLIP.
        tap(780, 30);
        Launch.idle();
        tap(400, 30);
        Launch.idle();

        assertTrue(kit.appGlobal.loadBoolean(Constants.KEY_IS_FLIP, false));
        assertEquals(R.drawable.d6a, imageOf(kit.textureD6));
        assertEquals(26, ((RelativeLayout.LayoutParams) kit.textureD1.getLayoutParams()).leftMargin);
        tap(400, 300);
        Launch.idle();

        // Opening again reruns the splash, which reads the stored flag. 197,355 must now play b at
        // channel 0's gains, the same sample 597,355 plays unflipped.
        kit = Launch.open(MainActivity.class);
        assertTrue(kit.appGlobal.getIsFlip());
        assertEquals(R.drawable.d6a, imageOf(kit.textureD6));
        tap(197, 355);
        assertEquals("b 0.90/0.45", Launch.played());
    }

    @Test
    public void shareWritesTheLogoAndOffersItAsAJpeg() {
        tap(780, 30);
        Launch.idle();
        // 760,30 in the open menu bar shares: a chooser wraps an ACTION_SEND whose stream is a
        // non-empty drum_logo.jpg under external storage.
        tap(760, 30);

        Intent chooser = shadowOf(kit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri logo = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(logo.getPath());
        assertEquals("drum_logo.jpg", file.getName());
        assertTrue(file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertTrue(file.length() > 0);
    }

    @Test
    public void backAsksBeforeLeavingNoOrATapOutsideHidesYesLeaves() {
        kit.onBackPressed();
        Launch.idle();
        assertEquals(View.VISIBLE, kit.textureExit.getVisibility());
        assertEquals(View.VISIBLE, kit.textureExitLang.getVisibility());
        assertEquals(View.VISIBLE, kit.textureRate.getVisibility());

        // 600,450 hides the exit and rate panels.
        tap(600, 450);
        Launch.idle();
        assertEquals(View.INVISIBLE, kit.textureExit.getVisibility());
        assertEquals(View.INVISIBLE, kit.textureRate.getVisibility());

        kit.onBackPressed();
        Launch.idle();
        // 100,100 lies outside the panels, and the tap closes them without reaching a pad or
        // finishing.
        tap(100, 100);
        Launch.idle();
        assertEquals(View.INVISIBLE, kit.textureExitLang.getVisibility());
        assertEquals("", Launch.played());
        assertFalse(kit.isFinishing());

        kit.onBackPressed();
        Launch.idle();
        tap(200, 450);
        assertTrue(kit.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageAndStopsAsking() {
        kit.onBackPressed();
        Launch.idle();
        // 400,240 on the rate panel starts ACTION_VIEW on Constants.RATE_URI, stores KEY_IS_RATE
        // as false and hides only that panel.
        tap(400, 240);
        Launch.idle();

        Intent market = shadowOf(kit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Constants.RATE_URI, market.getDataString());
        assertFalse(kit.appGlobal.loadBoolean(Constants.KEY_IS_RATE, true));
        assertEquals(View.INVISIBLE, kit.textureRate.getVisibility());
        assertEquals(View.VISIBLE, kit.textureExit.getVisibility());
    }

    @Test
    public void rateWithNoStoreInstalledKeepsTheKitRunning() {
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves the intent. The flag must still be stored and the kit must not finish.
        shadowOf(kit.getApplication()).checkActivities(true);
        kit.onBackPressed();
        Launch.idle();
        tap(400, 240);
        Launch.idle();

        assertFalse(kit.appGlobal.loadBoolean(Constants.KEY_IS_RATE, true));
        assertEquals(View.VISIBLE, kit.textureExit.getVisibility());
        assertFalse(kit.isFinishing());
    }

    @Test
    public void notNowOnlyHidesTheRatePanelAndNotShowStopsAsking() {
        kit.onBackPressed();
        Launch.idle();
        // 400,330 hides the rate panel but keeps the flag true and starts nothing, so the next
        // back shows the panel again.
        tap(400, 330);
        Launch.idle();
        assertEquals(View.INVISIBLE, kit.textureRate.getVisibility());
        assertTrue(kit.appGlobal.getIsRate());
        assertNull(shadowOf(kit).getNextStartedActivity());

        tap(600, 450);
        Launch.idle();
        kit.onBackPressed();
        Launch.idle();
        assertEquals(View.VISIBLE, kit.textureRate.getVisibility());
        // 400,290 stores the flag false without starting any activity, so the next back shows the
        // exit panel alone.
        tap(400, 290);
        Launch.idle();
        assertFalse(kit.appGlobal.loadBoolean(Constants.KEY_IS_RATE, true));
        assertNull(shadowOf(kit).getNextStartedActivity());

        tap(600, 450);
        Launch.idle();
        kit.onBackPressed();
        Launch.idle();
        assertEquals(View.VISIBLE, kit.textureExit.getVisibility());
        assertEquals(View.INVISIBLE, kit.textureRate.getVisibility());
    }
}
