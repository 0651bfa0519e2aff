// Stand-in for the sjj.alog logger (served by no registry): writes through android.util.Log.
package sjj.alog;

/** Static logger; the tag is the simple name of the calling class. */
public class Log {

    public static void d(Object msg) {
        android.util.Log.d(tag(), String.valueOf(msg));
    }

    public static void d(Object msg, Throwable t) {
        android.util.Log.d(tag(), String.valueOf(msg), t);
    }

    public static void i(Object msg) {
        android.util.Log.i(tag(), String.valueOf(msg));
    }

    public static void i(Object msg, Throwable t) {
        android.util.Log.i(tag(), String.valueOf(msg), t);
    }

    public static void w(Object msg) {
        android.util.Log.w(tag(), String.valueOf(msg));
    }

    public static void w(Object msg, Throwable t) {
        android.util.Log.w(tag(), String.valueOf(msg), t);
    }

    public static void e(Object msg) {
        android.util.Log.e(tag(), String.valueOf(msg));
    }

    public static void e(Object msg, Throwable t) {
        android.util.Log.e(tag(), String.valueOf(msg), t);
    }

    private static String tag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String name = caller.getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
