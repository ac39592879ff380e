package com.caldavio.radrumkit;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.caldavio.radrumkit.core.AppGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as it runs: the splash fills AppGlobal, then the screen under test opens. */
final class Launch {
    private Launch() {
    }

    static AppGlobal splash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.timer.cancel();
        return (AppGlobal) RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> screen) {
        splash();
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
