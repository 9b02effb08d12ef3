/*
 * Routes every log call to Android's log under one tag, and the many public methods differ only in
 * priority and in whether the message also goes to Crashlytics. The verbose, debug and info groups
 * call write, which prints the text. For a Throwable message, write prints the stack trace and
 * records the Throwable in Crashlytics. The warning and error groups, plus breadcrumb, call send,
 * which also adds the formatted text to the Crashlytics log.
 */
package jp.seltarel.zenterex.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

public class LogUtil {
    private static final String TAG = "Zenterex";

    /**
     * Builds the line. A message containing % is used as a format string for the args under
     * Locale.US; otherwise the args are appended separated by spaces. text("count", 3, "x") gives
     * "count 3 x", text("count %d", 3) gives "count 3", and a null message becomes "null".
     */
    private static String text(Object message, Object... args) {
        String text = String.valueOf(message);
        // A Java caller can pass a null array explicitly, so the null check sits alongside the
        // empty one.
        if (args == null || args.length == 0) {
            return text;
        }
        if (text.contains("%")) {
            return String.format(Locale.US, text, args);
        }
        StringBuilder sb = new StringBuilder(text);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    private static void write(int priority, Object message, Object... args) {
        // A Throwable message is recorded even from verbose and debug calls, and its args are
        // ignored. A Throwable passed only among the args is appended as text and never recorded.
        if (message instanceof Throwable) {
            Throwable t = (Throwable) message;
            Log.println(priority, TAG, Log.getStackTraceString(t));
            FirebaseCrashlytics.getInstance().recordException(t);
            return;
        }
        Log.println(priority, TAG, text(message, args));
    }

    private static void send(int priority, Object message, Object... args) {
        write(priority, message, args);
        // write has already recorded a Throwable, so only plain text is added to the Crashlytics
        // log here, once per call.
        if (!(message instanceof Throwable)) {
            FirebaseCrashlytics.getInstance().log(text(message, args));
        }
    }

    /**
     * Verbose aliases. They reach the Android log only, unless the message is a Throwable.
     */
    public static void v(Object message, Object... args) { write(Log.VERBOSE, message, args); }
    public static void verbose(Object message, Object... args) { write(Log.VERBOSE, message, args); }
    public static void logVerbose(Object message, Object... args) { write(Log.VERBOSE, message, args); }
    public static void trace(Object message, Object... args) { write(Log.VERBOSE, message, args); }

    /**
     * Every method in this group writes at DEBUG priority through write.
     */
    public static void a(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void d(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void m(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void p(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void z(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void E(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void log(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void print(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void hdLog(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void debug(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void debugFormat(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void logDebug(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void logDebugWithTag(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void logFormat(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void logFormatted(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void logMessage(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void logPostDelayed(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void printStackTrace(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void printException(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void printThrowable(Object message, Object... args) { write(Log.DEBUG, message, args); }

    /**
     * Info aliases go through write. breadcrumb is the only one at this priority that also reaches
     * the Crashlytics log.
     */
    public static void i(Object message, Object... args) { write(Log.INFO, message, args); }
    public static void info(Object message, Object... args) { write(Log.INFO, message, args); }
    public static void logInfo(Object message, Object... args) { write(Log.INFO, message, args); }
    public static void logEvent(Object message, Object... args) { write(Log.INFO, message, args); }
    public static void breadcrumb(Object message, Object... args) { send(Log.INFO, message, args); }

    /**
     * Warning aliases go through send, so their text is kept in the Crashlytics log.
     */
    public static void warn(Object message, Object... args) { send(Log.WARN, message, args); }
    public static void warning(Object message, Object... args) { send(Log.WARN, message, args); }
    public static void logWarn(Object message, Object... args) { send(Log.WARN, message, args); }
    public static void logWarning(Object message, Object... args) { send(Log.WARN, message, args); }

    /**
     * Error aliases. A Throwable message is printed with its stack trace and recorded as a
     * non-fatal exception. Any other message is printed and added to the Crashlytics log.
     */
    public static void e(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void error(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void logError(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void failure(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void exception(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void logException(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void logThrowable(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void logVolleyError(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void recordException(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void reportException(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void report(Object message, Object... args) { send(Log.ERROR, message, args); }
    public static void reportError(Object message, Object... args) { send(Log.ERROR, message, args); }
}
