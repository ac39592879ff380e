package com.caldavio.radrumkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.caldavio.radrumkit.core.AppGlobal;
import com.caldavio.radrumkit.core.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /** Stores a mix as the mixer saves it, for the next start to load. */
    static void storeMix(String volumes, String balances) {
        AppGlobal app = (AppGlobal) RuntimeEnvironment.getApplication();
        app.saveString(Constants.KEY_VOLUME, volumes);
        app.saveString(Constants.KEY_BALANCE, balances);
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the fades and other posted work run out. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The samples played since the last call, as "name left/right", in the order of R.raw. */
    static String played() {
        ShadowSoundPool pool = shadowOf(((AppGlobal) RuntimeEnvironment.getApplication()).getSoundPool());
        List<String> played = new ArrayList<>();
        try {
            for (Field raw : R.raw.class.getFields()) {
                for (ShadowSoundPool.Playback playback : pool.getResourcePlaybacks(raw.getInt(null))) {
                    played.add(String.format("%s %.2f/%.2f", raw.getName(), playback.leftVolume, playback.rightVolume));
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        pool.clearPlayed();
        return String.join(", ", played);
    }
}
