/*
 * Wraps one video in an Item, made once at construction; PlaybackManager hands out the current
 * session.
 */
package app.playback;

import com.codes.entity.Video;

/**
 * The playback going on now: the item being played.
 */
public class PlaybackSession {

    public final Item item;

    public PlaybackSession(Video video) {
        // The item is final, so another video needs a new session.
        item = new Item(video);
    }

    public Item getItem() {
        return item;
    }

    public static class Item {
        public final Video video;

        public Item(Video video) {
            this.video = video;
        }

        public Video getVideo() {
            return video;
        }
    }
}
