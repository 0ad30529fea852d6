/*
 * Base class for the Robolectric tests. Before each test it makes sure the EventServer and
 * SocketRelay are listening, resets the Store and the static fragment stack, and builds a fresh
 * MainActivity. The looper is paused, so nothing posted to the main thread runs until idle() or
 * waitUntil drives it. open sets GlobalData.CURRENT_FRAG, asks the activity to load that screen
 * and returns whatever sits in content_frame.
 */
package com.NorsaVex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.NorsaVex.Util.GlobalData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

import stubserver.EventServer;
import stubserver.SocketRelay;
import stubserver.Store;

/** Starts the event server's stand-in once, resets its state, and launches MainActivity against it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // The class lock and the system-property check make the servers start once per JVM, even
        // across test classes; port 0 lets each server pick a free port.
        synchronized (AppTestBase.class) {
            if (System.getProperty("norsavex.base_url") == null) {
                System.setProperty("norsavex.base_url", "http://127.0.0.1:" + EventServer.start(0) + "/");
                System.setProperty("norsavex.socket_url", "ws://127.0.0.1:" + SocketRelay.start(0) + "/");
            }
        }
        // Reset before the activity is built, so the app's first requests already see a fresh
        // Store.
        Store.reset();
        GlobalData.Fragment_Stack.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected Fragment open(int screen, Bundle args) {
        // loadFragment receives only args, so the screen number travels through this static.
        GlobalData.CURRENT_FRAG = screen;
        activity.loadFragment(args);
        idle();
        return current();
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (the stand-in's answers arrive on it), 10 s at most. */
    protected void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives server threads time to answer before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
