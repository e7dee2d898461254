/*
 * Sends TelemetryData to a Google Play services telemetry service. The static API ties together a
 * name, a TelemetryClientBuilder that creates TelemetryServiceClient connections, and their client
 * key. log wraps a single sendData call in a TaskApiCall that GoogleApi runs against the connected
 * client.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    public static final Api<TelemetryLoggingOptions> API;

    static {
        Api.ClientKey<TelemetryServiceClient> clientKey = new Api.ClientKey<>();
        TelemetryClientBuilder telemetryClientBuilder = new TelemetryClientBuilder();
        // Built once when the class loads and shared by every instance.
        API = new Api<TelemetryLoggingOptions>("ClientTelemetry.API", telemetryClientBuilder, clientKey);
    }

    public TelemetryClient(final Context context) {
        super(context, API, TelemetryLoggingOptions.zaa, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        TaskApiCall.Builder<TelemetryServiceClient, Void> builder = TaskApiCall.builder();
        builder.setFeatures(new Feature[]{zaf.zaa});
        builder.setAutoResolveMissingFeatures(false);
        // The task completes with null as soon as sendData returns; through the proxy the send is
        // one-way, so this does not wait for the service to process the data.
        builder.run((client, source) -> { ((TelemetryService) client.getService()).sendData(telemetryData); source.setResult(null); });
        // Submitted to GoogleApi as a best-effort write, and the resulting task is returned to the
        // caller.
        return doBestEffortWrite(builder.build());
    }
}
