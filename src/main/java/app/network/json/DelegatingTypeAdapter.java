/*
 * Forwards every read and write unchanged to the wrapped adapter. CODESTypeAdapterFactory wraps
 * Gson's next adapter in it for the KNOWN_TYPES classes, so they skip the type-field dispatch.
 */
package app.network.json;

import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class DelegatingTypeAdapter<T> extends TypeAdapter<T> {

    public final TypeAdapter<T> delegate;

    public DelegatingTypeAdapter(TypeAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        delegate.write(out, value);
    }
}
