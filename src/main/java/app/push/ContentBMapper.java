package app.push;

import g.k.d.w.i0;

public final class ContentBMapper implements j.a.j0.g_2
{
    public static final ContentBMapper INSTANCE = new ContentBMapper();

    @Override
    public Object apply(Object result) {
        // Casts its input to i0.a and returns field b; another type throws.
        return ((i0.a) result).b;
    }
}
