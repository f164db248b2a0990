/*
 * Tests whether a typename equals the COMMENT or POST typename; CODESObjectTypeAdapter uses it to
 * limit permissions splitting to those objects.
 */
package app.network.json;

import com.codes.entity.ObjectType;

import java.util.function.Predicate;

public final class CommentPostPredicate implements Predicate {
    public static final CommentPostPredicate INSTANCE = new CommentPostPredicate();

    @Override
    public final boolean test(Object o) {
        // A non-String argument throws ClassCastException, and null gives false.
        String str = (String) o;
        return ObjectType.COMMENT.getTypename().equals(str) || ObjectType.POST.getTypename().equals(str);
    }
}
