package app.api.request;

import com.codes.network.exception.DataRequestException;

/**
 * The outcome of an API call: the content, or the fault that stopped it.
 */
public class ApiResult<T> {

    public final T content;
    public final DataRequestException fault;

    public ApiResult(T content, DataRequestException fault) {
        this.content = content;
        this.fault = fault;
    }

    /**
     * The content, or the fault thrown.
     */
    public T getContent() throws DataRequestException {
        if (fault != null) {
            throw fault;
        }
        return content;
    }
}
