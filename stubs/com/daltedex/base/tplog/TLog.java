// Stand-in for the maker's logging library TLog: formats the message and writes it to android.util.Log.
package com.daltedex.base.tplog;

import android.content.Context;
import android.util.Log;

import java.util.IllegalFormatException;

public final class TLog {
    private static volatile Config sConfig = new Config();

    private TLog() {
    }

    public static Config createConfig() {
        return new Config();
    }

    public static void initialize(Context context, Config config) {
        sConfig = config;
    }

    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, format, args);
    }

    public static void i(Class<?> tag, String format, Object... args) {
        log(Log.INFO, tag.getSimpleName(), format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(Log.WARN, tag, format, args);
    }

    public static void w(Class<?> tag, String format, Object... args) {
        log(Log.WARN, tag.getSimpleName(), format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(tag("TLog"), "exception", throwable);
    }

    private static void log(int priority, String tag, String format, Object... args) {
        if (priority < sConfig.consoleLogLevelMin) {
            return;
        }
        String message = String.valueOf(format);
        if (args != null && args.length > 0) {
            try {
                message = String.format(message, args);
            } catch (IllegalFormatException e) {
                StringBuilder sb = new StringBuilder(message);
                for (Object arg : args) {
                    sb.append(' ').append(arg);
                }
                message = sb.toString();
            }
        }
        Log.println(priority, tag(tag), message);
    }

    /** With a unified console tag set, every line carries it, followed by the caller's tag. */
    private static String tag(String tag) {
        String unified = sConfig.consoleUnifiedTag;
        return unified == null || unified.isEmpty() ? tag : unified + "." + tag;
    }

    /** Keeps what console logging uses; the file log of the library is not written here. */
    public static final class Config {
        int consoleLogLevelMin = Log.VERBOSE;
        String consoleUnifiedTag;

        public Config setConsoleLogLevel(int level) { return this; }

        public Config setFileLogLevel(int level) { return this; }

        public Config setConsoleLogLevelMin(int level) { consoleLogLevelMin = level; return this; }

        public Config setFileLogLevelMin(int level) { return this; }

        public Config setFileMaxSize(long size) { return this; }

        public Config setEnableTinyFormat(int tiny) { return this; }

        public Config setFilePath(String path) { return this; }

        public Config setConsoleUnifiedTag(String tag) { consoleUnifiedTag = tag; return this; }
    }
}
