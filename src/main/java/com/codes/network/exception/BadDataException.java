package com.codes.network.exception;

/**
 * The response arrived but could not be turned into content.
 */
public class BadDataException extends DataRequestException {

    public BadDataException(Exception cause) {
        super(cause);
    }
}
