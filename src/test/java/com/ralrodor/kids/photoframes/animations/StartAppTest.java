/*
 * Robolectric tests of the launcher screen YourActivity. One test lets the splash run on its own
 * until it starts the home screen, then draws that screen's decor view into
 * target/screen-home.png. Another checks that the receiver for CLOSE_SYSTEM_DIALOGS is registered
 * while the splash lives and removed when it is destroyed. A third checks that a splash finished
 * mid-count starts nothing. DownloadServer is started once before all of them.
 */
package com.ralrodor.kids.photoframes.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ralrodor.kids.photoframes.animations.Activities.LaunchingActiivty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's start: the launcher (the splash) runs on by itself to the home screen, which is
 * printed and saved as target/screen-home.png. The download server stand-in runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @BeforeClass
    public static void startDownloadServer() throws Exception {
        // This runs once, before any test in the class.
        stub.server.DownloadServer.start();
    }

    @Test
    public void splashRunsOnToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This is the launcher intent declared by the app's manifest for its own package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(YourActivity.class, launch).setup().get();

        // The splash ticks on a timer thread and posts to the main thread: let both run.
        Intent next = null;
        // This waits for at most 100 rounds of 100 ms looper time plus 50 ms of real time. If
        // nothing starts, next stays null and the assertion below throws.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(LaunchingActiivty.class.getName(), next.getComponent().getClassName());

        // The home screen is built from the very intent the splash started.
        Activity home = Robolectric.buildActivity(LaunchingActiivty.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Screen reached: " + home.getClass().getSimpleName());
        View root = home.getWindow().getDecorView();
        // The decor view has its size after setup; createBitmap rejects a width or height of zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screen-home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void destroyedSplashUnregistersHomeKeyReceiver() {
        Intent closeDialogs = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        ActivityController<YourActivity> splash = Robolectric.buildActivity(YourActivity.class).setup();
        // Exactly one receiver should match this action while the splash is alive, and none after
        // it is destroyed.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(closeDialogs).size());
        splash.pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(closeDialogs).size());
    }

    @Test
    public void backOnTickingSplashDoesNotOpenHome() throws Exception {
        // The fades end and the ticks start; online, home would open on the third tick (~2 s).
        ActivityController<YourActivity> splash = Robolectric.buildActivity(YourActivity.class).setup();
        // 3000 ms of looper time covers the fades and the point where the ticks begin.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        splash.get().finish();
        splash.pause().stop().destroy();
        // About 3 s of both looper time and real time lets both the timer thread and the main
        // thread run well past the tick that would open home.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
