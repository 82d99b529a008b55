/*
 * Shared set-up for the screen tests: startServer opens the local ApiServer at the configured base
 * URL, start builds and shows MainActivity, and the helpers wait, tap, look up views and read
 * started intents. Tests call startServer before start whenever the screen needs answers. tearDown
 * always runs and destroys the screen before it stops the server.
 */
package com.ralreza.prototype.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.news.dssz.R;
import com.ralreza.prototype.base.Presenter;

import api.ApiServer;
import common.lib.app.settings.ApiSettings;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity against the API stand-in and waits for what the screen loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public abstract class MineTestBase {

    /**
     * Stays null in tests that never start a server, and tearDown checks for that.
     */
    protected ApiServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected void startServer() throws Exception {
        server = ApiServer.start(new ApiSettings(RuntimeEnvironment.getApplication()).getBaseUrl());
    }

    protected MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are attached when it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * The event bus outlives the test: the screen leaves it, and what it has queued is delivered.
     */
    @After
    public void tearDown() {
        // Skipped when a test has already destroyed the screen itself.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls up to 1000 times: each round sleeps 10 ms so network and image threads can work, then
     * runs 10 ms of main-looper time. That is about ten seconds of each in all before the
     * assertion fails.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !met; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /**
     * Lets the stand-in answer and the main thread take the answers in.
     */
    protected static void settle() throws InterruptedException {
        // Half a second of real time for the background threads, then 100 ms of main-looper time
        // to run what they posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Starts once, so that the header and profile are cached, then starts again.
     */
    protected MainActivity startAgain() throws InterruptedException {
        start();
        await(() -> ((ViewGroup) view(R.id.layout_income)).getChildCount() > 0 && new Presenter(activity).getProfileInfo() != null);
        controller.pause().stop().destroy();
        return start();
    }

    /**
     * Taps the clickable view around the first text that holds the given one.
     */
    protected void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches are case-insensitive substrings of the displayed text, and get(0) throws when
        // nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Climbs from the text to the row or button that holds the listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The next screen started, waiting for it where it starts off the main thread.
     */
    protected Intent next() throws InterruptedException {
        Intent[] intent = new Intent[1];
        // Each call consumes one recorded start, so successive calls return successive screens;
        // the array lets the lambda hand the intent out.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /**
     * Returns null when the id is absent, and the cast to T is unchecked.
     */
    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }
}
