package app.api.request;

import android.text.TextUtils;

import com.codes.entity.message.Message;

import j.a.j0.n_2;

public final class HasMessageIdFilter implements n_2 {
    public static final HasMessageIdFilter INSTANCE = new HasMessageIdFilter();

    @Override
    public final boolean test(Object obj) {
        Message message = (Message) obj;
        return !TextUtils.isEmpty(message.getId());
    }
}
