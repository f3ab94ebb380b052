/*
 * Drives a home-screen widget that shows one random word, and subclasses change only the action,
 * layout and common-only flag. onEnabled schedules a daily alarm that broadcasts getUpdateAction
 * to this class. onReceive turns that action into a standard widget update through
 * sendUpdateBroadcast, and onUpdate then fills every widget with a word and a click intent.
 * onDisabled cancels the alarm by rebuilding an equal PendingIntent.
 */
package com.fenvezo.android.wordweb.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;

import com.fenvezo.android.wordweb.activity.HomeActivityBase;
import com.fenvezo.android.wordweb.activity.SplashActivity;
import com.fenvezo.android.wordweb.db.WordDatabase;

import java.util.Calendar;

/**
 * Widget provider for a random word selected from the database.
 */
public class WidgetProviderRandomWord extends AppWidgetProvider {

    /**
     * Sends a broadcast to all widgets to update..
     */
    public static void sendUpdateBroadcast(@NonNull Context context, Class widget) {
        // The broadcast targets one provider class and goes out only when widgets of that class
        // exist, carrying all their ids.
        Intent intent = new Intent(context, widget);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), widget));
        if ((ids != null) && (ids.length > 0)) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    protected String getUpdateAction() {
        return "ACTION_AUTO_UPDATE_RANDOM";
    }

    protected int getLayoutId() {
        return ResourceLayouts.widget_random_word;
    }

    protected boolean isCommonOnly() {
    	return false;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // The action, component and request code 0 must match onEnabled's intent so that cancel
        // finds the same alarm.
        Intent intent = new Intent(getUpdateAction());
        intent.setComponent(new ComponentName(context, getClass()));
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
    }

    /**
     * Enable updates after the first widget is installed.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Intent intent = new Intent(getUpdateAction());
        intent.setComponent(new ComponentName(context, getClass()));
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);

        // update only widget daily at midnight
        Calendar midnight = Calendar.getInstance();
        // Today's midnight plus one millisecond is already past when this runs. The alarm then
        // repeats every INTERVAL_DAY, and RTC does not wake the device.
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 1);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);

        // refresh the widgets now
        sendUpdateBroadcast(context, getClass());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The superclass handles the standard widget broadcasts, and only this class's own alarm
        // action causes a fresh update broadcast.
        if (getUpdateAction().equals(intent.getAction())) {
            sendUpdateBroadcast(context, getClass());
        }
    }

    /**
     * Updates the information displayed by the widget.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final ComponentName provider = new ComponentName(context, getClass());
        // All ids registered for this class are updated, not just appWidgetIds, while the
        // common-word subclass has its own component and stays separate.
        for (int widgetId : appWidgetManager.getAppWidgetIds(provider)) {
            RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());

            // populate the widgets' various views
            String word = "";
            try {
                // Any failure is logged and the loop continues. The word then stays empty, so the
                // layout keeps its default text and no query extra is added.
                HomeActivityBase.initializeApplication(context);
                word = WordDatabase.getCurrent().getRandomWord(isCommonOnly());
                if (!TextUtils.isEmpty(word)) {
                	views.setTextViewText(ResourceIds.widget_content_text, word);
                }
            } catch (Exception e) {
                Log.e("Widget update", String.valueOf(e));
            }

            // destination intent
            appWidgetManager.updateAppWidget(widgetId, views);
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // These flags reuse an existing SplashActivity above the launcher stack instead of
            // stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!TextUtils.isEmpty(word)) {
            	intent.putExtra(SearchManager.QUERY, word);
            }

            // The widget id, unique across both widget types, gives each widget its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras with the latest word.
            PendingIntent pending = PendingIntent.getActivity(context, widgetId, 
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(ResourceIds.widget_container, pending);

            // show changes
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

}
