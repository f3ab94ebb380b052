package com.fenvezo.android.wordweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import com.fenvezo.android.wordweb.activity.SplashActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part, for the start command and the tests: the device (storage mounted, free space), a new
 * process for the app (its static fields as at class loading), the main looper run until the app's
 * background work is done, and each activity the app starts brought up as Android would.
 */
public final class Device {
    private static final Map<Field, Object> firstValues = new HashMap<>();
    /** The activity the app shows now. */
    public static Activity current;

    private Device() {}

    /** A device with mounted storage and room for the dictionary, and the app in a new process. */
    public static void prepare() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100000, 50000, 50000);
        newProcess();
    }

    /** Robolectric keeps one class loader for all tests: the app's static fields go back to their first values. */
    private static void newProcess() throws Exception {
        if (firstValues.isEmpty()) {
        for (String root : new String[] {"target/classes/com/fenvezo", "target/classes/app"}) {
            Path base = Paths.get("target/classes");
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = base.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    Class<?> type = Class.forName(name, true, Device.class.getClassLoader());
                    for (Field field : type.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) continue;
                        field.setAccessible(true);
                        firstValues.put(field, field.get(null));
                    }
                }
            }
        }
        }
        for (Map.Entry<Field, Object> entry : firstValues.entrySet()) entry.getKey().set(null, entry.getValue());
    }

    /** SplashActivity started with this intent, followed to the screen the app settles on. */
    public static Activity launch(Intent intent) throws Exception {
        current = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return follow();
    }

    /** First run: the launcher starts the app, the user accepts the install prompt; the home screen. */
    public static Activity install() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN));
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) follow();
        press("OK");
        // the copy may outlast a quiet spell on a busy machine
        for (int i = 0; i < 100 && current instanceof SplashActivity; i++) follow();
        return current;
    }

    /** Presses the button of the dialog shown, by its text, and follows the app to its next screen. */
    public static Activity press(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError("no button " + text);
        button.performClick();
        return follow();
    }

    /** Runs the main looper while the app's background tasks finish, and starts each activity it asks for. */
    public static Activity follow() throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0; quiet < 5; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()) quiet = 0;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                quiet = 0;
            }
        }
        return current;
    }

    public static View find(View view, String text) {
        if (view instanceof Button && text.equalsIgnoreCase(((Button) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a person sees in this view: text views, and the text of the pages in web views. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            String html = page != null ? page.data : shadowOf((WebView) view).getLastLoadedUrl();
            if (html != null) out.append("  ").append(Html.fromHtml(html).toString().trim()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
