package app.gms;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface; each call throws RemoteException when the remote call fails.
 */
public interface CertificatesApi extends IInterface {
    boolean isAvailable() throws RemoteException;

    boolean verifyCertificate(f3.a0_2 query, r3.a_2 wrapper) throws RemoteException;

    f3.w_2 getCertificates(f3.u_2 query) throws RemoteException;
}
