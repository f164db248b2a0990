package app.network.json;

import g.k.e.n_2;
import g.k.e.o_2;
import g.k.e.p_2;
import g.k.e.t_2;
import g.k.e.u;
import g.k.e.v;

import java.lang.reflect.Type;

/**
 * Writes a String as a t_2 and reads one back through l().
 */
public class StringIdSerializer implements v, o_2 {
    @Override
    public Object a(p_2 json, Type typeOfT, n_2 context) {
        return json.i().l();
    }

    /**
     * src has to be a String; any other value fails the cast.
     */
    @Override
    public p_2 serialize(Object src, Type typeOfSrc, u context) {
        return new t_2((String) src);
    }
}
