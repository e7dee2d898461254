package provider;

import okhttp3.Call;
import okhttp3.EventListener;

public final class FixedProvider implements EventListener.Factory {
    public final EventListener delegate;

    public FixedProvider(EventListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Every call gets the same listener instance; the call itself is ignored.
     */
    @Override
    public final EventListener create(Call call) {
        return this.delegate;
    }
}
