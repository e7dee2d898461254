package app.gms;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CertificatesApiProxy extends y3.b_2 implements CertificatesApi {

    public CertificatesApiProxy(IBinder binder) {
        // The descriptor must match the interface token the remote side checks.
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    public final boolean isAvailable() throws RemoteException {
        // Codes 7, 5 and 6 must match the remote transaction numbers; any nonzero reply int means
        // true.
        Parcel reply = this.h(7, this.f());
        int ignored = y3.c_2.a;
        boolean available = reply.readInt() != 0;
        reply.recycle();
        return available;
    }

    public final boolean verifyCertificate(f3.a0_2 query, r3.a_2 wrapper) throws RemoteException {
        Parcel data = this.f();
        // Arguments are written in the order the remote side reads them.
        y3.c_2.c(data, query);
        y3.c_2.b(data, wrapper);
        Parcel reply = this.h(5, data);
        boolean result = false;
        if (reply.readInt() != 0) {
            result = true;
        }

        reply.recycle();
        return result;
    }

    public final f3.w_2 getCertificates(f3.u_2 query) throws RemoteException {
        Parcel data = this.f();
        y3.c_2.c(data, query);
        Parcel reply = this.h(6, data);
        // The result is read before the reply is recycled.
        f3.w_2 result = y3.c_2.a(reply, f3.w_2.CREATOR);
        reply.recycle();
        return result;
    }
}
