package app.network.json;

import g.k.e.e0.c;
import g.k.e.z;

/**
 * Forwards reading and writing unchanged to the delegate.
 */
public class DelegatingTypeAdapter<T> extends z<T> {

    public final z<T> delegate;

    public DelegatingTypeAdapter(z<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T read(g.k.e.e0.a in) {
        return delegate.read(in);
    }

    @Override
    public void write(c out, T value) {
        delegate.write(out, value);
    }
}
