package com.dradarel.mahali.app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The home-screen widget: every update is handed to AppWidgetIntentService, which draws the next
 * event and the weather into all placed widgets.
 */
public class AppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppWidgetIntentService.startActionUpdateWidget(context);
    }
}
