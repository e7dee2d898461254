/*
 * Connection to the telemetry service that GoogleApi binds and manages. It supplies the start
 * action used to reach the service, the interface descriptor, a minimum version and the features
 * it declares. It turns the bound IBinder into a TelemetryService: the local object when one
 * implementing the interface is found in this process, or otherwise a TelemetryServiceProxy that
 * marshals calls across the binder.
 */
package app.telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.internal.base.zaf;

public final class TelemetryServiceClient extends GmsClient {
    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 203390000;
    }

    /**
     * Must match the descriptor the proxy writes and the one looked up in
     * createServiceInterface(). Otherwise the calls will not line up.
     */
    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final IInterface createServiceInterface(final IBinder iBinder) {
        // A null binder yields a null interface.
        if (iBinder == null) {
            return null;
        } else {
            // queryLocalInterface returns an object only when the binder lives in this process;
            // that object is used directly only if it implements TelemetryService, and otherwise
            // calls go through a proxy.
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (iInterface instanceof TelemetryService) {
                return iInterface;
            } else {
                return new TelemetryServiceProxy(iBinder);
            }
        }
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zaf.zab;
    }
}
