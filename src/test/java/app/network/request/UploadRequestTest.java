/*
 * Checks that the three upload request types build multipart OkHttp requests with the expected
 * parts. Each built request is sent through the API client's HTTP client to the mock server
 * inherited from ApiServerTest, and the recorded body is searched as text. A shared template and a
 * temp file are prepared before each test, and the multipart test sets the template's parameters
 * between its two builds.
 */
package app.network.request;

import static org.junit.Assert.*;

import org.junit.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.api.request.ApiClient;
import app.config.ParameterizedRequest;
import app.media.model.MediaItem;
import app.network.ApiServerTest;
import okhttp3.*;
import okhttp3.mockwebserver.*;

public class UploadRequestTest extends ApiServerTest {

    /**
     * JUnit creates a new test object for each test method, so parameters set on this template in
     * one test are not seen by the other.
     */
    ParameterizedRequest template = new ParameterizedRequest("upload", "upload", "POST");
    ApiClient client;
    File file;

    @Before
    public void setUp() throws Exception {
        client = api.client;
        // Writes the ten bytes of "file-bytes" to a fresh temp file, so the body assertions can
        // find that text inside the file part.
        file = Files.write(File.createTempFile("upload", ".bin").toPath(), "file-bytes".getBytes()).toFile();
    }

    /**
     * Enqueues an empty response first so the call has an answer. The response is closed to
     * release the connection, and the request the server received is returned.
     */
    RecordedRequest send(Request request) throws Exception {
        server.enqueue(new MockResponse());
        client.httpClient.newCall(request).execute().close();
        return server.takeRequest();
    }

    @Test
    public void multipartSendsParametersAndAttachmentsAsPartsUnderASignedQuery() throws Exception {
        MultipartApiRequest empty = new MultipartApiRequest(client.apiConfig, template, client.getBaseUri());
        // The template has no parameters yet and no attachment was added, so building this request
        // must throw.
        assertThrows(IllegalStateException.class, empty::buildRequest);

        template.setParameters(Map.of("title", "T"));
        MultipartApiRequest request = new MultipartApiRequest(client.apiConfig, template, client.getBaseUri());
        request.addAttachment("photo.txt", MediaType.get("text/plain"), file);
        RecordedRequest recorded = send(request.buildRequest());
        String body = recorded.getBody().readUtf8();
        // Each parameter becomes its own form part with a Content-Length header, so the
        // one-character value "T" gives length 1.
        assertTrue(body, body.contains("name=\"title\"\r\nContent-Length: 1\r\n\r\nT\r\n"));
        assertTrue(body, body.contains("name=\"attachments\"; filename=\"photo.txt\"") && body.contains("file-bytes"));
        // The signature travels in the query string, while the parameters appear only in the body
        // parts.
        assertNotNull(recorded.getRequestUrl().queryParameter("sign"));
        assertNull(recorded.getRequestUrl().queryParameter("title"));
    }

    @Test
    public void fileAndImageUploadsStreamTheFile() throws Exception {
        FileUploadRequest upload = new FileUploadRequest(client.apiConfig, template, client.getBaseUri());
        upload.file = file;
        upload.partName = "media";
        upload.partValue = "clip.mp4";
        upload.mediaItem = new MediaItem("video/mp4");
        String body = send(upload.buildRequest()).getBody().readUtf8();
        // The part name, file name and content type come from partName, partValue and the media
        // item's MIME type.
        assertTrue(body, body.contains("name=\"media\"; filename=\"clip.mp4\"\r\nContent-Type: video/mp4"));

        ImageUploadRequest image = new ImageUploadRequest(client.apiConfig, template, client.getBaseUri());
        image.file = file;
        image.fileName = "me.jpg";
        body = send(image.buildRequest()).getBody().readUtf8();
        // An image upload sends its file under "attachments" as image/jpeg, using fileName as the
        // file name.
        assertTrue(body, body.contains("name=\"attachments\"; filename=\"me.jpg\"\r\nContent-Type: image/jpeg"));
    }
}
