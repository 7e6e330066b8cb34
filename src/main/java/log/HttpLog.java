package log;

import com.veldania.priritor.utils.LogDebugUtil;

/**
 * Logs of the list loading, written only in a debuggable build (see {@link LogDebugUtil}); d takes
 * a {@link String#format} pattern and its values.
 */
public class HttpLog {

    public static void d(String tag, String format, Object... args) {
        LogDebugUtil.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String tag, String msg) {
        LogDebugUtil.e(tag, msg);
    }
}
