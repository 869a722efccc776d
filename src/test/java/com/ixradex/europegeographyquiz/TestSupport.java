package com.ixradex.europegeographyquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.europegeographyquiz.activity.MainActivity;
import com.ixradex.europegeographyquiz.database.LevelRoomDatabase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the screen tests: a fresh database and media for each test, the activity that a
 * click started, and waiting for the database writes.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Robolectric gives each test a new application; the database singleton must follow it. */
    public static void freshApp() throws Exception {
        Field instance = LevelRoomDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts, as the system would, the activity that `from` asked for last, checking its class,
     * and lets the rows that it writes on start reach the database.
     */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) throws Exception {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        drainWrites();
        return activity;
    }

    /** Returns once every write handed to the database's executor so far has run. */
    public static void drainWrites() throws Exception {
        CyclicBarrier barrier = new CyclicBarrier(4);
        Future<?>[] tasks = new Future<?>[4];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = LevelRoomDatabase.databaseWriteExecutor.submit(() -> {
                barrier.await();
                return null;
            });
        }
        for (Future<?> task : tasks) {
            task.get();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }

    /** Starts the menu as the launcher would. */
    public static MainActivity menu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawable resource that an ImageView shows. */
    public static int imageOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
