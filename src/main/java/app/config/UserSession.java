package app.config;

import com.google.gson.JsonArray;

import java.util.Map;

import app.config.profile.UserProfile;

/**
 * The user's configuration document: layout, profile and the translated sections, menu, services
 * and forms, each keyed by its original key (for example "sections_en").
 */
public class UserSession {

    public String layout;
    public UserProfile profile;
    public Map<String, JsonArray> translatedSections;
    public Map<String, JsonArray> translatedMenu;
    public Map<String, JsonArray> translatedServices;
    public Map<String, JsonArray> translatedForms;

    public String getLayout() {
        return layout;
    }

    public UserProfile getProfile() {
        return profile;
    }
}
