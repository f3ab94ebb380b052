/*
 * Gives each search widget a click that launches SplashActivity with ACTION_SEARCH. Every id
 * registered for this provider is updated, not only the ids passed in.
 */
package com.fenvezo.android.wordweb.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;

import com.fenvezo.android.wordweb.activity.SplashActivity;

/**
 * Widget provider for single-click search.
 */
public class WidgetProviderSearch extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final ComponentName provider = new ComponentName(context, WidgetProviderSearch.class);
        for (int widgetId : appWidgetManager.getAppWidgetIds(provider)) {
            RemoteViews views = new RemoteViews(context.getPackageName(), ResourceLayouts.widget_search);

            // destination intent
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setAction(Intent.ACTION_SEARCH);
            // Request code 0 and identical intents mean that all search widgets share a single
            // PendingIntent.
            PendingIntent pending = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(ResourceIds.widget_container, pending);
            appWidgetManager.updateAppWidget(widgetId, views);
        }

    }

}
