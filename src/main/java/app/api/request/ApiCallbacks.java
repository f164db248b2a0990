/*
 * Groups the callback interfaces that requests report to. Four are empty markers; the others each
 * declare one or two methods taking a status flag or code plus the payload.
 */
package app.api.request;

import com.codes.entity.cues.Product;

import java.util.HashMap;
import java.util.List;

public interface ApiCallbacks {

	public interface PlainCallback {
	}

	public interface ResultCallback {
		void onError(int code, String message, String details);

		void onSuccess(int code, String message);
	}

	public interface AckCallback {}

	public interface CompletionCallback {
		void onResult(boolean state, List<String> data);
	}

	public interface EmptyCallback {}

	public interface ErrorCallback {}

	public interface MapCallback {
		void onMap(boolean state, HashMap data);
	}

	public interface ProductsCallback {
		void onProducts(boolean state, List<Product> products);
	}
}
