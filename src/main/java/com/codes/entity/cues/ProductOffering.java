package com.codes.entity.cues;

import com.codes.entity.CODESContentObject;
import com.codes.entity.CODESObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a product offering cue shows: the products for sale (packages), option links, the texts
 * and the featured content that a purchase opens. cooldown is the free-to-play wait in seconds.
 */
public class ProductOffering extends CODESObject {

    public List<Product> packages = new ArrayList<>();
    public List<Option> options = new ArrayList<>();
    public List<CODESContentObject> featured = new ArrayList<>();
    public String featuredText;
    public String prompt;
    public String notice;
    public String terms;
    public Skip skip;
    public long cooldown;

    public List<Product> getPackages() {
        return packages;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<CODESContentObject> getFeatured() {
        return featured;
    }

    public String getFeaturedText() {
        return featuredText;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getNotice() {
        return notice;
    }

    public String getTerms() {
        return terms;
    }

    public Skip getSkip() {
        return skip;
    }

    public long getCooldown() {
        return cooldown;
    }

    /**
     * A link the user can follow instead of buying, e.g. "local://cancel" or "nav://loginregister".
     */
    public static class Option {
        public String link;
        public String text;

        public String getLink() {
            return link;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The skip button; enabled is "1" (or true) when it shows.
     */
    public static class Skip {
        public String enabled;
        public String prompt;

        public boolean isEnabled() {
            return "1".equals(enabled) || "true".equalsIgnoreCase(enabled);
        }

        public String getPrompt() {
            return prompt;
        }
    }
}
