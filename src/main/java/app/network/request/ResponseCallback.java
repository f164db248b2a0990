package app.network.request;

import android.os.Handler;
import android.os.Looper;

import app.api.error.ErrorBuilder;
import app.api.request.ServerErrorInfo;
import app.config.ApiRequest;
import app.config.GsonProvider;
import common.AppFlags;

import com.codes.entity.CODESContentObject;
import com.codes.network.exception.DataRequestException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * This class provides an OkHTTP callback replacement that delivers results to requesters on the main
 * thread related to a status of the API request-processing. As the API responses are in JSON and
 * need to map to specific models to be consumed by the application, JSON response strings are
 * delivered by {@link #processResponse(String, String)} and implementing classes should
 * construct the content and dispatch it or and error related to data parsing.
 * <p>
 * On key responsibility of implementing classes is to extract any newly constructed content into an
 * {@link Runnable} and then post that action to the main thread using {@link #mainPoster}.
 *
 * @param <T> the type parameter for the implementing class
 */
public abstract class ResponseCallback<T> implements Callback {

    public final Handler mainHandler;

    public final Gson gson;

    // Delivers the new actions to be run on the main thread
    public java.util.function.Consumer<Runnable> mainPoster;

    /**
     * Runnables given to mainPoster are posted to a main-looper Handler, so listeners always run
     * on the main thread. mainPoster is a plain field and can be replaced.
     */
    public ResponseCallback() {
        mainHandler = new Handler(Looper.getMainLooper());
        gson = GsonProvider.getGson();
        mainPoster = mainHandler::post;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        deliverError(e);
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // The body is read fully and closed before the status is checked, so every branch below
        // works from bodyResponse only.
        final ResponseBody body = response.body();
        final String bodyResponse = body.string();
        body.close();
        if (!response.isSuccessful()) {
            if (AppFlags.isEnabled()) {
				// request is null unless a subclass sets it. The type match ignores case.
				if (request != null && request.getType().equalsIgnoreCase("get_media_unlock")) {
					// a failed media unlock is delivered as a success without content
					processResponse(call.request().url().toString(), null);
					return;
				}
            }
            // An empty body can't be parsed, so it is reported as an unidentified server error.
            if (bodyResponse != null && bodyResponse.length() > 0) {
                try {
                    // Fields are read from the nested "error" object when present, otherwise from
                    // the top level. {"error":{"status":"401"}} and {"status":"401"} give the same
                    // status.
                    final Map<String, Object> map = gson.fromJson(bodyResponse, Map.class);
                    @SuppressWarnings("unchecked") final Map<String, Object> finalMap = (Map<String, Object>) (map.get("error") == null ? map : map.get("error"));

                    final String message;
                    final int status;
                    final String type;

                    // "status" wins over "code"; with neither, status is -1. The value is parsed
                    // as a long and cast to int, so "4294967297" becomes 1.
                    if (!finalMap.containsKey("status") || finalMap.get("status") == null) {
                        if (!finalMap.containsKey("code") || finalMap.get("code") == null) {
                            status = -1;
                        } else {
                            status = (int) Long.parseLong(finalMap.get("code").toString());
                        }
                    } else {
                        status = (int) Long.parseLong(finalMap.get("status").toString());
                    }

                    // A missing or null message or type becomes an empty string, never null.
                    if (!finalMap.containsKey("message") || finalMap.get("message") == null) {
                        message = "";
                    } else {
                        message = String.valueOf(finalMap.get("message"));
                    }

                    if (!finalMap.containsKey("type") || finalMap.get("type") == null) {
                        type = "";
                    } else {
                        type = String.valueOf(finalMap.get("type"));
                    }

                    ErrorBuilder error = new ErrorBuilder();
                    error.setError(new ServerErrorInfo(status, type, message));
                    // -1 means no status or code was found, so the parsed details are dropped for
                    // a generic error.
                    if (error.getError() != null && status != -1) {
                        deliverError(error.build(response));
                    } else {
                        // unidentified server error
                        deliverError(new DataRequestException("unidentified server error"));
                    }
                } catch (IllegalStateException | JsonSyntaxException | ClassCastException | NumberFormatException e) {
                    // Malformed JSON, an error that isn't an object and a status that isn't a
                    // whole number land here and are reported as the same generic error.
                    deliverError(new DataRequestException("unidentified server error"));
                }
            } else {
                // unidentified server error
                deliverError(new DataRequestException("unidentified server error"));
            }
        } else {
            // Only successful responses reach processResponse, with the full request URL including
            // its query.
            processResponse(call.request().url().toString(), bodyResponse);
        }
    }

    // data payload of any requests to be correlated with their respective responses
    public CODESContentObject requestObject;

    // the API request of the client
    public ApiRequest request;

    /**
     * Deliver the API response back to the requester. The implementing class takes the data
     * presented a JSON {@link String}.
     *
     * @param url  the URL of the request
     * @param data the JSON of the response
     */
    public abstract void processResponse(final String url, final String data);

    /**
     * Deliver a throwable to requester.
     *
     * @param e the exception that blocked the request-processing
     */
    public abstract void deliverError(final Exception e);
}
