/*
 * Opens the about screen through Launch.open on an 800x480 landscape configuration. It checks that
 * the first child of the content layout shows the about text and that the layout spans all 800
 * pixels. Single touch-downs then show that a touch at the centre leaves the screen open and one
 * near the lower-left corner finishes it.
 */
package com.caldavio.radrumkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AboutActivityTest {

    @Test
    public void showsItsTextAndClosesOnlyFromTheBackCorner() {
        AboutActivity about = Launch.open(AboutActivity.class);
        TextView text = (TextView) about.layoutAboutContent.getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(800, about.layoutAboutContent.getWidth());

        Launch.touch(about.layoutAboutContent, MotionEvent.ACTION_DOWN, 400, 240);
        assertFalse(about.isFinishing());

        Launch.touch(about.layoutAboutContent, MotionEvent.ACTION_DOWN, 50, 470);
        assertTrue(about.isFinishing());
    }
}
