/*
 * Stateless predicate shared through INSTANCE that keeps Message objects with an id.
 * TextUtils.isEmpty rejects both null and "".
 */
package app.api.request;

import android.text.TextUtils;

import com.codes.entity.message.Message;

import java.util.function.Predicate;

public final class HasMessageIdFilter implements Predicate {
    public static final HasMessageIdFilter INSTANCE = new HasMessageIdFilter();

    @Override
    public final boolean test(Object obj) {
        Message message = (Message) obj;
        return !TextUtils.isEmpty(message.getId());
    }
}
