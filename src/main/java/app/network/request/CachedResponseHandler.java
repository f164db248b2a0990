/*
 * Stores each successful response body in a disk cache, keyed by the request URL, then parses and
 * delivers it just as a DataResponseHandler does.
 */
package app.network.request;

import com.codes.entity.CODESObject;

import app.network.cache.DiskCache;
import app.api.request.ContentCallback;

import java.io.File;

/**
 * An encapsulated dual operation of delivering and caching data, keyed by the request URL.
 */
public class CachedResponseHandler<T extends CODESObject> extends DataResponseHandler<T> {

	public final DiskCache cache;

	public CachedResponseHandler(ContentCallback<T> listener, DiskCache cache) {
		// No request is passed, so the inherited request stays null.
		super(listener, null);
		this.cache = cache;
	}

	@Override
	public void processResponse(String url, String data) {
		final File file = cache.keyToFile(url);
		// The write holds the cache's write lock, released in finally even if writing throws, and
		// runs before parsing, so the entry is stored even when parsing fails.
		cache.writeLock.lock();
		try {
			cache.writeEntry(url, data, file);
		} finally {
			cache.writeLock.unlock();
		}
		super.processResponse(url, data);
	}
}
