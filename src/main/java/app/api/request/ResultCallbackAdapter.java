package app.api.request;

import j.a.i0.a;

public class ResultCallbackAdapter implements ApiCallbacks.ResultCallback {
	public final a listener;

	public ResultCallbackAdapter(ApiSession service, a listener) {
		this.listener = listener;
	}

	@Override
	public void onError(int code, String message, String details) {
		t.a.a.d.d("Error %s", new Object[]{message});
		listener.e(null);
	}

	@Override
	public void onSuccess(int code, String message) {
		t.a.a.d.a("Success", new Object[0]);
		listener.g(message);
		listener.j();
	}

}
