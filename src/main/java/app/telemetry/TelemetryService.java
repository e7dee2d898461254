/*
 * Binder interface with a single call that hands TelemetryData to the telemetry service.
 */
package app.telemetry;

import android.os.IInterface;

import com.google.android.gms.common.internal.TelemetryData;

public interface TelemetryService extends IInterface {
    void sendData(TelemetryData telemetryData);
}
