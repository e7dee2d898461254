package ime.content;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import viewcompat.ContentPayload;
import viewcompat.ViewSupport;

/**
 * Commit-content listener that hands content committed by an IME to a view as a received-content
 * payload.
 */
public final class ViewCommitHandler implements CommitContentListener {

    public final View view;

    public ViewCommitHandler(View view) {
        this.view = view;
    }


    /**
     * Returns true only when the view consumes all of the content. Returns false when the
     * permission request fails or part of the content is left over.
     */
    @Override
    public boolean commitContent(InputContentRequest inputContentInfo, int flags,
                                 Bundle opts) {
        View view = this.view;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean supported = false;
        // Flag 1 asks for the content permission before the content is passed on
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfo.content.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return supported;
            }
            // The platform InputContentInfo goes into the extras so a receiver can reach the
            // object the permission was granted on.
            InputContentInfo info = (InputContentInfo) inputContentInfo.content.unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // Copies the caller's bundle so adding the extra leaves the original unchanged.
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData data = new ClipData(inputContentInfo.content.getDescription(),
                new ClipData.Item(inputContentInfo.content.getContentUri()));
        ContentPayload.Builder builder;
        // API 31 and above build the payload through the platform builder, older levels through
        // the compat one.
        if (sdkInt >= 31) {
            builder = new ContentPayload.PlatformBuilder(data, 2);
        } else {
            builder = new ContentPayload.CompatBuilder(data, 2);
        }
        builder.setLinkUri(inputContentInfo.content.getLinkUri());
        builder.setExtras(opts);
        // A null result means the view consumed all of the content
        if (ViewSupport.performReceiveContent(view, builder.build()) == null) {
            supported = true;
        }
        return supported;
    }
}
