/*
 * Checks small helpers in isolation under Robolectric, with no mock server. The helpers are the
 * end-of-playlist message check, two stream filters, a time-unit mapper and ContentResult's fault
 * handling.
 */
package app.api.request;

import static org.junit.Assert.*;

import com.codes.entity.CODESObject;
import com.codes.entity.message.Message;
import com.codes.network.content.DataContent;
import com.codes.network.exception.DataRequestException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.*;

import app.config.*;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class HelpersTest {

    @Test
    public void smallHelpersKeepWorking() {
        // The exact message text is what marks a playlist page as its last one.
        assertTrue(GsonProvider.getGson().fromJson("{\"message\":\"That was the Last Item.\"}",
                PlaylistPageContent.class).isEndOfPlaylist());

        DismissableItem dismissed = new DismissableItem();
        dismissed.dismissed = true;
        DismissableItem shown = new DismissableItem();
        // The filter drops items whose dismissed flag is set and keeps the rest in order.
        assertEquals(List.of(shown), Stream.of(dismissed, shown).filter(DismissFilter.INSTANCE).collect(Collectors.toList()));

        Message withId = new Message();
        withId.setId("m1");
        // Messages without an id are filtered out.
        assertEquals(List.of(withId), Stream.of(new Message(), withId).filter(HasMessageIdFilter.INSTANCE)
                .collect(Collectors.toList()));

        // Two minutes map to 120 seconds.
        assertEquals(120L, new TimeUnitToSecondsMapper(TimeUnit.MINUTES).apply(2));
    }

    @Test
    public void aContentResultWithAFaultThrowsIt() {
        DataRequestException fault = new DataRequestException("lost");
        try {
            // A stored fault wins over present content. getContent throws that same exception
            // object, which assertSame confirms.
            new ContentResult<CODESObject>(new DataContent<>(), fault).getContent();
            fail();
        } catch (DataRequestException e) {
            assertSame(fault, e);
        }
    }
}
