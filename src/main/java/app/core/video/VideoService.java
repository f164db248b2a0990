package app.core.video;

/**
 * The API's video side; DefaultVideoService is the one the app uses.
 */
public interface VideoService {
}
