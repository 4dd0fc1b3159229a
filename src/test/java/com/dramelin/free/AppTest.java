package com.dramelin.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stub.server.BookServer;

/**
 * Runs the app under Robolectric against the stand-in book server on 127.0.0.1. Network calls run on
 * the calling thread, so a test only has to drain the main looper to see their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final BookServer server;

    static {
        try {
            server = BookServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.host", "http://127.0.0.1:" + server.port() + "/app/");
    }

    @Before
    public void setUpRx() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Screens of earlier tests are never destroyed: a fresh bus keeps them from hearing this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void tearDownRx() {
        // ButterKnife's click debouncing is re-enabled by a posted runnable: let it run.
        idle();
        RxJavaPlugins.reset();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
