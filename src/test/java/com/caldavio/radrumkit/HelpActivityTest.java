/*
 * Opens the help screen after the splash and clicks its three tabs in turn, checking each time
 * that only the clicked tab's section is visible and its tab is marked. It then touches the bottom
 * edge of the content layout, where only the lower-left corner finishes the screen.
 */
package com.caldavio.radrumkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class HelpActivityTest {

    @Test
    public void tabsSwitchTheSectionAndTheBackCornerCloses() {
        HelpActivity help = Launch.open(HelpActivity.class);
        TextView[] tabs = {help.btnHelpDrum, help.btnHelpMenu, help.btnHelpMixer};
        LinearLayout[] sections = {help.layoutHelpDrum, help.layoutHelpMenu, help.layoutHelpMixer};
        assertShown(help, tabs, sections, 0);

        help.btnHelpMenu.performClick();
        assertShown(help, tabs, sections, 1);
        help.btnHelpMixer.performClick();
        assertShown(help, tabs, sections, 2);
        help.btnHelpDrum.performClick();
        assertShown(help, tabs, sections, 0);

        Launch.touch(help.layoutHelpContent, MotionEvent.ACTION_DOWN, 400, 470);
        assertFalse(help.isFinishing());
        Launch.touch(help.layoutHelpContent, MotionEvent.ACTION_DOWN, 50, 470);
        assertTrue(help.isFinishing());
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. assertSame requires the very
     * instance held in help.img or help.imgEmpty, so a drawable loaded again from the same
     * resource would fail, and hidden sections must be GONE, not INVISIBLE.
     */
    private static void assertShown(HelpActivity help, TextView[] tabs, LinearLayout[] sections, int shown) {
        for (int i = 0; i < 3; i++) {
            assertSame(i == shown ? help.img : help.imgEmpty, tabs[i].getCompoundDrawables()[2]);
            assertEquals(i == shown ? View.VISIBLE : View.GONE, sections[i].getVisibility());
        }
    }
}
