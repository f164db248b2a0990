package com.codes.network.cache;

import java.io.IOException;

/**
 * No usable disk cache entry for a key.
 */
public class CacheMissException extends Exception {

    public CacheMissException(String message) {
        super(message);
    }

    public CacheMissException(IOException cause) {
        super(cause);
    }
}
