/*
 * Function that converts an Integer count in the given unit to a Long count of seconds.
 */
package app.api.request;

import java.util.concurrent.TimeUnit;

import java.util.function.Function;

public final class TimeUnitToSecondsMapper implements Function {
    public final TimeUnit unit;

    @Override
    public final Object apply(Object obj) {
        Integer num = (Integer) obj;
        // With MINUTES, 5 gives 300; toSeconds truncates, so 1500 with MILLISECONDS gives 1. A
        // null input throws NullPointerException.
        return this.unit.toSeconds(num.intValue());
    }

    public TimeUnitToSecondsMapper(TimeUnit timeUnit) {
        this.unit = timeUnit;
    }
}
