package com.fenvezo.android.wordweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README). Starts SplashActivity as the launcher does (or with -Dword=... as a
 * search intent carries a word), follows the app, presses the dialog buttons named by -Dpress=A,B, then
 * prints the screen it reaches and saves target/screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Device.prepare();
        String word = System.getProperty("word", "");
        Intent intent = new Intent(word.isEmpty() ? Intent.ACTION_MAIN : Intent.ACTION_SEARCH);
        if (!word.isEmpty()) intent.putExtra("query", word);
        Activity activity = Device.launch(intent);
        for (String press : System.getProperty("press", "").split(",")) {
            if (!press.isEmpty()) activity = Device.press(press);
        }
        // the web engine finishes loading the pages the app gave it
        pagesLoaded(activity.getWindow().getDecorView());
        activity = Device.follow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("Activity: " + activity.getClass().getSimpleName() + "\nTitle: " + activity.getTitle());
        System.out.print(Device.texts(activity.getWindow().getDecorView()));
        View screen = activity.getWindow().getDecorView();
        if (dialogShown) {
            screen = dialog.getWindow().getDecorView();
            System.out.print("Dialog:\n" + Device.texts(screen));
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void pagesLoaded(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getWebViewClient() != null) {
            shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pagesLoaded(((ViewGroup) view).getChildAt(i));
        }
    }
}
