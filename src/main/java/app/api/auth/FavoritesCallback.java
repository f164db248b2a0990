/*
 * Handles a favorites response. The body is decoded into a map, the non-null media_id values of
 * its collection entries are joined with commas into the favorites preference, and the map is
 * passed to the callback with true. A network failure, an unsuccessful status, an empty body or a
 * body of the wrong shape is reported as false with a null map.
 */
package app.api.auth;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;

import app.api.request.ApiCallbacks;
import app.core.util.Prefs;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Stores the media ids of the favorites collection and reports the parsed response.
 */
@SuppressWarnings("unchecked")
public class FavoritesCallback implements Callback {

    public final ApiCallbacks.MapCallback callback;
    public final ProductCatalog controller;

    public FavoritesCallback(ProductCatalog controller, ApiCallbacks.MapCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.onMap(false, null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // An unsuccessful response is closed here because its body is never read; on the success
        // path, reading the body with string() closes it.
        if (!response.isSuccessful()) {
            response.close();
            if (callback != null) {
                callback.onMap(false, null);
            }
            return;
        }
        try {
            // Gson returns null for an empty body, which is handled just below. A body that can't be
            // read as a map is reported as a failure.
            HashMap<String, Object> obj = controller.snakeCaseGson.fromJson(response.body().string(), HashMap.class);
            if (obj == null) {
                callback.onMap(false, null);
                return;
            }

            // Example: entries with media_id a1, none and b2 store "a1,b2". If no entry has an id,
            // or the collection is empty or absent, the stored value is left unchanged.
            if (obj.get("collection") != null && ((List) obj.get("collection")).size() > 0) {
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < ((List) obj.get("collection")).size(); i++) {
                    LinkedTreeMap<String, Object> asset = (LinkedTreeMap<String, Object>)((List) obj.get("collection")).get(i);
                    if (asset != null && asset.get("media_id") != null) {
                        if (buffer.length() > 0) {
                            buffer.append(",");
                        }
                        buffer.append(asset.get("media_id"));
                    }
                }
                if (buffer.length() > 0) {
                    Prefs.putString("inplayer_favorites", buffer.toString());
                }
            }
            callback.onMap(true, obj);
        } catch (JsonSyntaxException | ClassCastException ex) {
            ex.printStackTrace();
            callback.onMap(false, null);
        }
    }
}
