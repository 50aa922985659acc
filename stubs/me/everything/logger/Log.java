// Stand-in for the EverythingMe android logger (not served): keeps the configuration, writes through android.util.Log.
package me.everything.logger;

public class Log {
    private static LogConfiguration configuration;

    public static void setConfiguration(LogConfiguration logConfiguration) {
        configuration = logConfiguration;
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
