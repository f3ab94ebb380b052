/*
 * Shows a word's definition on the tablet screen and keeps back and forward navigation. setWord,
 * showWord, goBack and goForward all reach loadEntry, which runs a LoadDescriptionTask. That task
 * builds the HTML in the background, then makes a new web view and loads it; the web view's
 * onContentLoaded shows senses and updates the navigation buttons. History lives in a RecentStore,
 * and forward entries live in the static RecentStore.stack. The loading flag makes swipes, word
 * clicks, random picks and back or forward requests return while a task runs. The host must be a
 * HomeActivityTablet, because button state is set through casts to it.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.settings.AppPreferences;
import app.settings.WordKey;
import app.storage.RecentStore;
import app.word.model.HistoryItem;

import com.fenvezo.android.wordweb.activity.HomeActivityTablet;
import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Tablet Definition screen.
 */
public class DescriptionFragment extends BaseFragment {

    private InteractiveWebView webView;
    /**
     * The latest task. Starting a new load cancels it, and onCancelled compares against it to tell
     * a replaced load from the current one.
     */
    private LoadDescriptionTask loadTask = null;
    /**
     * Set in loadEntry, and cleared by onPostExecute or by onCancelled of the current task.
     */
    private boolean loading = false;  // guard against multiple concurrent UI actions
    private RelativeLayout rootLayout;
    private FrameLayout bodyLayout; 
    private HistoryItem currentEntry;      // for restoring from history stack
    private LinearLayout senseLabelLayout;
    private RecentStore history;                // recent words and their indices
    /**
     * Restored in onCreateView and shown again by initViews.
     */
    private String currentWord;         // also saved with the instance state
    /**
     * Written on the background thread by buildDescription, then read on the UI thread after the
     * load.
     */
    private WordKey currentKey;
    private AppPreferences settings;
    private View view;
    
    public boolean descriptionShown = false;
    private ProgressDialog progressDialog = null;
    /**
     * Delivers the delayed message that shows the progress dialog; see ProgressHandler.
     */
    private final Handler progressHandler = new ProgressHandler(this); 

    private String lastWord = null;
    
    private void showEntry(final HistoryItem nextEntry) {
        loadEntry(nextEntry, true);
    }
    
    /**
     * Checks external storage first. currentWord and currentEntry are set before the null check,
     * so a null word still replaces the current entry. Any running task is cancelled so only the
     * newest load finishes.
     */
    private void loadEntry(final HistoryItem nextEntry, final boolean addToHistory) {
        if (!AppUtils.checkExternalStorage(activity)) {
            return;
        }
        descriptionShown = true;
        currentWord = nextEntry.getWord();
        currentEntry = nextEntry;
        if (currentWord == null) {
            Toast.makeText(activity, "Error: unable to find the description.", Toast.LENGTH_SHORT).show();
            return;
        }
        loading = true;
        if (addToHistory) {
            // History keeps the word with its scroll position so going back can restore it.
            history.addRecent(currentEntry.getWord(), currentEntry.getScrollPosition());
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadDescriptionTask();
        loadTask.execute(currentWord);
    }
    
    /**
     * Runs on the background thread. It also sets currentKey, which onContentLoaded and
     * shareDefinition read later.
     */
    private StringBuilder buildDescription(final String word) {
        currentKey = WordKey.ofWord(word);
        return WordDatabase.getCurrent().buildDefinitionHtml(
                currentKey, false, activity);
    }
    
    private void setForwardEnabled(final boolean isEnabled) {
        ((HomeActivityTablet)activity).setNextEnabled(isEnabled);
    }
    
    
    /**
     * Flushes history before loading; onWordClicked flushes and adds the current word itself, so
     * it calls showWordWithoutFlush instead.
     */
    private void showWord(final String word) {
        history.flush();
        showWordWithoutFlush(word);
    }
    
    /**
     * Position 0 means the top of the page. Elsewhere it holds a scroll offset; for example, a
     * word left at scrollY 340 is stored with scroll position 340.
     */
    private void showWordWithoutFlush(final String word) {
        final HistoryItem entry = new HistoryItem();
        entry.setWord(word);
        entry.setScrollPosition(0);
        showEntry(entry);
    }
    
    /**
     * cancel(true) interrupts the task, and get() waits for it to end. get() on a cancelled task
     * throws CancellationException, which is why exceptions are ignored.
     */
    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
            try {
                loadTask.get();
            } catch (Exception ex) { }
        }
        if (webView != null) {
            webView.stopLoading();
        }
    }
    
    /**
     * Inner class, so its callbacks read and change the fragment's current entry, key and loading
     * state.
     */
    private class InteractiveWebView extends DescriptionWebView {
    
        public InteractiveWebView(final WordWebBaseActivity activity) {
            super(activity);
            // rootLayout comes from initViews, and web views are only made after a load finishes,
            // so it is set by then.
            setPronLayout(rootLayout);
        }
        
        @Override
        protected void onContentLoaded() {
            // Nothing to show until a load has set currentEntry.
            if (currentEntry == null) {
                return;
            }
            try {
                webView.showSenseResult(currentEntry, currentKey);
                updateNavigation();
                // createWebView emptied bodyLayout, so the label layout is re-added on top of the
                // new web view. Errors here, such as adding a view that already has a parent, are
                // swallowed.
                bodyLayout.addView(senseLabelLayout);
            } catch (Exception ignored) {
            }
        }
        
        @Override
        protected void onSwipe(final int direction) {
            if (currentKey == null) {
                return;
            }
            // Swipes are ignored during a load. A positive direction goes forward if the stack has
            // entries; a negative one goes back only when history holds more than one word.
            if (loading) {
                return;
            }
            if ((direction > 0) && !RecentStore.stack.isEmpty()) {
                goForward();
            } else if ((direction < 0) && (history.count() > 1)) {
                goBack();
            }
        }

        @Override
        protected void onWordClicked(final String word) {
            if (loading) {
                return;
            }
            history.flush();
            // Saves the current word with its scroll offset before following the clicked word, so
            // going back returns to the same place.
            history.addRecent(currentWord, webView.getScrollY());
            showWordWithoutFlush(word);
        }
    }
    
    private void createWebView() {
        webView = new InteractiveWebView(activity);
        // Alpha 1 of 255 makes the background almost fully transparent.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        getActivity().registerForContextMenu(webView);
        
        // Find the body layout first, in case this is the first call here.
        if (bodyLayout == null) {
            bodyLayout = (FrameLayout) view.findViewById(ResourceIds.description_body_layout);
        }
        // Drops the previous web view and the sense label layout; onContentLoaded adds the labels
        // back.
        bodyLayout.removeAllViews();
        bodyLayout.addView(webView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Static with a weak reference, so a pending delayed message does not keep a destroyed
     * fragment alive. Any message shows the dialog.
     */
    private static class ProgressHandler extends Handler {
        
        WeakReference<DescriptionFragment> ownerRef;

        ProgressHandler(final DescriptionFragment owner) {
            this.ownerRef = new WeakReference<DescriptionFragment>(owner);
        }
        
        @Override
        public void handleMessage(Message msg) {
            final DescriptionFragment owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            try {
                // Errors are swallowed, for example a show after the window is gone.
                owner.showProgress();
            } catch (Exception ignored) {
            }
        }
    }
    
    private void showProgress() {
        // Shows the dialog only if the current task is still running and not cancelled.
        if ((loadTask != null) && !loadTask.isCancelled()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // Clears the dim flag so the page behind stays undimmed.
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.show();
        }
    }
    
    private class LoadDescriptionTask extends AsyncTask<String, Void, Void> {
    
        private StringBuilder html = null;
        private String word;

        /**
         * Clears the shared dialog field so later calls skip a dialog that is already gone.
         */
        private void dismissProgress() {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog and pending message of a load this one replaces go now; its onCancelled
            // comes later and leaves them to this load.
            dismissProgress();
            progressHandler.removeMessages(0);
            html = null;
            if (DescriptionFragment.this != null) {
                // The dialog appears only if the load is still running after 2000 ms;
                // onPostExecute removes the message when it finishes sooner.
                progressHandler.sendEmptyMessageDelayed(0, 2000);
            }
        }

        @Override
        protected Void doInBackground(final String... params) {
            word = params[0];
            this.html = buildDescription(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Cleared before the activity check, so a finished load never leaves navigation
            // blocked.
            loading = false;
            progressHandler.removeMessages(0);
            // activity is null after onDestroy, so no views are touched.
            if (DescriptionFragment.this.activity == null) {
                return;
            }
            dismissProgress();
            if (senseLabelLayout != null) {
                senseLabelLayout.removeAllViews();
            }
            // Each load gets a new web view.
            createWebView();
            webView.setEnabled(true);
            lastWord = word;
            // The assets base URL lets the HTML refer to files in the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/",
                    html.toString(), "text/html", "utf-8", null);
            if (senseLabelLayout != null) {
                webView.setSenseLabels(senseLabelLayout);
            }
            if ((settings != null) && (word != null)) {
                // Stores the word in the preferences as the last definition shown.
                settings.setLastDefinition(word);
            }
        }

        @Override
        protected void onCancelled() {
            // A load replaced by a newer one leaves the flag, message and dialog to that one.
            if (loadTask != this) {
                return;
            }
            progressHandler.removeMessages(0);
            if (DescriptionFragment.this != null) {
                loading = false;
            }
            dismissProgress();
        }
    }
    
    @Override
    protected void initViews() {
        // Views must be found before any load, because onPostExecute and InteractiveWebView use
        // them. A word stored earlier, such as one restored from saved state, is then shown.
        senseLabelLayout = (LinearLayout) view.findViewById(ResourceIds.sense_label_layout);
        rootLayout = (RelativeLayout) view.findViewById(ResourceIds.root_layout);
        bodyLayout = (FrameLayout) view.findViewById(ResourceIds.description_body_layout);
        
        if (currentWord != null) {
            showWord(currentWord);
        }
    }

    /**
     * The same word is skipped unless it is a navigation. Before the views exist the word is only
     * stored, and initViews shows it later. pushRecent goes through showWord, which adds to
     * history. Otherwise history gets the word only when it is not a navigation. For example,
     * setWord("cat", false, true) while showing "cat" reloads it without a history entry.
     */
    public void setWord(final String word, boolean pushRecent, boolean isNavigated) {
        if ((currentWord != null) && currentWord.equals(word) && !isNavigated) {
            return;
        }
        if ((bodyLayout != null) && pushRecent) {
            showWord(word);
            
        } else {
            if (bodyLayout == null) {
                currentWord = word;
            } else {
                currentEntry = new HistoryItem();
                currentEntry.setWord(word);
                currentEntry.setScrollPosition(0);
                loadEntry(currentEntry, !isNavigated);
            }
        }
    }

    public void showRandomWord(final boolean biased) {
        if (loading) {
            return;
        }
        // biased is passed straight to the database's random pick; an empty result shows a toast
        // instead.
        final String word = WordDatabase.getCurrent().getRandomWord(biased);
        if (!TextUtils.isEmpty(word)) {
            showWord(word);
        } else {
            Toast.makeText(activity, "Random word not found", Toast.LENGTH_SHORT).show();
        }
    }

    public void showBookmarkWord() {
        if (loading) {
            return;
        }
        final String word = activity.getBookmarkStore().random();
        // A blank or whitespace-only result counts as no bookmark.
        if ((word == null) || word.trim().equals("")) {
            Toast.makeText(activity, "No bookmarks yet!", Toast.LENGTH_SHORT).show();
        } else {
            showWord(word);
        }
    }

    /**
     * Does nothing before the first load has created a web view.
     */
    public void shareDefinition(boolean toClipboard) {
        if (webView != null) {
            webView.readInnerText(activity, currentKey, toClipboard);
        }
    }

    public String getCurrentWord() {
        return currentWord;
    }
    
    /**
     * Pops the next entry from the shared static stack and shows it at its saved position. Forward
     * is disabled once the stack is empty.
     */
    public void goForward() {
        if (loading) {
            return;
        }
        // The stack is static, so all instances share it.
        HistoryItem nextEntry = RecentStore.stack.isEmpty() ? 
                null : RecentStore.stack.pop();
        boolean forwardEnabled = true;
        if (nextEntry == null) {
            forwardEnabled = false;
        } else {
            showEntry(nextEntry);
            if (RecentStore.stack.isEmpty()) {
                forwardEnabled = false;
            }
        }
        // Forward stays on only if more entries remain; for example, a stack of one entry is
        // popped, shown, and forward is turned off.
        setForwardEnabled(forwardEnabled);
    }

    /**
     * Pushes the current word and its scroll offset onto the forward stack, then loads history entry
     * 1. For example, with entries [A, B], B is loaded at B's stored position and the current word is
     * removed from history.
     */
    public void goBack() {
        if (loading) {
            return;
        }
        String previousWord = null;
        int previousPosition = 0;
        // The current word is pushed only when an entry is on screen, so going forward can return
        // to it.
        if ((currentEntry != null) && (!TextUtils.isEmpty(currentWord))) {
            final HistoryItem item = new HistoryItem();
            item.setWord(currentWord);
            item.setScrollPosition(webView.getScrollY());
            RecentStore.stack.push(item);
        }
        final HistoryItem previousEntry = new HistoryItem();
        List<HistoryItem> entries = history.queryAll();
        if ((entries != null) && (entries.size() > 1)) {
            previousWord = entries.get(1).getWord();
            previousPosition = entries.get(1).getScrollPosition();
            previousEntry.setWord(previousWord);
            previousEntry.setScrollPosition(previousPosition);
        }
        // With fewer than two history entries there is nothing to go back to.
        if (previousWord == null) {
            setBackEnabled(false);
        } else {
            // The current word is removed and the earlier entry loads without being added again,
            // so history shrinks by one.
            history.removeRecent(currentWord);
            loadEntry(previousEntry, false);
            setForwardEnabled(!RecentStore.stack.isEmpty());
        }
    }
    
    /**
     * Back needs at least two history entries, and forward needs a non-empty stack.
     */
    public void updateNavigation() {
        setBackEnabled(history.count() > 1);
        setForwardEnabled(!RecentStore.stack.isEmpty());
        // Also passes currentWord to the activity's lookupWithPermission after each loaded page.
        activity.lookupWithPermission(currentWord);
    }
    
    private void setBackEnabled(final boolean isEnabled) {
        ((HomeActivityTablet)activity).setPreviousEnabled(isEnabled);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        settings = AppPreferences.getInstance();
        // A new RecentStore is made on each view creation, and onDestroy flushes it.
        history = new RecentStore(activity);
        view = inflater.inflate(ResourceLayouts.tablet_description_fragment, container, false);
        if (savedInstanceState != null) {
            // Restores the word saved by onSaveInstanceState; initViews then shows it.
            currentWord = savedInstanceState.getString("currentWord");
        }
        return view;
    }
    
    @Override
    public void onDestroy() {
        // The load is cancelled and awaited before history is flushed and fields are cleared, so
        // the task cannot finish against cleared state.
        cancelLoad();
        history.flush();
        webView = null;
        senseLabelLayout = null;
        bodyLayout = null;
        history = null;
        currentWord = null;
        currentKey = null;
        settings = null;
        currentEntry = null;
        activity = null;
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        // Stops any page load in the web view while the fragment is paused.
        if (webView != null) {
            webView.stopLoading();
        }
        super.onPause();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView when the fragment is recreated.
        outState.putString("currentWord", currentWord);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Same button rules as updateNavigation: back needs two or more history entries, and
        // forward needs stack entries.
        if (history.count() <= 1) {
            setBackEnabled(false);
        } else {
            setBackEnabled(true);
        }
        if (RecentStore.stack.isEmpty()) {
            setForwardEnabled(false);
        } else {
            setForwardEnabled(true);
        }
    }
}
