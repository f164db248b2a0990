package app.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import app.network.json.CODESTypeAdapterFactory;

/**
 * The app's shared Gson: typed models through {@link CODESTypeAdapterFactory}, and untyped
 * numbers as Long when integral, Double otherwise.
 */
public final class GsonProvider {

    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new CODESTypeAdapterFactory())
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return gson;
    }
}
