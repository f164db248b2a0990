package app.push;

import g.k.d.w.i0;

/**
 * Casts its input to i0.a, so any other type throws ClassCastException.
 */
public final class ContentAMapper implements j.a.j0.g_2
{
    public static final ContentAMapper INSTANCE = new ContentAMapper();

    @Override
    public Object apply(Object result) {
        return ((i0.a) result).a;
    }
}
