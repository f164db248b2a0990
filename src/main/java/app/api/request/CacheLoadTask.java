/*
 * Loads one request's content from the disk cache when it is there. Otherwise it fetches the
 * content over the network with a handler that also writes the response into that cache. Either
 * way the callback receives the result.
 */
package app.api.request;

import com.codes.network.cache.CacheMissException;

import app.network.cache.DiskCache;
import app.network.request.CachedResponseHandler;
import app.network.request.DataResponseHandler;

import okhttp3.Call;
import okhttp3.Request;
import timber.log.Timber;

public final class CacheLoadTask implements Runnable {

    public final ApiClient cache;
    public final Request request;
    public final ContentCallback callback;


    @Override
    public final void run() {
        ApiClient apiCache = this.cache;
        Request httpRequest = this.request;
        ContentCallback contentCallback = this.callback;
        String url = httpRequest.url().toString();
        try {
            DiskCache diskCache = apiCache.diskCache;
            // The read lock is held only around the lookup and released in finally, so a lookup
            // that throws still unlocks it.
            diskCache.readLock.lock();
            String cachedData;
            try {
                // The cache key is the full URL string, query included.
                cachedData = diskCache.get(url);
            } finally {
                diskCache.readLock.unlock();
            }
            DataResponseHandler dataHandler = new DataResponseHandler<>(contentCallback, null);
            dataHandler.processResponse(url, cachedData);
        } catch (CacheMissException e) {
            // Not cached yet: load it over the network and cache the response
            Timber.e(e);
            // enqueue runs the fetch asynchronously, so run returns before the network result
            // arrives.
            Call call = apiCache.httpClient.newCall(httpRequest);
            CachedResponseHandler cachedHandler = new CachedResponseHandler(contentCallback, apiCache.diskCache);
            call.enqueue(cachedHandler);
        }
    }

    public CacheLoadTask(ApiClient apiCache, Request httpRequest, ContentCallback contentCallback) {
        this.cache = apiCache;
        this.request = httpRequest;
        this.callback = contentCallback;
    }
}
