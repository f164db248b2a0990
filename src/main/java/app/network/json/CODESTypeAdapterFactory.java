package app.network.json;

import com.codes.entity.Book;
import com.codes.entity.CODESObject;
import com.codes.entity.Game;
import com.codes.entity.News;
import com.codes.entity.Video;
import com.codes.entity.message.Message;
import com.codes.entity.social.CODESCategory;

import app.config.UserSession;
import g.k.e.a0;
import g.k.e.z;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * UserSession is checked first, then the exact KNOWN_TYPES, then any CODESObject subclass; other
 * types return null.
 */
public class CODESTypeAdapterFactory implements a0 {

    /**
     * Matched by exact class, so subclasses of these fall through to the later checks.
     */
    public static final Set<Class<?>> KNOWN_TYPES = new HashSet<>();

    static {
        KNOWN_TYPES.addAll(Arrays.asList(
                Video.class,
                Book.class,
                Game.class,
                CODESCategory.class,
                Message.class,
                News.class
        ));
    }

    public g.k.e.j_2 gson;

    @Override
    public <T> z<T> create(g.k.e.j_2 gson, g.k.e.d0.a<T> type) {
        // Kept for CODESObjectTypeAdapter, which reads factory.gson; each call overwrites it.
        this.gson = gson;

        if (UserSession.class.isAssignableFrom(type.a)) {
            return (z<T>) new TranslationsAdapter((z<UserSession>) this.gson.g(this, type), gson);
        }
        if (KNOWN_TYPES.contains(type.a)) {
            return new DelegatingTypeAdapter<>(this.gson.g(this, type));
        }
        if (CODESObject.class.isAssignableFrom(type.a)) {
            return (z<T>) new CODESObjectTypeAdapter(this);
        }
        return null;
    }

}
