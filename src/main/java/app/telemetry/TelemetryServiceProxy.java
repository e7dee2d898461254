package app.telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.gms.s_2;

/**
 * Binder proxy that sends one telemetry record to the remote client telemetry service.
 */
public final class TelemetryServiceProxy extends u3.a_2 implements TelemetryService {
    public TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
    }

    @Override
    public final void sendData(s_2 telemetryData) {
        try {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(c);
            // static read of the parcel helper; the value is not used
            int ignored = w3.b_2.a;
            // A leading int marks presence: 0 for null, 1 when a parcelled record follows.
            if (telemetryData == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                telemetryData.writeToParcel(data, 0);
            }
            try {
                // Flag 1 is FLAG_ONEWAY, so there is no reply parcel and the call does not wait
                // for the service.
                b.transact(1, data, null, 1);
            } finally {
                // Recycled in finally so the parcel returns to the pool even if transact throws.
                data.recycle();
            }
        } catch (RemoteException e) {
            // sendData declares no checked exceptions, so RemoteException leaves unchecked.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
