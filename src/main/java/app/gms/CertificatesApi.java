/*
 * Binder interface for a certificates service with three calls: an availability check, a
 * certificate verification that takes a wrapped object, and a certificate lookup.
 */
package app.gms;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertificatesApi extends IInterface {
    boolean isAvailable() throws RemoteException;

    /**
     * Returns the boolean verdict for the query; the wrapper travels alongside it in the same
     * call.
     */
    boolean verifyCertificate(zzs query, IObjectWrapper wrapper) throws RemoteException;

    zzq getCertificates(zzo query) throws RemoteException;
}
