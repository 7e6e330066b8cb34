package com.veldania.priritor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.veldania.priritor.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program: the server stand-in (seeded from stubs/localserver/seed.json), then
 * MainActivity under Robolectric as the launcher would. Prints the screen's view tree with its
 * texts and saves a screenshot, then switches to the second tab and does the same.
 * Run: {@code mvn test -Dtest=ProgramStart}; the screenshots go to the folder named by the system
 * property priritor.screenshots (default target/screenshots).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    /** Before the application is created, so that it asks this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("server stand-in: " + ProgramHarness.startServer());
    }

    @Test
    public void start() throws Exception {
        ProgramHarness.pauseFrames();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgramHarness.await("the tabs of the cloud configuration", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return StartScreen.tabCount(activity) > 0;
            }
        });
        // Lets the first tab's page load what it asks the server for.
        long end = System.currentTimeMillis() + 3000;
        ProgramHarness.await("the first tab's page", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > end;
            }
        });
        show(activity, "program-start");
        if (StartScreen.tabCount(activity) > 1) {
            StartScreen.clickTab(activity, 1);
            final long switched = System.currentTimeMillis() + 2000;
            ProgramHarness.await("the second tab's page", new ProgramHarness.Condition() {
                @Override
                public boolean holds() {
                    return System.currentTimeMillis() > switched;
                }
            });
            show(activity, "program-tab-2");
        }
    }

    private static void show(MainActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("==== " + name + ": tabs " + StartScreen.tabTitles(activity)
                + ", current tab " + activity.getCurrentTab());
        System.out.print(ProgramHarness.dump(decor));
        File dir = new File(System.getProperty("priritor.screenshots", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
