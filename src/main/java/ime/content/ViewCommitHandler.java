package ime.content;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Commit-content listener that hands content committed by an IME to a view as a received-content
 * payload.
 */
public final class ViewCommitHandler implements InputConnectionCompat.OnCommitContentListener {

    public final View view;

    public ViewCommitHandler(View view) {
        this.view = view;
    }


    /**
     * Returns true only when the view consumes all of the content. Returns false when the
     * permission request fails or part of the content is left over.
     */
    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags,
                                 Bundle opts) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean supported = false;
        // This flag asks for the content permission before the content is passed on
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return supported;
            }
            // The platform InputContentInfo goes into the extras so a receiver can reach the
            // object the permission was granted on.
            InputContentInfo info = (InputContentInfo) inputContentInfo.unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // Copies the caller's bundle so adding the extra leaves the original unchanged.
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData data = new ClipData(inputContentInfo.getDescription(),
                new ClipData.Item(inputContentInfo.getContentUri()));
        ContentInfoCompat.Builder builder;
        // API 31 and above and older levels alike build the payload through ContentInfoCompat's
        // one public builder.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = new ContentInfoCompat.Builder(data, ContentInfoCompat.SOURCE_INPUT_METHOD);
        } else {
            builder = new ContentInfoCompat.Builder(data, ContentInfoCompat.SOURCE_INPUT_METHOD);
        }
        builder.setLinkUri(inputContentInfo.getLinkUri());
        builder.setExtras(opts);
        // A null result means the view consumed all of the content
        if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
            supported = true;
        }
        return supported;
    }
}
