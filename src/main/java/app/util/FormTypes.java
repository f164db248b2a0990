package app.util;

/**
 * The type tokens of the configured forms; see {@link FormMapType}.
 */
public class FormTypes {
}
