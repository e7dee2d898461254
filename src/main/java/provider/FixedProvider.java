package provider;

import net.Call;
import net.CallListener;

public final class FixedProvider implements CallListener.Factory {
    public final CallListener delegate;

    public FixedProvider(CallListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Every call gets the same listener instance; the request is ignored.
     */
    @Override
    public final CallListener create(Call request) {
        return this.delegate;
    }
}
