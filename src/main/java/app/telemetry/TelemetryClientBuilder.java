package app.telemetry;

import android.content.Context;
import android.os.Looper;

import h3.j_2;

/**
 * Factory the API uses to create a TelemetryServiceClient from the caller's context, looper and
 * callbacks. Options are ignored.
 */
public final class TelemetryClientBuilder extends g3.a_2.a_3 {
    @Override
    public final g3.a_2.f_2 b(Context context, Looper looper, i3.d clientSettings, Object options, h3.d connectionCallbacks, j_2 connectionFailedListener) {
        return new TelemetryServiceClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
