package app.telemetry;

import android.content.Context;

import h3.n_2;

import app.gms.s_2;
import app.gms.t_2;

import j1.q_2;

import j4.i_2;

/**
 * Client API used to send telemetry records through the remote telemetry service.
 */
public final class TelemetryClient extends g3.c_2<g3.a_2.d.c_2> implements t_2 {
    /**
     * Built once, in the static block, from its name, the client builder and the client key.
     */
    public static final g3.a_2<g3.a_2.d.c_2> API;

    static {
        g3.a_2.g_2<g3.a_2.d.c_2> clientKey = new g3.a_2.g_2<>();
        TelemetryClientBuilder telemetryClientBuilder = new TelemetryClientBuilder();
        API = new g3.a_2<g3.a_2.d.c_2>("ClientTelemetry.API", telemetryClientBuilder, clientKey);
    }

    public TelemetryClient(final Context context) {
        super(context, API, g3.a_2.d.l, g3.c_2.a_2.c);
    }

    /**
     * Returns a task for one send. The record is wrapped in the call built below.
     */
    @Override
    public final i_2<Void> d(s_2 telemetryData) {
        n_2.a_2 builder = n_2.a();
        builder.c = new f3.d[]{w3.c_2.a};
        builder.b = false;
        builder.a = new q_2(telemetryData, 1);
        return b(2, builder.a());
    }
}
