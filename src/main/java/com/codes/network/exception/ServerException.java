package com.codes.network.exception;

import app.api.request.ServerErrorInfo;

/**
 * An error that the API itself reported, with its status, type and message.
 */
public class ServerException extends DataRequestException {

    public final ServerErrorInfo info;

    public ServerException(ServerErrorInfo info) {
        super(info == null ? "server error" : info.message);
        this.info = info;
    }

    /**
     * The API answered with a plain error text.
     */
    public ServerException(String message) {
        this(new ServerErrorInfo(-1, "", message));
    }
}
