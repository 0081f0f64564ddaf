package com.obvodor.footballtracker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvodor.footballtracker.ui.signup.WelcomeCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import footballtracker.server.BackendServer;

/**
 * Starts the app the way its host would, under Robolectric: the backend replacement on a free port of this
 * machine, the real FootballTrackerApplication and the launcher, WelcomeCompatActivity. Prints the texts the
 * first screen shows and saves it as target/welcome.png. Not one of the tests (its name matches no test
 * pattern): run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("footballtracker.server", server.baseUrl());
        try (ActivityController<WelcomeCompatActivity> controller =
                     Robolectric.buildActivity(WelcomeCompatActivity.class)) {
            controller.setup();
            shadowOf(Looper.getMainLooper()).idle();
            View root = controller.get().getWindow().getDecorView();
            System.out.println("Backend replacement: " + server.baseUrl());
            System.out.println("Screen: " + controller.get().getClass().getSimpleName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/welcome.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
