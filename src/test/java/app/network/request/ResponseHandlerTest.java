/*
 * Checks how answers to getContent and getMessages become typed content or faults. Each call goes
 * through answer(), and fault() returns the cause of the DataRequestException that getContent
 * throws. By default the feed format is mapped to Video and cue objects and delivered on the main
 * thread. With the feed adapter off, the app's Gson reads the document instead. Error bodies
 * become ServerException, BadDataException or a generic server error. The messages handler builds
 * cue sets from the current playback session and calls preprocess on Preprocessable content.
 */
package app.network.request;

import static org.junit.Assert.*;

import android.os.Looper;

import com.codes.app.App;
import com.codes.entity.*;
import com.codes.entity.cues.*;
import com.codes.network.content.*;
import com.codes.network.exception.*;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import app.api.request.Preprocessable;
import app.config.ParameterizedRequest;
import app.network.ApiServerTest;
import app.playback.PlaybackSession;
import common.AppFlags;

public class ResponseHandlerTest extends ApiServerTest {

    /**
     * The thread the page callback ran on, checked against the main looper's thread.
     */
    Thread deliveredOn;

    /**
     * Records whether the handler called preprocess() on content that implements Preprocessable.
     */
    public static class MarkedContent extends MessagesContent implements Preprocessable {
        public boolean preprocessed;

        @Override
        public void preprocess() {
            preprocessed = true;
        }
    }

    @SuppressWarnings("unchecked")
    DataContent<CODESObject> page(String name, int code, String body) throws Exception {
        // Runs getContent for the named template and keeps the callback's thread along with its
        // result.
        return (DataContent<CODESObject>) answer(code, body, () -> api.getContent(name, Map.of(), r -> {
            deliveredOn = Thread.currentThread();
            result = r;
        }));
    }

    Object messages(Class<? extends MessagesContent> type, String body) throws Exception {
        return answer(200, body, () -> api.getMessages("get_cues", Map.of(), type, r -> result = r));
    }

    Throwable fault(int code, String body) throws Exception {
        // Expects the call to fail and returns the underlying cause, such as a ServerException or
        // a BadDataException.
        return assertThrows(DataRequestException.class, () -> page("get_next_episode", code, body)).getCause();
    }

    @Test
    public void feedPageBecomesTypedContentOnTheMainThread() throws Exception {
        // The feed format has "playlist" entries with mediaid, title, duration and file, and a
        // "links.last" URL whose page_offset is 41.
        DataContent<CODESObject> content = page("get_next_episode", 200, "{\"title\":\"Top\",\"playlist\":["
                + "{\"mediaid\":\"a1\",\"title\":\"A\",\"duration\":120.0,\"file\":\"http://v/a.m3u8\"},"
                + "{\"type\":\"cue\",\"cue_type\":\"loop\"}],\"links\":{\"last\":\"http://feed/x?page_offset=41\"}}");
        assertSame(Looper.getMainLooper().getThread(), deliveredOn);
        Video video = (Video) content.getObjects().get(0);
        assertEquals("a1 A 120", video.getId() + " " + video.getName() + " " + video.getDuration());
        assertEquals("http://v/a.m3u8", video.getPlaybackUrl());
        assertTrue(content.getObjects().get(1) instanceof Loop);
        assertEquals("Top", content.contentTitle);
        assertEquals(2, content.objectCount);
        // The total comes from the last page offset plus the page size, minus one. With a page
        // size of 20 this would be 41 + 20 - 1 = 60.
        assertEquals(41 + AppFlags.pageSize - 1, content.totalResults);
    }

    @Test
    public void apiModeReadsTheDocumentWithTheAppsGson() throws Exception {
        // With the adapter off, the body is read in the API's own "objects" shape.
        AppFlags.feedAdapter = false;
        DataContent<CODESObject> content = page("get_next_episode", 200, "{\"objects\":[{\"type\":\"video\",\"name\":\"N\"},"
                + "{\"type\":\"cue\",\"cue_type\":\"ad\"}]}");
        assertEquals("N", ((Video) content.getObjects().get(0)).getName());
        assertEquals(Cue.class, content.getObjects().get(1).getClass());
        // An error object carrying a status is a fault even in a 200 answer.
        assertEquals(403, ((ServerException) fault(200, "{\"error\":{\"status\":403}}")).info.status);
    }

    @Test
    public void errorAnswersBecomeServerExceptions() throws Exception {
        // The nested code "401", given as a string, becomes status 401, and the type and message
        // are kept.
        ServerException nested = (ServerException) fault(401, "{\"error\":{\"code\":\"401\",\"type\":\"auth\",\"message\":\"expired\"}}");
        assertEquals("401 auth expired", nested.info.status + " " + nested.info.type + " " + nested.getMessage());
        // a JSON number at the top level
        assertEquals(500, ((ServerException) fault(500, "{\"status\":500}")).info.status);
    }

    @Test
    public void unreadableAnswersBecomeGenericOrBadDataFaults() throws Exception {
        // Bodies with no readable status all give the same generic message: an empty body, plain
        // text, a message without a status, an error given as a string, and a non-numeric status.
        for (String body : new String[]{"", "oops", "{\"message\":\"no status\"}", "{\"error\":\"gone\"}", "{\"status\":\"n/a\"}"}) {
            assertEquals(body, "unidentified server error", fault(500, body).getMessage());
        }
        // A 200 answer that cannot be parsed, or that names an unknown object type, is a
        // BadDataException rather than a server error.
        assertTrue(fault(200, "oops") instanceof BadDataException);
        assertTrue(fault(200, "{\"objects\":[{\"type\":\"spaceship\"}]}") instanceof BadDataException);
        // a failed media unlock is an empty success
        api.requestRegistry.requests.put("unlock", new ParameterizedRequest("get_media_unlock", "unlock", "GET"));
        // A 403 answer to a request of this type gives an empty page instead of a fault.
        assertTrue(page("unlock", 403, "{}").getObjects().isEmpty());
    }

    @Test
    public void messagesHandlerTypesContentAndReportsErrors() throws Exception {
        Video video = new Video();
        // The ad breaks "0" and "600" fall at the start and at the 600-second duration, giving a
        // pre-roll and a post-roll cue.
        video.adBreaks = List.of("0", "00:01:00", "600");
        video.duration = "600";
        App.instance.services.playbackManager.currentSession = new PlaybackSession(video);
        // The cue set is built from the current playback session even though the body is only
        // "{}".
        CueSetContent cues = (CueSetContent) messages(CueSetContent.class, "{}");
        assertEquals("0", cues.preRoll.get(0).seek);
        assertEquals("ad", cues.postRoll.get(0).getCueType());
        // The post-roll ad cue carries a "vast" package.
        assertEquals("vast", cues.postRoll.get(0).packages.get(0).get("type"));

        assertTrue(((MarkedContent) messages(MarkedContent.class, "{}")).preprocessed);
        // An error given as a string and an error object with a message both surface "gone" as the
        // cause's message.
        for (String body : new String[]{"{\"error\":\"gone\"}", "{\"error\":{\"status\":410,\"message\":\"gone\"}}"}) {
            assertEquals("gone", assertThrows(DataRequestException.class,
                    () -> messages(MarkedContent.class, body)).getCause().getMessage());
        }
    }
}
