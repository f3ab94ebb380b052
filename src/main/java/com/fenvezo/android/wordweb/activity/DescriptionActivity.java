/*
 * Shows one word's definition in a web view, with back and forward arrows and swipes to move
 * between viewed words. showHistoryItem records the word in the RecentStore list, cancels any
 * running LoadDescriptionTask and starts a new one. That task builds the definition HTML off the
 * main thread, then swaps a fresh EmbeddedDescriptionView into bodyLayout and loads the HTML into
 * it. When the page finishes loading, onContentLoaded fills in the senses, heading and arrow
 * state. Back history is the RecentStore list and forward history is the static RecentStore.stack.
 * isLoading blocks navigation while a lookup runs.
 */
package com.fenvezo.android.wordweb.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvezo.android.wordweb.activity.fragment.DescriptionWebView;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.util.AppUtils;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import app.settings.AppPreferences;
import app.settings.DictionaryOptions;
import app.settings.WordKey;
import app.storage.RecentStore;
import app.word.model.HistoryItem;

import java.util.List;

public class DescriptionActivity extends WordWebBaseActivity {

  /**
   * Word shown or being loaded; showHistoryItem sets it before the lookup starts, and
   * onSaveInstanceState saves it as "wordText".
   */
  private String currentWord;
  /**
   * Set by lookUpWord on the background thread; swipe handling, sense display and
   * copy-to-clipboard read it.
   */
  public WordKey currentEntry;
  /**
   * Recent-word list that drives back navigation; a count above 1 means there is a word to go back
   * to.
   */
  private RecentStore historyManager;
  /**
   * onPostExecute replaces this with a new instance through resetWebView, so a reference kept
   * across lookups points at a view no longer on screen.
   */
  private EmbeddedDescriptionView webView;
  private ImageButton forwardArrowButton;
  private ImageButton backArrowButton;
  private TextView headingText;
  private LinearLayout senseLabelLayout;
  private LinearLayout homeLayout;
  private FrameLayout bodyLayout;
  /**
   * True from showHistoryItem until the current task's onPostExecute or onCancelled; navigation
   * and random-word actions return early while it is set.
   */
  private boolean isLoading = false;
  private AppPreferences settings;
  /**
   * Latest lookup; onCancelled compares against it to tell a replaced task from the current one.
   */
  private LoadDescriptionTask loadTask = null;
  
  /**
   * Word and scroll offset of the page on screen; onDestroy nulls it so late page callbacks do
   * nothing.
   */
  private HistoryItem  currentHistoryItem;
  /**
   * Created by onMessage only when a lookup outlasts the delay.
   */
  private ProgressDialog progressDialog = null;
  /**
   * Carries message 0, which LoadDescriptionTask posts delayed and removes once it ends.
   */
  private final Handler handler = new WeakMessageHandler(this);

  private String lastLoadedWord = null;
  
  /**
   * Disabled arrows are dimmed to alpha 0.1 and enabled ones shown at 0.6, besides toggling
   * clicks.
   */
  private void setButtonEnabled(ImageButton button, boolean enabled) {
    button.setAlpha((float)(enabled ? 0.6 : 0.1));
    button.setEnabled(enabled);
  }

  /**
   * Web view bound to this activity's state; its callbacks react to page load, swipes and link
   * taps.
   */
  private class EmbeddedDescriptionView extends DescriptionWebView {
    
    public EmbeddedDescriptionView(WordWebBaseActivity activity) {
      super(activity);
      setPronLayout(homeLayout);
    }

    @Override
    protected void onContentLoaded() {
      
      if (currentHistoryItem == null)
        return;
      
      webView.showSenseResult(currentHistoryItem, currentEntry);

      updateNavigationButtons();
      
      if (senseLabelLayout.getParent() == null) {
        bodyLayout.addView(senseLabelLayout);
      }
      
      headingText.setText(currentHistoryItem.getWord());
    }

    /**
     * A positive dir moves forward only if the forward stack has items; a negative dir moves back
     * only if more than one recent word exists. With dir -1 and a count of 1, nothing happens.
     * Swipes are ignored before the first lookup sets currentEntry.
     */
    @Override
    protected void onSwipe(int dir) {
      
      if ((currentEntry == null) || isLoading)
        return;
      
      if (dir > 0 && !RecentStore.stack.isEmpty()) {
        goForwardInHistory();
        
      } else if (dir < 0 && historyManager.count() > 1) {
        goBackInHistory();
      }
    }
    
    @Override
    protected void onWordClicked(String word) {
      
      if (isLoading)
        return;
      
      // Records the word being left, with its scroll offset, before following the
      // link.
      historyManager.flush();
      historyManager.addRecent(currentWord, webView.getScrollY());
      
      // The linked word opens at scroll offset 0.
      showWordFromText(word);
    }

  }
  
  /**
   * Shows the item and also records it in the recent list.
   */
  private void showHistoryItem(HistoryItem item) {
    showHistoryItem(item, true);
  }
  
  /**
   * Entry point for every displayed word. If the storage check fails, nothing changes and
   * isLoading stays false.
   */
  private void showHistoryItem(HistoryItem item, boolean addToHistory) {
    
    if (!AppUtils.checkExternalStorage(this))
      return;

    isLoading = true;
    currentWord = item.getWord();
    currentHistoryItem = item; 
    
    // A null word cannot be looked up, so the screen closes with a toast.
    if (currentWord == null) {
      Toast.makeText(getApplicationContext(), "Error: unable to find the description.", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    // Back navigation passes false because its target is already in the recent list.
    if (addToHistory)
      historyManager.addRecent(currentHistoryItem.getWord(), currentHistoryItem.getScrollPosition());

    // Cancelling the older task keeps its result from being rendered over the new word.
    if (loadTask != null)
    {
      loadTask.cancel(true);
    }
    
    // The field is reassigned before the cancelled task's onCancelled runs on the main thread,
    // which is how that callback sees that it was replaced.
    loadTask = new LoadDescriptionTask();
    loadTask.execute(currentWord);
  }

  /**
   * Builds definition HTML in doInBackground and renders it on the main thread in onPostExecute.
   */
  private class LoadDescriptionTask extends AsyncTask<String, Void, Void> {

    StringBuilder result = null;
        
    String word;
      
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The spinner and pending message of a lookup this one replaces go now; its onCancelled
      // comes later and leaves them to this lookup.
      dismissProgressDialog();
      handler.removeMessages(0);
      result = null;
      if (DescriptionActivity.this != null) {
        // The spinner is only wanted for slow lookups: a lookup finishing in 500 ms removes
        // message 0 before its 2000 ms delay ends, so no dialog appears.
        handler.sendEmptyMessageDelayed(0, 2000);
      }
    } 
    
    @Override
    protected Void doInBackground(String... params) {
      word = params[0];
      // lookUpWord also sets currentEntry as a side effect, on this background thread.
      result = lookUpWord(params[0]);
      return null;
    }

    @Override 
    protected void onPostExecute(Void v) { 
      // Cleared first so navigation is possible again as soon as the result is shown.
      isLoading = false;
      handler.removeMessages(0);

      if (DescriptionActivity.this != null) {
        
        dismissProgressDialog();

        // Every result gets a brand-new view, leaving bodyLayout holding only that view until
        // onContentLoaded re-adds the label strip.
        resetWebView();
        webView.setEnabled(true);

        homeLayout.invalidate();

        String html = result.toString();

        webView.loadDataWithBaseURL("file:///android_asset/", html,
            "text/html", "utf-8", null);
        webView.invalidate();
        
        lastLoadedWord = word;
        
        // Old labels are removed before the new view is given the strip.
        senseLabelLayout.removeAllViews();

        if (senseLabelLayout != null) {
          webView.setSenseLabels(senseLabelLayout);
        }

        if ((settings != null) && (word != null)) {
          // Stores the word as the last definition viewed in the preferences.
          settings.setLastDefinition(word);
        }    
      }
    } 
    
    @Override 
    protected void onCancelled() {
      
      // A lookup replaced by a newer one leaves the flag, message and spinner to that one.
      if (loadTask != this)
        return;
      
      handler.removeMessages(0);
      
      if (DescriptionActivity.this!= null) {
        isLoading = false;
      }
      
      dismissProgressDialog();
    } 
    
    /**
     * Any exception from dismiss is swallowed; in that case the field keeps its old dialog.
     */
    private void dismissProgressDialog() {
      if (progressDialog !=  null) {
        try {
          progressDialog.dismiss();
          progressDialog = null;
        }
        catch (Exception ignored) {}
      }
    }
  }

  /**
   * Shows a non-cancelable, undimmed spinner, but only while the current task has not been
   * cancelled; any exception while building or showing it leaves no dialog.
   */
  @Override
  protected void onMessage(Message msg) {
    
    try {
      if (loadTask != null && !loadTask.isCancelled())
      {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.show();
      }
    }
    catch (Exception ignored) {}
    
  }

  /**
   * Runs on the background thread: it derives currentEntry from the word, then asks the current
   * WordDatabase for the HTML.
   */
  private StringBuilder lookUpWord(String word) {

    currentEntry = WordKey.ofWord(word);

    return WordDatabase.getCurrent().buildDefinitionHtml(currentEntry, false, this);
  }

  /**
   * An empty or null random word only shows a toast; the page stays as it is.
   */
  private void showRandomWord(boolean common) {
    
    if (isLoading) 
      return;

    String randomWord = WordDatabase.getCurrent().getRandomWord(common);
    
    if (TextUtils.isEmpty(randomWord)) {
      Toast.makeText(getApplicationContext(), "Random word not found", Toast.LENGTH_SHORT).show();
      return;
    }

    showWord(randomWord);
  }

  /**
   * Flushes the recent list, then starts a fresh lookup at scroll offset 0.
   */
  private void showWord(String word) {
    historyManager.flush();
    showWordFromText(word);
  }

  private void showWordFromText(String word) {

    HistoryItem history = new HistoryItem();

    history.setWord(word);
    history.setScrollPosition(0);
    showHistoryItem(history);
  }

  /**
   * Cancels the task and waits for it through get(); the exception get() throws for a cancelled
   * task is swallowed. Then any page load in progress is stopped.
   */
  private void cancelLoading() {
    
    if (loadTask != null) {
      loadTask.cancel(true);
      try {
          loadTask.get();
      } catch (Exception ignored) {
      }
    }
    
    if (webView != null)
      webView.stopLoading();
  }

  /**
   * Same flow as showRandomWord, drawing the word from the bookmark store instead.
   */
  private void showRandomBookmark() {
    
    if (isLoading) 
      return;

    String word = getBookmarkStore().random();
    
    if (TextUtils.isEmpty(word)) {
      Toast.makeText(this, "No bookmarks yet!", Toast.LENGTH_SHORT).show();
      return;
    }

    showWord(word);
  }

  /**
   * Pops the next word from the static forward stack. showHistoryItem with true adds it back to
   * the recent list, and the forward arrow stays enabled only while the stack still has items.
   */
  final void goForwardInHistory() {
    
    if (isLoading) 
      return;

    HistoryItem history = null;

    if (!RecentStore.stack.isEmpty())
       history = RecentStore.stack.pop();

    if (history == null) {
      
      setButtonEnabled(forwardArrowButton, false);
      
    } else {
      
      showHistoryItem(history);
      setButtonEnabled(forwardArrowButton, !RecentStore.stack.isEmpty());
    }
  }

  /**
   * Pushes the current word with its live scroll offset onto the forward stack, so going forward
   * later returns to the same spot. Then it shows the second entry of queryAll. For example, with
   * currentWord cat and queryAll returning [cat, dog], dog opens at its saved offset, cat is
   * removed from the recent list, and cat waits on the forward stack.
   */
  final void goBackInHistory() {
    
    if (isLoading) 
      return;

    if (currentHistoryItem != null) {
      final HistoryItem   next = new HistoryItem();
      next.setWord(currentHistoryItem.getWord());
      next.setScrollPosition(webView.getScrollY());
      RecentStore.stack.push(next);
    }

    HistoryItem history = null;

    String itemText = null;

    history = new HistoryItem();
    List<HistoryItem> allDefs = historyManager.queryAll();

    if (allDefs != null) {
       if (allDefs.size() > 1) {
        itemText = allDefs.get(1).getWord();
        int scrollPos = allDefs.get(1).getScrollPosition();
        history.setWord(itemText);
        history.setScrollPosition(scrollPos);
      } 
    } 

    if (itemText == null) {
      
      setButtonEnabled(backArrowButton, false);
      
    } else {

      historyManager.removeRecent(currentWord);
      // false because the target is already in the recent list.
      showHistoryItem(history, false);

      setButtonEnabled(forwardArrowButton, !RecentStore.stack.isEmpty());
    }
  }

  private void resetWebView() {

    webView = new EmbeddedDescriptionView(this);

    webView.setBackgroundColor(Color.argb(1, 0, 0, 0));

    bodyLayout.removeAllViews();
    bodyLayout.addView(webView, new WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
  }

  /**
   * Cancels the lookup and opens HomeActivity on tab 0, passing the current word and scroll offset
   * when available. CLEAR_TOP with SINGLE_TOP reuses an existing home instance rather than
   * stacking a new one. This screen then finishes.
   */
  final void openHome() {
    
    cancelLoading();

    Intent intent = new Intent(this, HomeActivity.class);
    intent.putExtra("tab_selected", 0);

    if ((currentHistoryItem != null) && (webView != null)) {
      intent.putExtra("last_def", currentHistoryItem.getWord());
      intent.putExtra("last_def_pos", webView.getScrollY());
    }
    
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);

    startActivity(intent);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    
    HomeActivityBase.initializeApplication(this);
    
    super.onCreate(savedInstanceState);
    
    setContentView(ResourceLayouts.screen_description);
    
    setTitleRes(0);
    actionBar.setDisplayShowTitleEnabled(false);

    backArrowButton = (ImageButton)findViewById(ResourceIds.description_back_arrow);
    forwardArrowButton = (ImageButton)findViewById(ResourceIds.description_forward_arrow);
    headingText = (TextView) findViewById(ResourceIds.description_heading_text);
    headingText.setOnClickListener(new DescriptionHomeClickListener(this));
    senseLabelLayout = (LinearLayout) findViewById(ResourceIds.sense_label_layout);
    homeLayout = (LinearLayout) findViewById(ResourceIds.description_home);
    bodyLayout = (FrameLayout) findViewById(ResourceIds.description_body_layout);
    settings = AppPreferences.getInstance();

    // On recreation the saved state stands in for the launch extras.
    final Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent()
        .getExtras();
    
    int startScrollPos = 0;
    
    // Only a fresh launch honours "scroll_pos"; a recreated screen starts at offset 0.
    if (savedInstanceState == null)
      startScrollPos = extras.getInt("scroll_pos", 0);
    

    currentWord = null;
    
    if (savedInstanceState != null)
    {
      currentWord = getClipboardWord();
    }
    else if (extras.getBoolean("fromXref", false))
    {
      getClipboardWord();
    }
    
    // Falls back to "wordText", the key onSaveInstanceState writes.
    if (currentWord == null)
      currentWord = extras.getString("wordText");
    
    currentHistoryItem = new HistoryItem();
    currentHistoryItem.setWord(currentWord);
    currentHistoryItem.setScrollPosition(startScrollPos);

    
    // Must exist before showHistoryItem below and before onStart's updateNavigationButtons,
    // because both use it.
    historyManager = new RecentStore(this);

    initDrawer();
    drawerToggle.setDrawerIndicatorEnabled(false);
    
    loadReferences(false);
    
    setAdjustResize();

    backArrowButton.setOnClickListener(new DescriptionBackClickListener(this));
    forwardArrowButton.setOnClickListener(new DescriptionForwardClickListener(this));

    // First lookup; it also records the starting word in the recent list.
    showHistoryItem(currentHistoryItem);
  }
  
  @Override
  protected String getSearchWord() {
    return currentWord;
  }
  

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1 re-checks the theme and redisplays the word without recording it again; code
    // 4 reloads the references.
    if (requestCode == 1) {
      restartIfThemeChanged();
      // After a theme change this screen is finishing, and its restarted copy shows the word.
      if (!isFinishing())
        showHistoryItem(currentHistoryItem, false);
    }
    else if (4 == requestCode) {
      loadReferences(true);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate( ResourceMenus.description_menu, menu);
    
    menu.findItem(ResourceIds.random_common_word_menu).setVisible(WordDatabase.useDefaultSignature);
    menu.findItem(ResourceIds.menu_item_copy_to_clipboard).setVisible(android.os.Build.VERSION.SDK_INT >= 19);
    if (WordDatabase.useDefaultSignature && !WordDatabase.useExpansion)
      menu.findItem(ResourceIds.menu_get_wordweb_audio).setVisible(true);
    
    
    // Kept so later star changes can update the icon; if the word is already starred, the icon is
    // updated now.
    starMenuItem = menu.findItem(ResourceIds.add_to_bookmark_menu);
    if (starred)
      updateStarIcon();

    return true;
  }
  
  /**
   * Stops any page load and, when the clipboard option is on, reads the clipboard before pausing.
   */
  @Override
  protected void onPause() {

    if ((webView != null)) {
      webView.stopLoading();
    }

    if (DictionaryOptions.useClipboard)
      getClipboardWord(); 

    super.onPause();
  }

  /**
   * If getClipboardWord returns a word on return to this screen, that word replaces the page as a
   * new lookup.
   */
  @Override
  protected void onRestart() {
    
    super.onRestart();
    String copied = getClipboardWord();
    if (copied != null)
      showWordFromText(copied);
  }

  /**
   * The lookup is cancelled before teardown and the recent list is flushed after super.onDestroy.
   * Nulling currentHistoryItem makes a late onContentLoaded return early.
   */
  @Override
  protected void onDestroy() {
    
    cancelLoading();

    super.onDestroy();
    
    historyManager.flush();
    
    backArrowButton = null;
    forwardArrowButton = null;
    webView = null;
    headingText = null;
    senseLabelLayout = null;
    bodyLayout = null;
    historyManager = null;
    currentWord = null;
    currentEntry = null;
    settings = null;
    currentHistoryItem = null;
  }

  /**
   * Back is enabled when there is more than one recent word, and forward when the static stack has
   * items.
   */
  private void updateNavigationButtons() {
    setButtonEnabled(backArrowButton, historyManager.count() > 1);
    setButtonEnabled(forwardArrowButton, !RecentStore.stack.isEmpty());
    lookupWithPermission(currentWord);
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // The forward stack is static and shared by every instance, so the arrow state is refreshed
    // whenever the screen becomes visible.
    updateNavigationButtons();
    setAdjustResize();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Only the word is saved, not the scroll offset.
    savedInstanceState.putString("wordText", currentWord);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // With no web view, the copy item falls through to handleMenuItem. Every branch returns true.
    if (item.getItemId() == ResourceIds.menu_item_copy_to_clipboard) {
      if (webView != null) {
        webView.readInnerText(this, currentEntry, true);
        return true;
      }
    }
    
    if (item.getItemId() == ResourceIds.add_to_bookmark_menu){
      
      // addIfAbsent's result decides the star state.
      boolean star = getBookmarkStore().addIfAbsent(getSearchWord(), true);
      setStarred(star);
    } 
    else if (item.getItemId() == ResourceIds.random_word_menu){
      showRandomWord(false);
    } 
    else if (item.getItemId() ==  ResourceIds.random_common_word_menu){
      showRandomWord(true);
    } 
    else if (item.getItemId() == ResourceIds.random_bookmark_menu){
      showRandomBookmark();
    } 
    else if (item.getItemId() == ResourceIds.action_search){
      openHome();
    } 
    else {
      handleMenuItem(item);
    }

    return true;
  }

  @Override
  public boolean onSearchRequested() {
    openHome();
    // Returning false reports that no system search was started; the home screen handles search
    // instead.
    return false;
  }

  @Override
  public void onBackPressed() {
    // Skips super: the lookup is cancelled, exiting is cleared, and the screen finishes.
    cancelLoading();
    exiting = false;
    finish();
    return;
  }
  
}
