package app.telemetry;

import android.os.IInterface;

import app.gms.s_2;

/**
 * Binder interface for sending one telemetry record. The proxy accepts null and sends it as
 * absent.
 */
public interface TelemetryService extends IInterface {
    void sendData(s_2 telemetryData);
}
