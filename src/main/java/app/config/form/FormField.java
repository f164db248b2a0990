/*
 * Holds one form field as public text fields: its name, type, description and expected value, with
 * setters for the last two.
 */
package app.config.form;

/**
 * One field of a configured form.
 */
public class FormField {

    public String name;
    public String type;
    public String description;
    public String expectedValue;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpectedValue(String expectedValue) {
        this.expectedValue = expectedValue;
    }
}
