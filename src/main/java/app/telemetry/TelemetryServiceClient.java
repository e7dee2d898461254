package app.telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Service connection for the remote telemetry service, created by TelemetryClientBuilder.
 */
public final class TelemetryServiceClient extends i3.h_2 {
    public TelemetryServiceClient(Context context, Looper looper, i3.d clientSettings, h3.d connectionCallbacks, h3.j_2 connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int p() {
        return 203390000;
    }

    /**
     * Must match the descriptor the proxy writes and the one looked up in s(). Otherwise the calls
     * will not line up.
     */
    @Override
    public final String y() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String z() {
        // Intent action used to bind to the service.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final IInterface s(final IBinder iBinder) {
        // A null binder yields null instead of a proxy.
        if (iBinder == null) {
            return null;
        } else {
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // A same-process implementation is used directly. Otherwise calls go through the
            // parcel proxy.
            if (iInterface instanceof TelemetryService) {
                return (TelemetryService) iInterface;
            } else {
                return new TelemetryServiceProxy(iBinder);
            }
        }
    }

    @Override
    public final f3.d[] u() {
        return w3.c_2.b;
    }
}
