/*
 * Opens the menu screen after the splash and checks its buttons by clicking them. The play button
 * starts the kit and finishes the menu. Each of the next three buttons in the button layout opens
 * its own store page with ACTION_VIEW while the menu stays open. A touch-down in the content
 * layout closes the menu only near the lower-left corner.
 */
package com.caldavio.radrumkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MenuActivityTest {
    private MenuActivity menu;

    @Before
    public void openMenu() {
        menu = Launch.open(MenuActivity.class);
    }

    @Test
    public void playOpensTheKitAndFinishesTheMenu() {
        assertEquals(menu.getString(R.string.menu_play), menu.buttonPlay.getText().toString());
        menu.buttonPlay.performClick();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void eachStoreButtonOpensItsOwnPage() {
        String[] words = {"menu_madrum", "menu_eadrum", "menu_piano"};
        String[] pages = {"madrumkit", "eadrumkit", "classicapiano"};
        for (int i = 0; i < 3; i++) {
            // The store buttons follow the play button as children 1 to 3. Each label is looked up
            // by its resource name, so the text and the page are checked in the same order.
            Button store = (Button) menu.layoutMenuButtonContent.getChildAt(i + 1);
            int word = menu.getResources().getIdentifier(words[i], "string", menu.getPackageName());
            assertEquals(menu.getString(word), store.getText().toString());
            store.performClick();

            Intent page = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.caldavio." + pages[i],
                    page.getDataString());
        }
        assertFalse(menu.isFinishing());
    }

    @Test
    public void onlyATouchInTheBackCornerClosesTheMenu() {
        // 150,470 is on the same bottom edge as the closing corner but too far right.
        Launch.touch(menu.layoutMenuContent, MotionEvent.ACTION_DOWN, 150, 470);
        assertFalse(menu.isFinishing());

        Launch.touch(menu.layoutMenuContent, MotionEvent.ACTION_DOWN, 50, 470);
        assertTrue(menu.isFinishing());
    }
}
