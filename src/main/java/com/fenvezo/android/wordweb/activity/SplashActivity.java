/*
 * Entry screen that decides where the app opens. It reads a word from a search, process-text or
 * view intent into the static WordDatabase.requestedWord, then either moves to the next screen at
 * once or first makes sure the word database is installed. When the database is not ready it shows
 * a splash layout and loads the database on a background task, which also starts a single
 * licensing check and lasts at least 1500 ms. A licence refusal sets AppUtils.isActive;
 * checkStartup then shows the unlicensed dialog instead of going on, and the load task returns
 * without launching. launchNextScreen reads the pending word and clears it.
 */
package com.fenvezo.android.wordweb.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import app.resource.ids.ResourceLayouts;
import app.settings.AppPreferences;
import app.settings.DictionaryOptions;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.util.AppUtils;
import com.fenvezo.android.wordweb.util.DatabaseInstaller;

public class SplashActivity extends AppCompatActivity {

    // Marker so the licence check is only started once for the whole app
    // (the static variable persists between activities)
    private static boolean licenseCheckStarted = false;
    // Salt key code for license checker; replace with the app's own random values
    public static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    // Licence checker helper
    private LicenseChecker licenseChecker = null;
    // Handler for posting work to the UI thread
    private Handler mHandler = new Handler();

    private WordDatabase database = null;
    /**
     * Recreated in checkStartup and again in onPostExecute; onDestroy calls its dismissDialogs
     * before dropping it.
     */
    private DatabaseInstaller dataHelper;

    @TargetApi(Build.VERSION_CODES.M)
    private String getProcessText(Intent intent) {
        // EXTRA_PROCESS_TEXT exists only from API 23, so older devices get null and no requested
        // word.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null;
        return intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
    }

    /**
     * Standard dialog for unlicensed app
     */
    public static void showUnlicensedDialog(final AppCompatActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so the dialog closes only through its OK button, whose listener is given
        // the activity.
        builder.setMessage("App is unlicensed, must be purchased from Play Store.")
                .setCancelable(false)
                .setPositiveButton("OK", new FinishOnClickListener(activity));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Goes back to this screen in a task of its own; it shows the unlicensed dialog.
     */
    public static void startSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a context that is not an activity start this screen; with CLEAR_TASK the
        // activities already in that task are finished, leaving this splash alone in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Check app is a licensed copy from the Play Store
     */
    private void startLicenseCheck() {
        String deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        licenseChecker = new LicenseChecker(this,
                                new ServerManagedPolicy(getApplicationContext(), new AESObfuscator(SALT, getPackageName(), deviceId)),
                                "YOUR_BASE64_ENCODED_PUBLIC_KEY"
        );
        // Returns at once; the answer arrives later through LicenseCallback.
        licenseChecker.checkAccess(new LicenseCallback());
    }

    class LicenseCallback implements LicenseCheckerCallback {
        final SplashActivity activity = SplashActivity.this;

        @Override
        public void allow(int i) {
        }

        @Override
        public void applicationError(int i) {
            // The activity may already be closing when the answer arrives, so the error is logged
            // only while it is still alive.
            if (isFinishing()) return;

            Log.e("error", "app error:" + i);
        }

        @Override
        public void dontAllow(int i) {
            // 561 is the licensing policy's NOT_LICENSED reason
            if (i != 561) {
                return;
            }
            // Set before the finishing check, so the refusal is kept in static state even when
            // this activity is already gone; checkStartup and onPostExecute both read it.
            AppUtils.isActive = true;
            Log.e("Licence Check", "Licence bad");
            if (isFinishing()) return;
            // The callback may arrive off the UI thread, so the follow-up is posted through
            // mHandler, which was created with the activity on the UI thread.
            SplashActivity.this.mHandler.post(new ActivityFinishRunnable(LicenseCallback.this));
        }
    }

    /**
     * Chooses the tablet home, the requested word's description, or the phone home, in that order;
     * the tablet layout wins even when a word was requested, and requestedWord is then left set.
     */
    private void launchNextScreen() {

        boolean tabletLayout = AppUtils.detectTablet(this);
        int requestedFlags = 0;
        Intent intent;

        if (tabletLayout) {
            intent = new Intent(this, HomeActivityTablet.class);
        } else if (WordDatabase.requestedWord != null && !TextUtils.isEmpty(WordDatabase.requestedWord.trim())
                && WordDatabase.hasExactWord(WordDatabase.requestedWord)) {
            // We are in lookup request, so go directly to description panel
            AppPreferences.getInstance().setLastLookupWord(WordDatabase.requestedWord);
            intent = new Intent(this, DescriptionActivity.class);
            intent.putExtra("wordText", WordDatabase.requestedWord);
            // Cleared once copied into the intent, so a later start does not reopen the same word.
            WordDatabase.requestedWord = null;
            intent.putExtra("fromXref", true);
            requestedFlags = Intent.FLAG_ACTIVITY_CLEAR_TASK;
        } else {
            intent = new Intent(this, HomeActivity.class);
        }

        // Example: for the home screens requestedFlags is 0, giving NO_ANIMATION | NEW_TASK |
        // CLEAR_TOP | SINGLE_TOP; for a word lookup CLEAR_TASK takes the place of NO_ANIMATION.
        intent.setFlags((requestedFlags == 0 ? Intent.FLAG_ACTIVITY_NO_ANIMATION : requestedFlags)
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
        // The splash closes itself, so Back from the next screen does not return here.
        SplashActivity.this.finish();
    }

    protected void init() {
        checkStartup();
    }

    protected void checkStartup() {

        // Set by a refused licence; in that case the intent is not even read.
        if (AppUtils.isActive) {
            showUnlicensedDialog(this);
            return;
        }

        boolean showUI = true;
        Intent intent = getIntent();
        // Reset first, so a word from an earlier intent is not reused.
        WordDatabase.requestedWord = null;
        String action = intent.getAction();

        // A non-empty query extra is taken even when the action is not SEARCH.
        if (Intent.ACTION_SEARCH.equals(action) || !TextUtils.isEmpty(intent.getStringExtra("query"))) {
            // handles a search query
            WordDatabase.requestedWord = intent.getStringExtra("query");
        } else if (Intent.ACTION_PROCESS_TEXT.equals(action) && "text/plain".equals(intent.getType())) {
            WordDatabase.requestedWord = getProcessText(intent);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // Handles a request from another intent to open a specific word
            Uri data = intent.getData();
            if (data != null) {
                // Only the text after the last slash is kept: a path /define/apple gives apple, a
                // path with no slash is kept whole, and a path ending in a slash gives an empty
                // word, which the length check below discards.
                String word = data.getPath();
                // A URI with no path part (e.g. an opaque one) carries no word.
                if (word != null) WordDatabase.requestedWord = word.substring(word.lastIndexOf('/') + 1);
            }
        }

        // don't allow empty or overlong lookup words
        if (WordDatabase.requestedWord == null || WordDatabase.requestedWord.trim().length() <= 0
                || WordDatabase.requestedWord.trim().length() >= 50) {
            // Example: a word of only spaces trims to length 0, and a word of 50 characters
            // reaches the limit, so both are dropped; only lengths 1 to 49 after trimming pass.
            WordDatabase.requestedWord = null;
        } else {
            // is a valid word lookup request
            if (WordDatabase.databaseFile != null) {
                // is already initialized, so go straight to word description
                showUI = false;
            }
        }

        // Only a valid word with databaseFile already set skips the installer check below and
        // opens the next screen at once.
        if (!showUI) {
            launchNextScreen();
            return;
        }

        // Runs before the installer check on each path that goes on to show the UI.
        HomeActivityBase.initialize(getApplicationContext());

        dataHelper = new DatabaseInstaller(this);
        boolean dataReady = false;

        try {
            // Status 0 counts as ready; any exception leaves dataReady false and leads to the
            // splash and the background load.
            dataReady = (dataHelper.checkDatabase() == 0);
        } catch (Exception e) {
        }

        if (dataReady) {
            launchNextScreen();
        } else {
            setContentView(ResourceLayouts.screen_splash);
            // The splash layout is set only here, so a database that is already ready moves on
            // without drawing it.
            new LoadDataTask().execute(new Void[0]);
        }
        return;
    }

    @Override
    public void onBackPressed() {
        // this activity has no user screen to show yet, so stays in background
    }

    /**
     * Handle device rotation if enabled by settings
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Any exception while reading the option leaves the orientation as it was.
            setRequestedOrientation(DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.ROTATE) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before calling super.onCreate
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // Locks the screen to the orientation it had at launch, so the splash does not turn while
        // loading.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        database = null;
        // dataHelper is null when a requested word opened the next screen before any installer was
        // built.
        if (dataHelper != null) {
            dataHelper.dismissDialogs();
            dataHelper = null;
        }
        // Null unless this activity started the licensing check.
        if (licenseChecker != null) licenseChecker.onDestroy();
        super.onDestroy();
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // Timing starts before the database load, so the load counts toward the 1500 ms
            // minimum.
            long startTime = System.currentTimeMillis();
            database = WordDatabase.getInstance(getResources());
            // The static flag starts the check once per process, and only when useDefaultSignature
            // is false or useExpansion is true.
            if ((!WordDatabase.useDefaultSignature || WordDatabase.useExpansion) && !licenseCheckStarted) {
                licenseCheckStarted = true;
                startLicenseCheck();
            }
            long maxDisplay = 1500;
            long timeInit = System.currentTimeMillis() - startTime;
            // Example: a load of 400 ms leaves 1500 - 400 = 1100 ms to sleep; a load of 1600 ms
            // gives -100, and there is no sleep.
            timeInit = maxDisplay - timeInit;
            if (timeInit > 0) {
                try {
                    Thread.sleep(timeInit);
                } catch (InterruptedException e) {}
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // A refused licence stops here, leaving the splash on screen with nothing launched.
            if (AppUtils.isActive)
            {
                return;
            }
            dataHelper = new DatabaseInstaller(SplashActivity.this);
            // The status is checked again now that the database has been loaded.
            int dbStatus = dataHelper.checkDatabase();
            if (dbStatus > 0)
            {
                // Only status 1 prompts for an install; any other positive status leaves the
                // splash showing and launches nothing.
                if (dbStatus == 1)
                {
                    try {
                        dataHelper.showInstallPrompt();
                    } catch (Exception e) {
                        // If the prompt throws, the installer's error message is shown instead.
                        dataHelper.showInstallError();
                    }
                }
            } else {
                launchNextScreen();
            }
        }
    }
}
