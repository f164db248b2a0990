package com.codes.network.content;

import app.api.request.ServerErrorInfo;

/**
 * Base of the API's response contents: an optional message and an optional error.
 */
public class MessagesContent {

    public String message;
    public ServerErrorInfo error;

    public String getMessage() {
        return message;
    }

    public boolean hasError() {
        return error != null;
    }

    public ServerErrorInfo getErrorDetails() {
        return error;
    }
}
