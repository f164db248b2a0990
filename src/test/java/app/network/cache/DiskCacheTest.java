/*
 * Checks the disk cache both end to end and directly. A cached fetch that misses goes to the mock
 * server and writes the body under the request URL. A later CacheLoadTask for that URL reads the
 * body from disk without a second request. File names are the MD5 hex of the key in a
 * network_cache directory, and entries older than the maximum age count as missing.
 */
package app.network.cache;

import static org.junit.Assert.*;

import com.codes.network.cache.CacheMissException;
import com.codes.network.content.DataContent;

import org.junit.Test;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import app.api.request.CacheLoadTask;
import app.network.ApiServerTest;
import okhttp3.Request;

public class DiskCacheTest extends ApiServerTest {

    static final String PAGE = "{\"objects\":[{\"type\":\"video\",\"id\":\"v1\"}]}";

    @Test
    public void aMissIsFetchedAndCachedAndAHitComesFromDisk() throws Exception {
        // On a miss the page is fetched from the server, and the raw body is stored under the full
        // request URL as key.
        Object page = answer(200, PAGE, () -> api.getCachedContent("get_next_episode", r -> result = r));
        assertEquals("v1", ((DataContent<?>) page).getObjects().get(0).getId());
        String url = server.takeRequest().getRequestUrl().toString();
        assertEquals(PAGE, api.client.diskCache.get(url));

        Request again = new Request.Builder().url(url).build();
        // The "{}" reply is queued but never taken, so the request count staying at 1 shows the
        // page came from disk.
        page = answer(200, "{}", () -> new CacheLoadTask(api.client, again, r -> result = r).run());
        assertEquals("v1", ((DataContent<?>) page).getObjects().get(0).getId());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void entriesAreMd5NamedAndCountOnlyWhileYoungerThanTheMaxAge() throws Exception {
        DiskCache cache = api.client.diskCache;
        File file = cache.keyToFile("http://x/a");
        byte[] md5 = MessageDigest.getInstance("MD5").digest("http://x/a".getBytes());
        // The name is the key's MD5 as 32 zero-padded lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), file.getName());
        assertEquals("network_cache", file.getParentFile().getName());

        assertTrue(cache.writeEntry("http://x/a", "body", file));
        assertEquals("body", cache.get("http://x/a"));
        // Back-dating the file by one hour (3600000 ms) puts it past the maximum age, so it is
        // treated as missing and get throws CacheMissException.
        assertTrue(file.setLastModified(System.currentTimeMillis() - 3600000));
        assertFalse(cache.isCached("http://x/a"));
        assertThrows(CacheMissException.class, () -> cache.get("http://x/a"));

        // clearFiles deletes the entry files from disk.
        cache.clearFiles();
        assertFalse(file.exists());
    }
}
