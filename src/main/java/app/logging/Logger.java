/*
 * A tag-bound debug logger. The constructor joins optional prefixes into a bracketed label and
 * records the lowest level Android reports as loggable for the tag. logDebug then prints only when
 * that level admits DEBUG.
 */
package app.logging;

import android.util.Log;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.Locale;

public class Logger {
    public final String prefix;
    public final String tag;
    public final int logLevel;

    public Logger(String tag, String... prefixes) {
        String prefixString;
        if (prefixes.length == 0) {
            prefixString = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            for (String part : prefixes) {
                // A comma is added only after the opening bracket, e.g. ("net", "io") gives
                // "[net,io] ".
                if (builder.length() > 1) {
                    builder.append(",");
                }
                builder.append(part);
            }
            prefixString = builder.append("] ").toString();
        }
        this.prefix = prefixString;
        this.tag = tag;

        new GmsLogger(tag);
        // lowest level that is loggable for the tag, 8 when none is
        for (int i = Log.VERBOSE; i <= Log.ASSERT; i++) {
            if (Log.isLoggable(this.tag, i)) {
                logLevel = i;
                return;
            }
        }
        logLevel = 8;
    }

    public final void logDebug(String message, Object... args) {
        // A logLevel of 4 or more, including the 8 kept when nothing is loggable, drops debug
        // messages before any formatting.
        if (logLevel > Log.DEBUG) {
            return;
        }
        if (args.length > 0) {
            // Formatting runs only when arguments are given, so a bare message containing % prints
            // as is.
            message = String.format(Locale.US, message, args);
        }
        Log.d(tag, prefix.concat(message));
    }

    public String getTag() {
        return tag;
    }
}
