/*
 * Returns a context carrying the materialThemeOverlay resolved from a view's attributes, default
 * style attribute and default style. Any android:theme or app theme set on the view is applied on
 * top, so it keeps precedence over the overlay. When no overlay resolves, or the context already
 * wraps that same overlay, the original context is returned.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belrotra.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayUtils {
    public static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    public static Context wrapWithOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray attrArray = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        // A result of 0 means no overlay resolved.
        int themeResId = attrArray.getResourceId(0, 0);
        attrArray.recycle();

        // A ContextThemeWrapper whose getThemeResId() equals this overlay is reused, so repeated inflation does not
        // stack wrappers.
        boolean wrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeResId;

        if (themeResId != 0 && !wrapped) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeResId);
            int parentThemeResId = 0;
            attrArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
            // android:theme at index 0 wins, and the app theme at index 1 is used only when the
            // first is absent; with only app:theme set, that theme is the one applied.
            themeResId = attrArray.getResourceId(0, 0);
            parentThemeResId = attrArray.getResourceId(1, parentThemeResId);
            attrArray.recycle();
            if (themeResId == 0) {
                themeResId = parentThemeResId;
            }
            if (themeResId != 0) {
                themedContext.getTheme().applyStyle(themeResId, true);
            }
            return themedContext;
        }

        return context;
    }
}
