package app.api.request;

import java.util.concurrent.TimeUnit;

import j.a.j0.g_2;

public final class TimeUnitToSecondsMapper implements g_2 {
    public final TimeUnit unit;

    @Override
    public final Object apply(Object obj) {
        Integer num = (Integer) obj;
        return this.unit.toSeconds(num.intValue());
    }

    public TimeUnitToSecondsMapper(TimeUnit timeUnit) {
        this.unit = timeUnit;
    }
}
