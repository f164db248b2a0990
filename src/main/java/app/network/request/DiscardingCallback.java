package app.network.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
* An OkHTTP callback that throws away all responses.
*/
public class DiscardingCallback implements Callback {

	/**
	 * Failures are dropped silently.
	 */
	@Override
	public void onFailure(Call call, IOException e) {

	}

	/**
	 * The body is never read, only closed to release the response.
	 */
	@Override
	public void onResponse(Call call, Response response) {
		response.close();
	}
}
