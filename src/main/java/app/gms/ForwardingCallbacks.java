package app.gms;

public final class ForwardingCallbacks implements i3.c_2.b_2 {
    public final h3.j_2 delegate;

    public ForwardingCallbacks(h3.j_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void f(f3.b_2 result) {
        // Forwards each result unchanged to the delegate given at construction.
        delegate.f(result);
    }
}
