package com.codes.network.content;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import app.config.DismissableItem;
import app.config.ParameterizedRequest;
import app.config.PurchaseOptions;
import app.config.TabItem;
import app.config.form.FormSection;
import app.config.profile.UserProfile;

/**
 * The app's configuration: sections (tabs), service URLs, request templates, forms and the
 * authentication option.
 */
public class InitialConfigurationContent extends MessagesContent {

    public List<TabItem> sections;
    public UserProfile services;
    public Map<String, ParameterizedRequest> requests;
    public Map<String, FormSection> forms;
    public PurchaseOptions authentication;
    /**
     * The key/value map the app's RemoteConfig and SettingsKeys are read from.
     */
    public Map<String, Object> config;
    /**
     * The screens' theme item (colours, corner radius, terms text scale); null when not given.
     */
    public DismissableItem theme;

    public Optional<List<TabItem>> getSections() {
        return Optional.ofNullable(sections);
    }

    public void setServices(UserProfile services) {
        this.services = services;
    }

    public void setRequests(Map<String, ParameterizedRequest> requests) {
        this.requests = requests;
    }

    public void setForms(Map<String, FormSection> forms) {
        this.forms = forms;
    }

    public void setAuthentication(PurchaseOptions authentication) {
        this.authentication = authentication;
    }
}
