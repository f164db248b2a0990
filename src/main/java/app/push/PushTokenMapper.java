package app.push;

import g.k.d.w.f0;
import g.k.d.w.i0;

/** Returns the message's payload object, building it from the message extras on first use. */
public final class PushTokenMapper
implements j.a.j0.g_2
{
	public static final PushTokenMapper INSTANCE = new PushTokenMapper();

	@Override
	public Object apply(final Object o)
	{
		final i0 pending = (i0) o;
		// Built once and cached in d_3; stays null while the check on the extras fails.
		if (pending.d_3 == null && (f0.l(pending.a_4)))
			pending.d_3 = new i0.a(new f0(pending.a_4), null);

		return pending.d_3;
	}
}
