package app.network.cache;

import android.net.Uri;

import com.codes.network.cache.CacheMissException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import timber.log.Timber;

/**
 * A cache that saves entries in a Disk cache. Each request is digested by an MD5
 * hash stored as file with the response as its contents.
 */
public class DiskCache
{

    public final File cacheDir;
    public final Lock readLock;
    public final Lock writeLock;
    public final long maxAgeMillis;

    /**
     * Constructs a disk cache that stores entries in a directory within the
     * specified base directory.
     *
     * @param baseCacheDir base directory under which all cache entries are stored.
     * @param maxAgeMillis How long in milliseconds an entry counts after it was written.
     */
    public DiskCache(File baseCacheDir, long maxAgeMillis)
    {
        // Entries live in a "network_cache" subdirectory. The constructor throws if that directory
        // is missing and cannot be created.
        this.cacheDir = new File(baseCacheDir, "network_cache");

        if (!cacheDir.exists() && !cacheDir.mkdirs())
        {
            throw new IllegalStateException("cache folder is not available");
        }

        this.maxAgeMillis = maxAgeMillis;
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    /**
     * The file name comes from the MD5 digest of the UTF-8 key, so any key maps to the same
     * fixed-length name every time. Both MD5 and UTF-8 are required on every Java platform, so the
     * catch is treated as impossible.
     */
    public final File keyToFile(final String key)
    {
        try
        {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            byte[] k = md5Digest.digest(key.getBytes("UTF-8"));

            String filename = ByteString.of(k).hex();

            return new File(cacheDir, filename);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
            throw new AssertionError(e);
        }
    }

    public boolean isCached(final String key)
    {
        readLock.lock();
        try
        {
            File f = keyToFile(key);
            // An entry counts while it is younger than maxAgeMillis.
            return f.exists() && System.currentTimeMillis() - f.lastModified() < maxAgeMillis;
        } finally
        {
            readLock.unlock();
        }
    }

    /**
     * Deletes only the top-level files. A failed delete is logged, not thrown.
     */
    public final void clearFiles()
    {
        if (cacheDir != null)
        {
            if (null != cacheDir.listFiles())
            {
                for (File f : cacheDir.listFiles())
                {
                    if (!f.delete())
                    {
                        Timber.d("couldn't delete cache file " + f.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Fetches a cache entry if it exists or throws a CacheMissException.
     */
    public final String get(final String key) throws CacheMissException
    {
        // Read errors are rethrown as CacheMissException, so callers handle a single exception
        // type.
        if (isCached(key))
        {
            File file = keyToFile(key);
            try (BufferedSource in = Okio.buffer(Okio.source(file)))
            {
                byte[] buffer = in.readByteArray();
                Timber.i("serving cached %1$d bytes from %2$s", buffer.length, Uri.parse(key).getPath());
                return new String(buffer);
            } catch (IOException e)
            {
                Timber.e(e);
                throw new CacheMissException(e);
            }
        }

        throw new CacheMissException("entry for key " + key + " was not found");
    }

    /**
     * Writes to the file it is given, not to keyToFile(key). This method and get both use the
     * platform default charset, so they must change together. It returns false on an I/O error
     * instead of throwing.
     */
    public final boolean writeEntry(final String key, String entry, File file)
    {
        try (OutputStream os = new FileOutputStream(file))
        {
            byte[] buffer = entry.getBytes();
            os.write(buffer);
            Timber.i("cached %1$d bytes from %2$s", buffer.length, Uri.parse(key).getPath());
            return true;
        } catch (IOException e)
        {
            Timber.e(e);
            return false;
        }
    }
}
