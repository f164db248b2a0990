package app.network.json;

import g.k.e.p_2;
import g.k.e.t_2;

import j.a.j0.n_2;

import java.util.Objects;

public final class JsonPrimitivePredicate implements n_2 {
    public static final JsonPrimitivePredicate INSTANCE = new JsonPrimitivePredicate();

    /**
     * A null element throws NullPointerException instead of giving false; otherwise true only for
     * t_2.
     */
    @Override
    public final boolean test(Object o) {
        p_2 it = (p_2) o;
        Objects.requireNonNull(it);
        return it instanceof t_2;
    }
}
