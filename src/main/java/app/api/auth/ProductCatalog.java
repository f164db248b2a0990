/*
 * Abstract base that supplies fixed JSON templates for purchase offerings, cues and users, loads
 * form definitions from a bundled asset, and fetches the product catalog over the network.
 * fetchProducts first requests a list of product ids, then hands it to fetchProductDetails, which
 * sends one request per id. Each successful response starts the request for the next id, and
 * results are gathered into a fresh list until every id is resolved, then reported once through
 * the callback. Subclasses supply execute to send a request and report through an OkHttp Callback,
 * extractBody to pull the payload out of a raw response, and getRequestTemplates. Request
 * templates and the request builder come from the ApiSession held in the app's service registry.
 */
package app.api.auth;

import android.content.res.AssetManager;

import com.codes.app.App;
import com.codes.entity.CODESContentObject;
import com.codes.entity.cues.Product;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.lightsoutsports.ott.R;

import app.config.ApiRequest;
import app.config.GsonProvider;
import app.config.ParameterizedRequest;
import app.config.PurchaseOptions;
import app.config.UserSession;
import app.config.form.FormField;
import app.config.form.FormSection;
import app.config.profile.UserProfile;
import app.core.data.json.JsonArrayBuilder;
import app.core.data.json.JsonMap;
import app.api.request.ApiCallbacks;
import app.api.request.ApiClient;
import app.api.request.ApiSession;
import app.network.request.RequestRegistry;
import app.util.FormMapType;
import app.util.FormTypes;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ProductCatalog
{

    public String description;
    public String name;

    /**
     * Default-naming parser used by both fetch methods to read the id list and the product list.
     */
    public Gson gson = new GsonBuilder().create();
    /**
     * Maps camelCase Java fields to snake_case JSON keys, and reads untyped JSON numbers as Long
     * when integral and as Double otherwise.
     */
    public Gson snakeCaseGson;
    public List<String> productIds;


    public ProductCatalog()
    {
        this.snakeCaseGson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create();
    }

    /**
     * Builds an offering with no packages and two options: a local cancel link and a navigation
     * link to the login/register screen, with both labels taken from string resources.
     */
    public JsonMap createLoginOffering()
    {
        JsonMap jsonObject = new JsonMap();

        jsonObject.put("type", "product_offering");

        JsonMap cancelOption = new JsonMap();
        cancelOption.put("link", "local://cancel");
        cancelOption.put("text", App.instance.getApplicationContext().getResources().getString(R.string.cancel));

        JsonMap loginLinkOption = new JsonMap();
        loginLinkOption.put("link", "nav://loginregister");
        loginLinkOption.put("text", App.instance.getApplicationContext().getResources().getString(R.string.login_register));

        jsonObject.put("packages", new JsonArrayBuilder(Collections.emptyList()));
        jsonObject.put("options", new JsonArrayBuilder(Arrays.asList(cancelOption, loginLinkOption)));
        jsonObject.put("featuredText", "");
        jsonObject.put("prompt", "");

        return jsonObject;
    }

    public PurchaseOptions createStandardOption()
    {
        PurchaseOptions purchaseOptions = new PurchaseOptions();
        purchaseOptions.setType("standard");
        return purchaseOptions;
    }

    /**
     * Builds a placeholder video subscription product with id "-1" and an empty permission set.
     */
    public Product createPremiumProduct()
    {
        Product product = new Product();
        product.setId("-1");
        product.setName("Premium Video Subscription");
        product.setProductType("video");
        product.setPurchaseType("subscription");
        product.updatePermissions(Collections.emptySet());
        return product;
    }

    /**
     * Builds an offering with no packages or options and blank texts; its skip entry is present
     * but set to "0".
     */
    public JsonMap createEmptyOffering()
    {
        JsonMap jsonObject = new JsonMap();
        jsonObject.put("type", "product_offering");
        jsonObject.put("packages", new JsonArrayBuilder(Collections.emptyList()));
        jsonObject.put("options", new JsonArrayBuilder(Collections.emptyList()));
        jsonObject.put("featuredText", "");
        jsonObject.put("prompt", "");
        jsonObject.put("notice", "");
        jsonObject.put("restoreText", "");
        jsonObject.put("terms", "");

        JsonMap skipOption = new JsonMap();
        skipOption.put("enabled", "0");
        skipOption.put("prompt", "Skip for Testing Success!");

        jsonObject.put("skip", skipOption);

        return jsonObject;
    }

    /**
     * Builds the base fields of a product_offering cue placed under category "0".
     */
    public JsonMap createCueTemplate()
    {
        JsonMap jsonObject = new JsonMap();
        jsonObject.put("cue_type", "product_offering");
        jsonObject.put("numIterations", -1);
        jsonObject.put("type", "cue");
        jsonObject.put("category", "0");
        jsonObject.put("thumbnailFormat", "poster");
        jsonObject.put("parentId", "0");
        jsonObject.put("parentType", "category");
        return jsonObject;
    }

    /**
     * Builds an anonymous user with ids "-1", blank strings, empty permission and payment maps and
     * no active payment profile.
     */
    public JsonMap createUserTemplate()
    {
        JsonMap ret = new JsonMap();
        ret.put("type", "user");
        ret.put("username", "");
        ret.put("email", "");
        ret.put("uid", "-1");
        ret.put("id", "-1");
        ret.put("primary_id", "-1");
        ret.put("screen_name", "");
        ret.put("show_id", "0");
        ret.put("content_id", "0");
        ret.putMap("user_permissions", Collections.emptyMap());
        ret.putMap("premium_permissions", Collections.emptyMap());
        ret.putMap("payment_methods", Collections.emptyMap());
        ret.put("age_legal_drinking", "0");
        ret.put("auth_token", "");
        ret.put("has_active_payment_profile", false);

        return ret;
    }

    /**
     * Parses the bundled forms asset into a map keyed by form name and then localises the
     * delete_account form. It returns null, not an empty map, if reading or parsing throws, so
     * callers must check for null.
     */
    public Map<String, FormSection> loadForms(final UserSession session)
    {
        Map<String, FormSection> formMap = new HashMap<>();

        FormTypes formTypes = new FormTypes();

        FormMapType typeReference = new FormMapType(formTypes);

        try
        {
            AssetManager am = com.codes.app.App.instance.getAssets();
            try (InputStream is = am.open("codes_adapter_forms/forms.txt"))
            {
                // The buffer size is taken from available(), and the asset is read with a single
                // read call.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, StandardCharsets.UTF_8);

                // FormMapType built from FormTypes gives Gson the target map type for the parse.
                formMap = GsonProvider.getGson().fromJson(json, typeReference.getType());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            formMap = null;
        }

        // Each check guards the next lookup, so a missing section, a null section or a section
        // without a field list leaves the map as parsed.
        if (null != formMap && formMap.containsKey("delete_account") && null != formMap.get("delete_account") && null != formMap.get("delete_account").getFields())
        {
            FormSection section = formMap.get("delete_account");

            // The size checks keep index 1 and index 2 in range. For example, if R.string.delete
            // is "Delete", field 1's description becomes "Please type Delete in the field below".
            if (section.getFields().size() > 1)
            {
                FormField notice = section.getFields().get(1);
                notice.setDescription(String.format("Please type %s in the field below", com.codes.app.App.instance.getApplicationContext().getResources().getString(R.string.delete)));
                section.getFields().set(1, notice);
            }

            if (section.getFields().size() > 2)
            {
                FormField deleteField = section.getFields().get(2);
                // The expected value is the upper-cased word, "DELETE" in the same example, which
                // field 2's input is then checked against.
                deleteField.setExpectedValue(String.format(com.codes.app.App.instance.getApplicationContext().getResources().getString(R.string.delete)).toUpperCase());
                section.getFields().set(2, deleteField);
            }
        }

        return formMap;
    }

    public abstract void execute(final app.network.request.ApiRequest request, final Callback responseCallback, boolean auth);

    /**
     * Fetches details for the id at pos and appends them to a copy of products, so the caller's
     * list is never changed. It then calls itself for pos + 1 from inside the response callback,
     * which means only one request is in flight at a time. Any failure ends the chain and reports
     * false with a null list.
     */
    public void fetchProductDetails(List<Product> products, List<String> localProductIds, int pos, ApiCallbacks.ProductsCallback callback)
    {
        // A null id list or an index past its end reports failure. An empty id list from
        // fetchProducts therefore ends here as a failure rather than an empty success.
        if (null == localProductIds || pos >= localProductIds.size())
        {
            if (null != callback)
            {
                callback.onProducts(false, null);
            }
            return;
        }

        ApiRequest template = getRequestFactory().getRequest("get_product_details");

        app.network.request.ApiRequest productDetailsRequest = getRequestExecutor().buildRequest(template);

        if (null != template)
        {
            String localProductId = localProductIds.get(pos);

            // The id is sent as a header on the built request. When the template takes parameters,
            // it is also added there.
            productDetailsRequest.headers.put("product_id", String.valueOf(localProductId));

            // add product_id to the request parameters
            if (template instanceof ParameterizedRequest)
            {
                // The template's parameters are copied before product_id is added, and the new map
                // is then set back on the template.
                HashMap<String, Object> parameters = new HashMap<>(template.getParameters());
                parameters.put("product_id", localProductId);
                ((ParameterizedRequest) template).setParameters(parameters);
            }

            // Holds the index in an object, because the anonymous callback can only capture
            // effectively final values but still needs to advance it.
            final AtomicInteger p = new AtomicInteger();
            p.set(pos);

            execute(productDetailsRequest, new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    if (null != callback)
                    {
                        callback.onProducts(false, null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    if (!response.isSuccessful())
                    {
                        response.close();
                        if (null != callback)
                        {
                            callback.onProducts(false, null);
                        }
                        return;
                    }

                    // extractBody, supplied by the subclass, unwraps the payload from the raw
                    // text; a null result is treated as a failure.
                    String body = extractBody(template, response.body().string(), null);

                    if (null == body)
                    {
                        callback.onProducts(false, null);
                        return;
                    }

                    try
                    {
                        List<Product> productList = gson.fromJson(body, new TypeToken<List<Product>>()
                        {
                        }.getType());

                        // A JSON null body holds no products either.
                        if (null == productList)
                        {
                            callback.onProducts(false, null);
                            return;
                        }

                        // Add results
                        List<Product> masterList = new ArrayList<>(products);

                        for (int i = 0; i < productList.size(); i++)
                        {
                            masterList.add(productList.get(i));
                        }

                        // Trace: for ids ["a","b"] starting at pos 0, p becomes 1, which is less
                        // than 2, so "b" is fetched. That response makes p equal 2, so
                        // onProducts(true, …) gets the products for both ids.
                        p.incrementAndGet();

                        if (p.get() < localProductIds.size())
                        {
                            fetchProductDetails(masterList, localProductIds, p.get(), callback);
                        }
                        else
                        {
                            if (null != callback)
                            {
                                callback.onProducts(true, masterList);
                            }
                        }

                    } catch (JsonSyntaxException | ClassCastException e)
                    {
                        // Malformed JSON, or a shape that does not match List<Product>, ends the
                        // chain with a failure.
                        e.printStackTrace();
                        callback.onProducts(false, null);
                    }
                }
            }, true);
        }
        else
        {
            if (null != callback)
            {
                callback.onProducts(false, null);
            }
        }
    }

    /**
     * Requests the list of product ids and chains into fetchProductDetails. The response payload
     * must be a JSON array of strings.
     */
    public void fetchProducts(ApiCallbacks.ProductsCallback callback)
    {
        ApiRequest template = getRequestFactory().getRequest("get_products");

        app.network.request.ApiRequest productsRequest = getRequestExecutor().buildRequest(template);

        if (null != template)
        {
            execute(productsRequest, new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    if (null != callback)
                    {
                        callback.onProducts(false, null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    if (!response.isSuccessful())
                    {
                        response.close();
                        if (null != callback)
                        {
                            callback.onProducts(false, null);
                        }
                        return;
                    }

                    String body = extractBody(template, response.body().string(), null);

                    if (null == body)
                    {
                        callback.onProducts(false, null);
                        return;
                    }

                    try
                    {
                        ArrayList<String> productIds = gson.fromJson(body, new TypeToken<ArrayList<String>>()
                        {
                        }.getType());

                        // Starts the per-id chain at index 0 with an empty list. If the body is
                        // JSON null, productIds is null and fetchProductDetails reports failure at
                        // once.
                        fetchProductDetails(new ArrayList<>(), productIds, 0, callback);

                    } catch (JsonSyntaxException | ClassCastException e)
                    {
                        e.printStackTrace();
                        callback.onProducts(false, null);
                    }
                }
            }, true);
        }
        else
        {
            callback.onProducts(false, null);
        }
    }

    public abstract Map<String, ParameterizedRequest> getRequestTemplates();

    public abstract String extractBody(final ApiRequest template, final String body, final CODESContentObject content);

    /**
     * Casts the app's api service to ApiSession; if the service is another type, this throws
     * ClassCastException.
     */
    public ApiClient getRequestExecutor()
    {
        return ((ApiSession) com.codes.app.App.instance.services.api).client;
    }

    /**
     * Reads from the same ApiSession as getRequestExecutor, so templates and the builder always
     * come from one session.
     */
    public RequestRegistry getRequestFactory()
    {
        return ((ApiSession) com.codes.app.App.instance.services.api).requestRegistry;
    }

    /**
     * Returns a new profile holding only the eight address and contact fields that are non-null in
     * the session's profile. A null session or profile gives a blank UserProfile, never null.
     */
    public UserProfile copyProfile(final UserSession userSession)
    {
        UserProfile copy = new UserProfile();

        if (null != userSession)
        {
            if (null != userSession.getProfile())
            {
                UserProfile session = userSession.getProfile();

                if (null != session.getZipCode())
                {
                    copy.setZipCode(session.getZipCode());
                }

                if (null != session.getFirstName())
                {
                    copy.setFirstName(session.getFirstName());
                }

                if (null != session.getEmail())
                {
                    copy.setEmail(session.getEmail());
                }

                if (null != session.getPhone())
                {
                    copy.setPhone(session.getPhone());
                }

                if (null != session.getAddress())
                {
                    copy.setAddress(session.getAddress());
                }

                if (null != session.getState())
                {
                    copy.setState(session.getState());
                }

                if (null != session.getLastName())
                {
                    copy.setLastName(session.getLastName());
                }

                if (null != session.getCity())
                {
                    copy.setCity(session.getCity());
                }
            }
        }

        return copy;
    }
}
