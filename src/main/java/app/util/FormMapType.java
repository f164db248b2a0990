package app.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.config.form.FormSection;

/**
 * The type of the forms asset: form sections by name.
 */
public class FormMapType extends TypeToken<Map<String, FormSection>> {

    public final FormTypes types;

    public FormMapType(FormTypes types) {
        this.types = types;
    }
}
