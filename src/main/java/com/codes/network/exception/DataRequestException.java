package com.codes.network.exception;

/**
 * The fault of an API request: what the listener gets instead of content.
 */
public class DataRequestException extends Exception {

    public DataRequestException(String message) {
        super(message);
    }

    /**
     * Wraps whatever stopped the request; the cause keeps its own type and message.
     */
    public DataRequestException(Exception cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
