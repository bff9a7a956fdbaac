/*
 * Stand-in for the analytics service (no server here): every event of the app, whichever
 * analytics class sends it, is written here to the log with its parameters.
 */
package com.bralerix.event.app;

import android.content.Context;
import android.util.Log;

import event.EventBuilder.EventParams;

public final class AnalyticsLogger {
    public static final String tag = "Analytics";

    public static class Params extends EventParams {
    }

    public static void logEvent(String category, String action, String label, EventParams params) {
        String event = label == null || label.isEmpty() ? category + "/" + action : category + "/" + action + "/" + label;
        Log.i(tag, params == null ? event : event + " " + params.bundle);
    }

    public static void logEvent(String category, String action, String label, String value, EventParams params) {
        logEvent(category, action, value == null ? label : label + "/" + value, params);
    }

    public static void reportEvent(Context context, String category, String action, String label) {
        logEvent(category, action, label, null);
    }

    public static void reportEvent(String category, String action, String label, Params params) {
        logEvent(category, action, label, params);
    }
}
