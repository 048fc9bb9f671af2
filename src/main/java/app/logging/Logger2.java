package app.logging;

import android.util.Log;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.Locale;

public class Logger2 {
    public final String prefix;
    public final String tag;
    public final int logLevel;

    public Logger2(String str, String... strArr) {
        String prefixString;
        if (strArr.length == 0) {
            prefixString = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            for (String s : strArr) {
                if (builder.length() > 1) {
                    builder.append(",");
                }
                builder.append(s);
            }
            prefixString = builder.append("] ").toString();
        }
        this.prefix = prefixString;
        this.tag = str;

        new GmsLogger(str);
        // lowest level that is loggable for the tag, 8 when none is
        for (int i = 2; i <= 7; i++) {
            if (Log.isLoggable(this.tag, i)) {
                logLevel = i;
                return;
            }
        }
        logLevel = 8;
    }

    public final void logDebug(String str, Object... objArr) {
        if (logLevel > 3) {
            return;
        }
        if (objArr.length > 0) {
            str = String.format(Locale.US, str, objArr);
        }
        Log.d(tag, prefix.concat(str));
    }

    public String getTag() {
        return tag;
    }
}
