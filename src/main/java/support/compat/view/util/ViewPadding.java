package support.compat.view.util;

import android.os.Build;
import android.view.View;

/**
 * Relative padding where the platform has it (API 17), left and right padding before that.
 */
public class ViewPadding {
    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            view.setPaddingRelative(start, top, end, bottom);
        else
            view.setPadding(start, top, end, bottom);
    }
}
