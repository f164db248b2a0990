package app.config.form;

import java.util.List;

/**
 * A configured form: a title and its fields.
 */
public class FormSection {

    public String title;
    public List<FormField> fields;

    public List<FormField> getFields() {
        return fields;
    }
}
