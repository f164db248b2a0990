/*
 * Consumer that applies each ParameterRule it is given to one fixed ApiRequest, as in forEach over
 * a rule list. Elements that are not rules throw ClassCastException.
 */
package app.api.request;

import app.network.request.ApiRequest;
import app.network.request.ParameterRule;

import java.util.function.Consumer;

public final class RequestConsumer implements Consumer {

    public final ApiRequest request;

    @Override
    public final void accept(Object obj) {
        ApiRequest apiRequest = this.request;
        ((ParameterRule) obj).filter(apiRequest);
    }


    public RequestConsumer(ApiRequest apiRequest) {
        this.request = apiRequest;
    }

}
