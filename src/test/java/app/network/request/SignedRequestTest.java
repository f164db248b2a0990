package app.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.codes.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    @Test
    public void registeredTemplateBecomesSignedGet() {
        App.instance.reloadConfiguration();
        Request request = App.instance.services.api.createRequest("get_section").buildRequest();
        assertEquals("GET", request.method());
        assertNotNull(request.url().queryParameter("sign"));
        assertTrue(request.url().toString(), request.url().encodedPath().endsWith("/feed"));
    }
}
