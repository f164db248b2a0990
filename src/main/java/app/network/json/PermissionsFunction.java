package app.network.json;

import g.k.e.p_2;

public final class PermissionsFunction implements j.a.j0.g_2 {
    public final p_2 source;

    /**
     * Ignores its argument and looks up "permissions" on the captured source.
     */
    @Override
    public final p_2 apply(Object it) {
        return source.g().a.get("permissions");
    }

    public PermissionsFunction(p_2 source) {
        this.source = source;
    }
}
