/*
 * Client-side stub that turns sendData into a one-way binder transaction on the telemetry service,
 * writing the interface token, a presence flag and the parcelled TelemetryData.
 */
package app.telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaa;

public final class TelemetryServiceProxy extends zaa implements TelemetryService {
    public TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override
    public final void sendData(TelemetryData telemetryData) {
        try {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // A leading int marks presence: 0 for null, with no body after it, or 1 followed by
            // the written data.
            if (telemetryData == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                telemetryData.writeToParcel(data, 0);
            }
            try {
                // FLAG_ONEWAY: there is no reply parcel and the call does not wait for the
                // service.
                asBinder().transact(1, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Placed in finally so the Parcel goes back to its pool even when transact throws.
                data.recycle();
            }
        } catch (RemoteException e) {
            // sendData declares no checked exceptions, so a RemoteException leaves through rethrow
            // unchanged.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
