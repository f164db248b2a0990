/*
 * Chooses the adapter Gson uses for the app's models. UserSession and its subtypes get
 * TranslationsAdapter. The exact classes in KNOWN_TYPES get a pass-through to Gson's next adapter.
 * Other CODESObject types get CODESObjectTypeAdapter, which dispatches on the JSON type field.
 * Returning null leaves every other type to Gson's remaining factories.
 */
package app.network.json;

import com.codes.entity.Book;
import com.codes.entity.CODESObject;
import com.codes.entity.Game;
import com.codes.entity.News;
import com.codes.entity.Video;
import com.codes.entity.message.Message;
import com.codes.entity.social.CODESCategory;

import app.config.UserSession;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.TypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CODESTypeAdapterFactory implements TypeAdapterFactory {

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

    public Gson gson;

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Stored for the adapters built here, which read it later; the Gson from the latest create
        // call is the one kept.
        this.gson = gson;

        if (UserSession.class.isAssignableFrom(type.getRawType())) {
            return (TypeAdapter<T>) new TranslationsAdapter((TypeAdapter<UserSession>) this.gson.getDelegateAdapter(this, type), gson);
        }
        // This check runs before the CODESObject test and matches the exact class, so a listed
        // class skips the type-field dispatch while its subclasses do not match here.
        if (KNOWN_TYPES.contains(type.getRawType())) {
            return new DelegatingTypeAdapter<>(this.gson.getDelegateAdapter(this, type));
        }
        if (CODESObject.class.isAssignableFrom(type.getRawType())) {
            return (TypeAdapter<T>) new CODESObjectTypeAdapter(this);
        }
        return null;
    }

}
