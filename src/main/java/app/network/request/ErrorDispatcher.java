/*
 * Reports a failed request when run: it wraps the exception in a DataRequestException inside a
 * ContentResult and passes that to the handler's listener.
 */
package app.network.request;

import app.api.request.ContentResult;

import com.codes.network.exception.DataRequestException;

public final class ErrorDispatcher implements Runnable {

    public final DataResponseHandler listener;
    public final Exception exception;

    public ErrorDispatcher(DataResponseHandler listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public final void run() {
        this.listener.listener.onResult(new ContentResult<>(new DataRequestException(exception)));
    }

}
