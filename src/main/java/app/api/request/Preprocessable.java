package app.api.request;

/**
 * Content that runs a step of its own after parsing, before it is delivered.
 */
public interface Preprocessable {

    void preprocess();
}
