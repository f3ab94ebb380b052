/*
 * Installs the word database by unzipping the bundled WordWeb.zip asset into the app's external
 * files directory, and walks the user through it with dialogs. checkDatabase decides whether an
 * install is needed: it compares the stored version with the resource version, or else asks
 * WordDatabase for a state code. showInstallPrompt checks free space and shows either a shortfall
 * message or an install confirmation. startCopy runs a CopyTask, which reports progress into the
 * preparing dialog, may optimize the database, and records the installed version; FinishTask then
 * opens the home screen. The inner tasks share the dialog and view fields, and the context is cast
 * to Activity.
 */
package com.fenvezo.android.wordweb.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.StatFs;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resource.ids.ResourceBools;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIntegers;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceStrings;
import app.resource.ids.ResourceStyles;
import app.settings.AppPreferences;

import com.fenvezo.android.wordweb.activity.HomeActivity;
import com.fenvezo.android.wordweb.activity.HomeActivityTablet;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.provider.WidgetProviderRandomCommonWord;
import com.fenvezo.android.wordweb.provider.WidgetProviderRandomWord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DatabaseInstaller {
    private Dialog preparingDialog;
    private AlertDialog alertDialog;
    private ProgressDialog optimizeDialog;
    private TextView progressView, remainingView, titleView;
    private ProgressBar progressBar;
    /**
     * Space needed for the install, in bytes, converted from the megabyte resource value.
     */
    private int requiredSpace;
    /**
     * Only one copy runs at a time: startCopy and dismissDialogs cancel any task held here before
     * clearing or replacing it.
     */
    private CopyTask copyTask;
    Context context;

    public DatabaseInstaller(Context context) {
        requiredSpace = context.getResources().getInteger(ResourceIntegers.sd_space_mb) * 1024 * 1024;
        this.context = context;
    }

    /**
     * Returns the external storage's available bytes minus the margin, so a negative result is the
     * shortfall. For example, 30 MiB free against a 50 MiB margin gives -20 MiB.
     */
    private long getFreeSpace(int marginRequired) {
        StatFs stats = new StatFs(context.getExternalFilesDir(null).getAbsolutePath());
        long free = stats.getAvailableBytes();
        return free - marginRequired;
    }


    // Set title text in the dialog
    private void setTitle(String text) {
        titleView.setText(text);
    }

    // Show the preparing dialog
    private void showPreparingDialog() {
        // Builds the progress dialog and caches its views; setTitle, setProgress and
        // updateProgressText use these fields and fail before this has run.
        preparingDialog = new Dialog(context,  ResourceStyles.WordWeb_DialogStyle);
        preparingDialog.setContentView(ResourceLayouts.preparing_layout);

        titleView = preparingDialog.findViewById(ResourceIds.title_textview);
        progressView = preparingDialog.findViewById(ResourceIds.progress_textview);
        remainingView = preparingDialog.findViewById(ResourceIds.remaining_textview);
        progressBar = preparingDialog.findViewById(ResourceIds.progress_bar);

        setTitle(context.getResources().getString(ResourceStrings.extract_assets_wait));
        setProgress(0);
        updateProgressText("0");
        // The dialog cannot be dismissed by the user, so it stays up until CopyTask or FinishTask
        // dismisses it.
        preparingDialog.setCancelable(false);
        preparingDialog.show();
    }

    // Home activity starter
    private void startHomeActivity() {
        Intent launcher;
        if (AppUtils.detectTablet(context))  {
            launcher = new Intent(context, HomeActivityTablet.class);
        } else {
            launcher = new Intent(context, HomeActivity.class);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing home activity on the back stack instead of
        // stacking a second one.
        launcher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(launcher);
    }

    // Check the database state and show an error if it is missing or unusable
    public int checkDatabase() {
        WordWebException pex = null;
        // A stored version of 0 means no install has been recorded yet, or the last copy was reset
        // before it finished.
        int savedVersion = AppPreferences.getPrefs().getInt("db_version_fixed", 0);

        int dbstate;

        // If the stored version is older than the resource version, state 1 is forced, so the
        // database is recopied even if the file exists.
        if (savedVersion < (context.getResources().getInteger(ResourceIntegers.db_version)))    {
            // force recopy by changing state after comparing the stored version.
            dbstate = 1;
        } else {
            dbstate = WordDatabase.checkDatabaseState(context);
        }

        // Only states 1 to 3 are treated as errors; any other code is returned at once, with no
        // exception built.
        switch (dbstate) {
            case 1:
                pex = new WordWebException("Database not found on SDCARD");
                break;

            case 2:
                pex = new WordWebException("External storage (SD-Card) required to install database.");
                break;

            case 3:
                pex = new WordWebException("Error in finding database on SDCARD. ");
                break;

            default:
                return dbstate;
        }
        // State 1 returns without a dialog, which leaves the caller free to offer installation;
        // states 2 and 3 show a dialog that finishes the activity when dismissed.
        if (dbstate > 1) pex.showError(context, true);

        return dbstate;
    }

    // Progress display methods
    public void setProgress(int progress) {
        // Progress is a percentage from 0 to 100, shown on both the bar and the text views.
        progressBar.setProgress(progress);
        updateProgressText(String.valueOf(progress));
    }

    public void setRemainingText(String text) {
        remainingView.setText(text);
    }

    /**
     * Cancels any running copy and dismisses every dialog this class may have open, nulling each
     * field so that a second call does nothing.
     */
    public void dismissDialogs() {

        if (copyTask != null) {
            copyTask.cancel(true);
            copyTask = null;
        }
        if(optimizeDialog != null) {
            optimizeDialog.dismiss();
            optimizeDialog = null;
        }

        if(alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        if(preparingDialog != null) {
            preparingDialog.dismiss();
            preparingDialog = null;
        }
    }

    /**
     * Shows the same value twice, e.g. "25" becomes "25%" and "25/100".
     */
    public void updateProgressText(String progressText) {
        progressView.setText(progressText + "%");
        setRemainingText(progressText + "/" + "100");
    }

    /*
     * If there is not enough space on SD card, show a alert dialog with message
     * asking user to free space on SD card. On pressing OK, exit the application.
     */
    public void showInstallPrompt() {

        long currentSpace = getFreeSpace(requiredSpace);
        if (currentSpace < 0) {
            // The shortfall is converted to megabytes and rounded. For example, -20.4 MiB becomes
            // "You need 20 MB more".
            String spaceNeeded = "You need " + Math.round((Math.abs(currentSpace / (float) (1024 * 1024))))
                    + " MB more space on your SDCARD. Please free space before running the application.";

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setTitle(context.getResources().getString(ResourceStrings.db_file_error_title));
            alertBuilder.setMessage(spaceNeeded);
            // In both branches OK ends the app through a listener, because the install cannot
            // continue without space.
            alertBuilder.setPositiveButton(ResourceStrings.ok, new ActivityFinishClickListener(this));
            alertDialog = alertBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnKeyListener(new BackKeyBlocker(this));
        } else {
            AlertDialog.Builder installBuilder = new AlertDialog.Builder(context);
            installBuilder.setCancelable(false);

            installBuilder.setTitle("Database installation");
            installBuilder.setMessage("The database needs to be prepared and optimized for use, which may take a few seconds to a minute. Please check your battery is not low.");

            // OK hands control to DialogActionClickListener, and Cancel to a listener that
            // finishes the activity.
            installBuilder.setPositiveButton(ResourceStrings.ok, new DialogActionClickListener(this));
            installBuilder.setNegativeButton(ResourceStrings.cancel,
                    new ActivityFinishNegativeListener(this));

            alertDialog = installBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        alertDialog.show();
    }

    public void showInstallError() {

        String errorText = context.getResources().getString(ResourceStrings.download_install_fail);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

        alertBuilder.setTitle("Error");
        alertBuilder.setMessage(errorText);
        // The failure dialog blocks outside touches and keys, and its only way out is OK, which
        // finishes the activity.
        alertBuilder.setPositiveButton(ResourceStrings.ok, new ActivityFinishPositiveListener(this));

        alertDialog = alertBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new KeyBlocker(this));
        alertDialog.show();

    }

    // Copy database from assets
    public void startCopy() {
        if (copyTask != null) {
            copyTask.cancel(true);
            copyTask = null;
        }

        copyTask = new CopyTask();
        copyTask.execute();
    }

    /**
     * Runs the copy off the UI thread. Progress arrives as a byte count, and -1 signals that the
     * optimize phase has started.
     */
    class CopyTask extends AsyncTask<Void, Integer, String> implements Observer {

        final static int BUFFER_SIZE = 16384;

        /**
         * Uncompressed size of the first zip entry. It is the denominator for the progress
         * percentage.
         */
        int totalBytes;

        private CopyTask() {}

        /**
         * Copy the zipped asset to phone memory.
         */
        private boolean copyDatabase() {
            InputStream is;
            FileOutputStream fos = null;
            File dbFile;
            ZipInputStream zipInputStream = null;
            File path = context.getExternalFilesDir(null);
            // With no external files directory there is nowhere to copy to, so the process exits.
            if (path == null) {
                Log.e("copy", "No external drive for copy");
                System.exit(0);
            }
            dbFile = new File(path, "WordWeb.db");

            // An existing file is overwritten, so reset the stored version first.
            if(dbFile.exists()) {
                // If the copy then fails, the stored version stays at 0, and the next
                // checkDatabase forces a recopy.
                AppPreferences.getInstance().setInt("db_version_fixed", 0);
            }
            try {
                is = context.getAssets().open("WordWeb.zip");
                zipInputStream = new ZipInputStream(is);
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                // Only the first entry of the zip is read and written as the database file.
                totalBytes = (int) zipEntry.getSize();

                fos = new FileOutputStream(dbFile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int readBytes = 0;
                int copiedBytes = 0;
                // The counter is incremented before each check, so progress is published on the
                // 3rd, 7th, 11th read and so on, once every four reads.
                int updateCounter = 1;
                while ((readBytes = zipInputStream.read(buffer)) > 0) { // this
                    // is
                    // terminating
                    // condition
                    copiedBytes += readBytes;
                    updateCounter++;
                    if (updateCounter % 4 == 0) {
                        publishProgress(copiedBytes);
                    }
                    fos.write(buffer, 0, readBytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A partial file is removed on any failure, so a broken database is never left
                // behind.
                if (dbFile.exists()) {
                    dbFile.delete();
                }
                return false;

            } finally {
                // Either stream is still null when the asset or the output file failed to open.
                try {
                    if (zipInputStream != null) zipInputStream.close();
                } catch (IOException io) {
                }
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException io) {
                }
            }

            try {
                // Without prebuilt indices, prepare the database once before first use.
                if (!context.getResources().getBoolean(ResourceBools.has_indices)) {
                    // -1 tells onProgressUpdate to swap the preparing dialog for the optimize
                    // spinner.
                    publishProgress(-1);
                    SQLiteDatabase dbf = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
                            SQLiteDatabase.OPEN_READWRITE);
                    try {
                        WordDatabase.getCurrent().onDatabaseReady(dbf, context);
                    } finally {
                        // The handle is closed even if onDatabaseReady throws, before the outer
                        // catch deletes the file.
                        dbf.close();
                    }
                }
                // The version is recorded only after the copy and any preparation succeed, and it
                // is what later checkDatabase calls compare against.
                AppPreferences.getInstance().setInt("db_version_fixed",
                        context.getResources().getInteger(ResourceIntegers.db_version));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (dbFile.exists()) {
                    dbFile.delete();
                }
                return false;
            }
        }

        @Override
        protected void onCancelled() {
            super.cancel(true);
        }
        @Override
        protected String doInBackground(Void... params) {
            // Any exception, including from creating the directory, ends in a null result.
            try {
                File outputPath = context.getExternalFilesDir(null);
                if (!outputPath.exists()) {
                    outputPath.mkdirs();
                }
                // A null result tells onPostExecute that the copy failed.
                if (copyDatabase()) return "installed";
            } catch (Exception e) {
            }
            return null;
        }


        /**
         * On finishing, close the preparing dialog and start the finish task,
         * which opens the home page; after a failed copy, show the install error instead.
         */
        @Override
        protected void onPostExecute(String result) {

            if (context != null) {
                if (preparingDialog != null) {
                    preparingDialog.dismiss();
                }
                // A null result means the copy failed: the optimize dialog is closed and the error
                // dialog replaces it.
                if (result == null) {
                    optimizeDialog.dismiss();
                    showInstallError();
                    return;
                }
                FinishTask finishTask = new FinishTask();
                finishTask.execute();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (values[0] < 0) {
                if (preparingDialog != null) {
                    preparingDialog.dismiss();
                }
                optimizeDialog = ProgressDialog.show(context, "", "Optimizing for first use...", true, false);
            } else {

                // Converts bytes to a whole percentage. For example, 250,000 of 1,000,000 bytes
                // gives (0.25 × 100) = 25.
                int progress = (int) (((float) values[0] / totalBytes) * 100);
                setProgress(progress);
            }
        }

        @Override
        // Completely ignoring updates
        public void update(Observable observable, Object data) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here but not shown; onProgressUpdate later assigns a separate
            // spinner to this field when optimization starts.
            optimizeDialog = new NonCancelableProgressDialog(this, context);
            optimizeDialog.setCancelable(false);
            showPreparingDialog();
        }
    }

    // Closes the dialogs, opens the home page and updates the widgets.
    private class FinishTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Does no background work; its only job is to run onPostExecute on the UI thread after
            // the copy finishes.
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // Both dialogs are dismissed again because either one may still be showing, depending
            // on whether the optimize phase ran.
            if (optimizeDialog != null) {
                optimizeDialog.dismiss();
            }
            if (preparingDialog != null) {
                preparingDialog.dismiss();
            }
            startHomeActivity();
            WidgetProviderRandomWord.sendUpdateBroadcast(context, WidgetProviderRandomWord.class);
            // The common-word widget is refreshed only when WordDatabase.useDefaultSignature is
            // set; otherwise only the random-word widget is.
            if(WordDatabase.useDefaultSignature) {
                WidgetProviderRandomWord.sendUpdateBroadcast(context, WidgetProviderRandomCommonWord.class );
            }
            ((Activity) context).finish();
        }
    }
}
