/*
 * Adapts an OnConnectionFailedListener to the BaseGmsClient failure callback by passing each
 * ConnectionResult straight to the wrapped delegate.
 */
package app.gms;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class ForwardingCallbacks implements BaseGmsClient.BaseOnConnectionFailedListener {
    public final OnConnectionFailedListener delegate;

    public ForwardingCallbacks(OnConnectionFailedListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // The delegate must be non-null, or this call throws NullPointerException.
        delegate.onConnectionFailed(result);
    }
}
