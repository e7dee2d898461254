/*
 * Client-side Binder proxy for the certificates interface, bound to the descriptor string passed
 * to the superclass. Each method takes a request parcel from the inherited helper, writes its
 * arguments, and sends it under its own transaction code: 7 for availability, 5 for verification,
 * 6 for lookup. It then reads the reply and recycles that parcel before returning.
 */
package app.gms;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class CertificatesApiProxy extends zza implements CertificatesApi {

    public CertificatesApiProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    public final boolean isAvailable() throws RemoteException {
        Parcel reply = this.zzB(7, this.zza());
        // The service answers with an int, and any nonzero value counts as true.
        boolean available = reply.readInt() != 0;
        reply.recycle();
        return available;
    }

    public final boolean verifyCertificate(zzs query, IObjectWrapper wrapper) throws RemoteException {
        Parcel data = this.zza();
        // The query is written before the wrapper, so the receiving side must read them in this
        // same order.
        zzc.zzd(data, query);
        zzc.zzf(data, wrapper);
        Parcel reply = this.zzB(5, data);
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    public final zzq getCertificates(zzo query) throws RemoteException {
        Parcel data = this.zza();
        zzc.zzd(data, query);
        Parcel reply = this.zzB(6, data);
        // The reply is decoded with the result type's CREATOR and cast, then the parcel is
        // recycled, so the returned object must not depend on the parcel afterwards.
        zzq result = (zzq) zzc.zza(reply, zzq.CREATOR);
        reply.recycle();
        return result;
    }
}
