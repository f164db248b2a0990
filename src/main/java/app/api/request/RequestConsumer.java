package app.api.request;

import app.api.request.http.ApiRequest;
import app.network.request.ParameterRule;

import j.a.j0.d;

public final class RequestConsumer implements d {

    public final ApiRequest request;

    /**
     * Applies each incoming parameter rule to the held request; anything else fails the cast.
     */
    @Override
    public final void accept(Object obj) {
        ApiRequest apiRequest = this.request;
        ((ParameterRule) obj).apply(apiRequest);
    }


    public RequestConsumer(ApiRequest apiRequest) {
        this.request = apiRequest;
    }

}
