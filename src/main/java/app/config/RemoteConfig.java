package app.config;

import android.text.TextUtils;

import com.codes.app.App;

import app.core.DeviceUtils;
import app.config.ConfigKey;
import common.AppFlags;

import java.util.HashMap;
import java.util.List;

public final class RemoteConfig extends BaseConfig {

    @ConfigKey("account_domain")
    private String accountDomain;

    @ConfigKey("appirator_enabled")
    private Boolean appiratorEnabled;

    @ConfigKey("app_id")
    private String appId;

    @ConfigKey("appsflyer_dev_key")
    private String appsFlyerDevId;

    @ConfigKey(value = "appsflyer_enabled_events", listOf = String.class)
    private List<String> appsFlyerEnabledEvents;

    @ConfigKey("bundle_id")
    private String bundleId;

    @ConfigKey("content_level_lock_disabled")
    private Boolean contentLevelLockDisabled;

    @ConfigKey("content_state_lock_enabled")
    private Boolean contentStateLockEnabled;

    @ConfigKey("content_completed_progress_lock_enabled")
    private Boolean contentCompletedProgressLockEnabled;

    @ConfigKey("content_sharing_enabled")
    private Boolean contentSharingEnabled;

    @ConfigKey("cast_enabled")
    private Boolean castEnabled;

    @ConfigKey("checkout_domain")
    private String checkoutDomain;

    @ConfigKey("comscore_app_name")
    private String comScoreAppName;

    @ConfigKey("comscore_id")
    private String comScoreId;

    @ConfigKey("comscore_secret")
    private String comScoreSecret;

    @ConfigKey("data_file_name")
    private String dataFileName;

    @ConfigKey("datazoom_id")
    private String dataZoomId;

    @ConfigKey("datazoom_id_amazon")
    private String dataZoomIdAmazon;

    @ConfigKey("bright_data_app_id")
    private String brightAppId;

    @ConfigKey("default_thumbnail_format")
    private String defaultThumbnailFormat;

    @ConfigKey("demo_mode_enabled")
    private Boolean demoModeEnabled;

    @ConfigKey("discover_link")
    private String discoverLink;

    @ConfigKey("discover_link_tablet")
    private String discoverLinkTablet;

    @ConfigKey("downloads_enabled")
    private Boolean downloadsEnabled;

    @ConfigKey("download_max")
    private Float downloadMax;

    @ConfigKey("download_life")
    private Float downloadLife;

    @ConfigKey("empty_controllers_header_enabled")
    private Boolean emptyControllersHeaderEnabled;

    @ConfigKey("episode_detail_view_enabled")
    private Boolean episodeDetailViewEnabled;

    @ConfigKey("fabric_enabled")
    private Boolean fabricEnabled;

    @ConfigKey("facebook_app_id")
    private String facebookAppId;

    @ConfigKey("favorites_enabled")
    private Boolean favoritesEnabled;

    @ConfigKey("assets_suggestions_enabled")
    private Boolean assetsSuggestionsEnabled;

    @ConfigKey("assets_suggestions_max")
    private Integer assetsSuggestionMax;

    @ConfigKey("avatar_max")
    private Integer avatarMax;

    @ConfigKey("favorites_max")
    private Integer favoritesMax;

    @ConfigKey("forgot_password_path")
    private String forgotPasswordPath;

    @ConfigKey("google_cast_id")
    private String googleCastID;

    @ConfigKey("google_pal_disabled")
    private Boolean googlePalDisabled;

    @ConfigKey("ads_skip_preroll_on_resume")
    private Boolean adsSkipPrerollOnResume;

    @ConfigKey("app_store_link")
    private String appStoreLink;

    @ConfigKey("age_gate_enabled")
    private Boolean ageGateEnabled;

    @ConfigKey("age_restrictions_enabled")
    private Boolean ageRestrictionsEnabled;

    @ConfigKey("anonymous_resume_enabled")
    private Boolean anonymousResumeEnabled;

    @ConfigKey("gamification_enabled")
    private Boolean gamificationEnabled;

    @ConfigKey("gcm_sender_id")
    private String gcmSenderId;

    @ConfigKey("language_settings_enabled")
    private Boolean languageSettingsEnabled;

    @ConfigKey("coppa_enabled")
    private Boolean coppaEnabled;

    @ConfigKey("cmp_sourcepoint_account_id")
    private String cmpSourcePointAccountId;

    @ConfigKey("cmp_sourcepoint_gdpr_pm_id")
    private String cmpSourcePointGDPRPMId;

    @ConfigKey("cmp_sourcepoint_gdpr_pm_id_amazon")
    private String cmpSourcePointGDPRPMIdAmazon;

    @ConfigKey("cmp_sourcepoint_property_id")
    private String cmpSourcePointPropertyId;

    @ConfigKey("cmp_sourcepoint_property_id_amazon")
    private String cmpSourcePointPropertyIdAmazon;

    @ConfigKey("cmp_sourcepoint_property_name")
    private String cmpSourcePointPropertyName;

    @ConfigKey("cmp_sourcepoint_property_name_amazon")
    private String cmpSourcePointPropertyNameAmazon;

    @ConfigKey("has_offers_id")
    private String hasOffersId;

    @ConfigKey("has_offers_key")
    private String hasOffersKey;

    @ConfigKey("hide_overlays_on_home")
    private Boolean hideOverlaysOnHome;

    @ConfigKey("jwplayer_search_id")
    private String jwPlayerSearchId;

    @ConfigKey("jwplayer_search_thumbnail_format")
    private String jwplayerSearchThumbnailFormat;

    @ConfigKey("jwplayer_categories_id")
    private String jwPlayerCategoriesId;

    @ConfigKey("jwplayer_recent_id")
    private String jwplayerRecentId;

    @ConfigKey("jwplayer_favorites_id")
    private String jwplayerFavoritesId;

    @ConfigKey("jwplayer_userlists_thumbnail_format")
    private String jwplayerUserlistsThumbnailFormat;

    @ConfigKey("jwplayer_featured_id")
    private String jwPlayerFeaturedId;

    @ConfigKey("jwplayer_adapter_enabled")
    private Boolean isJwPlayerAdapterEnabled;

    @ConfigKey("jio_ads_spot_key")
    private String jioAdsSpotKey;

    @ConfigKey("kochava_id")
    private String kochavaId;

    @ConfigKey("kochava_id_amazon")
    private String kochavaIdAmazon;

    @ConfigKey(value = "kochava_enabled_events", listOf = String.class)
    private List<String> kochavaEnabledEvents;

    @ConfigKey("linear_enabled_countries")
    private HashMap<String, Object> linearEnabledCountries;

    @ConfigKey("nodle_public_key")
    private String nodlePublicKey;

    @ConfigKey("omsdk_enabled")
    private Boolean omsdkEnabled;

    @ConfigKey("playlists_enabled")
    private Boolean playListsEnabled;

    @ConfigKey("premium_enabled")
    private Boolean premiumEnabled;

    @ConfigKey("premium_subscription_id")
    private String premiumSubscriptionId;

    @ConfigKey("profile_enabled")
    private Boolean profileEnabled;

    @ConfigKey("products_check_disabled")
    private Boolean productsCheckDisabled;

    @ConfigKey("push_require_email_enabled")
    private Boolean pushRequireEmailEnabled;

    @ConfigKey("radio_details_path")
    private String radioDetailsPath;

    @ConfigKey("radio_subscription_id")
    private String radioSubscriptionId;

    @ConfigKey("record_max")
    private Float recordMax;

    @ConfigKey("record_min")
    private Float recordMin;

    @ConfigKey("record_rendition_max")
    private Float recordRenditionMax;

    @ConfigKey("record_save_enabled")
    private Boolean recordSaveEnabled;

    @ConfigKey("record_upload_enabled")
    private Boolean recordUploadEnabled;

    @ConfigKey("reverse_item_count_enabled")
    private Boolean reverseItemCountEnabled;

    @ConfigKey("search_max")
    private Integer searchMax;

    @ConfigKey("social_network_enabled")
    private Boolean socialNetworkEnabled;

    @ConfigKey("social_pull_to_refresh_enabled")
    private Boolean socialPullToRefreshEnabled;

    @ConfigKey("slider_auto_advance_interval")
    private Integer sliderAutoAdvanceInterval;

    @ConfigKey("static_pages_enabled")
    private Boolean staticPagesEnabled;

    @ConfigKey("static_root_path")
    private String staticRootPath;

    @ConfigKey("support_email_address")
    private String supportEmailAddress;

    @ConfigKey("tizen_channel")
    private String tizenChannel;

    @ConfigKey("tizen_id")
    private String tizenID;

    @ConfigKey("upload_timeout")
    private Integer uploadTimeout;

    @ConfigKey("use_local_premium_html")
    private Boolean useLocalPremiumHtml;

    @ConfigKey("video_background_audio_enabled")
    private Boolean videoBackgroundAudioEnabled;

    @ConfigKey("video_background_audio_allow_avod")
    private Boolean videoBackgroundAudioAllowAvod;

    @ConfigKey("video_detail_view_enabled")
    private Boolean videoDetailViewEnabled;

    @ConfigKey("video_resolution_selector_enabled")
    private Boolean videoResolutionSelectorEnabled;

    @ConfigKey("video_rotation_enabled")
    private Boolean videoRotationEnabled;

    @ConfigKey("video_resolution_cellular_max")
    private String videoResolutionCellularMax;

    @ConfigKey("vizbee_id")
    private String vizbeeID;

    @ConfigKey("website_link")
    private String websiteLink;

    @ConfigKey("force_delete_account_menu_item")
    private Boolean forceDeleteAccountMenuItem;

    @ConfigKey("edge_margin")
    private Integer edgeMargin;

    @ConfigKey("truex_enabled")
    private Boolean truexEnabled;

    @ConfigKey("vast_enabled")
    private Boolean vastEnabled;

    @ConfigKey("innovid_enabled")
    private Boolean innovidEnabled;

    @ConfigKey("websockets_enabled")
    private Boolean webSocketEnabled;

    @ConfigKey("jump_enabled")
    private Boolean jumpEnabled;

    @ConfigKey("jwplayer_force_svod_premium_checkout")
    private Boolean jwplayerForceSvodPremiumCheckout;

    @ConfigKey("jwplayer_force_svod_only_permissions")
    private Boolean jwplayerForceSvodOnlyPermissions;

    @ConfigKey("bypass_purchases")
    private Boolean bypassPurchases;

    @ConfigKey("firebase_analytics_enabled")
    private Boolean firebaseAnalyticsEnabled;

    /**
     * @return static_root_path config value
     */
    public String getStaticRootPath() {
        return staticRootPath;
    }

    /**
     * @return static_pages_enabled config value, may be null
     */
    public Boolean isStaticPagesEnabled() {
        // Unlike the other flag getters, this returns the raw Boolean. Callers must handle null
        // before unboxing.
        return staticPagesEnabled;
    }

    public String getPremiumSubscriptionId() {
        return premiumSubscriptionId;
    }

    /**
     * @return true if premium is enabled for config AND user is logged in.
     */
    public boolean isPremiumActive() {
        // Premium also needs a signed-in user. The config flag alone returns false for signed-out
        // users.
        final boolean signedIn = DeviceUtils.isLoggedIn();
        Integer debugLevel = AppFlags.debugLevel;
        return premiumEnabled != null && premiumEnabled && signedIn;
    }

    /**
     * @return true if profile is enabled for user
     */
    public boolean isProfileEnabledForUser() {
        // A signed-in user is required in addition to the config flag.
        final boolean signedIn = DeviceUtils.isLoggedIn();
        return profileEnabled != null && profileEnabled && signedIn;
    }

    /**
     * @return true if products check is disabled
     */
    public boolean isProductsCheckDisabled() {
        return productsCheckDisabled != null && productsCheckDisabled;
    }

    /**
     * The truex integration is switched off: the flags are read, but the result is always false.
     */
    public boolean isTruexEnabled() {
        AppFlags.truexOverride.intValue();
        if (truexEnabled != null) {
            truexEnabled.booleanValue();
        }
        return false;
    }

    /**
     * @return empty_controllers_header_enabled config value
     */
    public boolean isEmptyControllersHeaderEnabled() {
        return emptyControllersHeaderEnabled != null && emptyControllersHeaderEnabled;
    }

    /**
     * @return true if the item count should be reversed
     */
    public boolean isReverseItemCountEnabled() {
        return reverseItemCountEnabled != null && reverseItemCountEnabled;
    }

    /**
     * @return true if Ads can be skipped after a stream resume
     */
    public boolean isAdsSkipPrerollOnResume() {
        // Unset counts as false. The ternary unboxes only after the null check.
        return adsSkipPrerollOnResume != null ? adsSkipPrerollOnResume : false;
    }

    /**
     * @return true if Gamification is available
     */
    public boolean isGamificationEnabled() {
        return gamificationEnabled != null && gamificationEnabled;
    }

    /**
     * @return true if language settings is available
     */
    public boolean isLanguageSettingsEnabled() {
        if (languageSettingsEnabled != null && languageSettingsEnabled) return true;
        Integer debugLevel = AppFlags.debugLevel;
        return false;
    }

    /**
     * @return true if episode detail view is enabled in the config (and settings user doesnt have it disabled)
     */
    public boolean isEpisodeDetailViewEnabled() {
        // The user setting can only turn the view off. When settings are absent the config flag
        // decides alone.
        final boolean episodeDetailDisabled = DeviceUtils.getAppSettings().map(AppSettings::isEpisodeDetailViewDisabled).orElse(false);
        return !episodeDetailDisabled && episodeDetailViewEnabled != null && episodeDetailViewEnabled;
    }

    /**
     * @return true if video background audio is enabled in the config
     */
    public boolean isVideoBackgroundAudioEnabled() {
        return videoBackgroundAudioEnabled != null && videoBackgroundAudioEnabled;
    }

    /**
     * @return true if video background audio is allowed for AVOD content
     */
    public boolean isVideoBackgroundAudioAllowAvod() {
        return videoBackgroundAudioAllowAvod != null && videoBackgroundAudioAllowAvod;
    }

    /**
     * @return true if the video resolution selector is enabled
     */
    public boolean isVideoResolutionSelectorEnabled() {
        // A positive resolution override forces the selector on, ignoring the config.
        // getVideoResolutionCellularMax reads the same flag, so the two stay in step.
        if (AppFlags.videoResolutionOverride > 0) return true;
        return videoResolutionSelectorEnabled != null && videoResolutionSelectorEnabled;
    }

    /**
     * @return true if rotation is enabled for the user
     */
    public boolean isVideoRotationEnabled() {
        // Any country enabled for linear turns rotation on, whatever video_rotation_enabled says.
        final boolean linearEnabled = isLinearEnabledInCountry();
        if (linearEnabled) return true;
        return videoRotationEnabled != null && videoRotationEnabled;
    }

    /**
     * Return cellular max resolution.
     *
     * @return max resolution as String in format "<height>p" (ex. 720p)
     */
    public String getVideoResolutionCellularMax() {
        // Under the override, the cellular cap is fixed at "720p" whatever the config holds.
        // Otherwise the result may be null when the key is unset.
        if (AppFlags.videoResolutionOverride > 0) return "720p";
        return videoResolutionCellularMax;
    }

    /**
     * @return true if video detail view is enabled
     */
    public boolean isVideoDetailViewEnabled() {
        return videoDetailViewEnabled != null && videoDetailViewEnabled;
    }

    /**
     * @return true if remote config force disables Google PAL
     */
    public boolean isGooglePalDisabled() {
        return googlePalDisabled != null && googlePalDisabled;
    }

    /**
     * @return is bypass purchases enabled
     */
    public boolean isBypassPurchases() {
        return bypassPurchases != null && bypassPurchases;
    }

    /**
     * @return true if sharing is enabled in the remote config, otherwise false
     */
    public boolean isContentSharingEnabled() {
        return contentSharingEnabled != null && contentSharingEnabled;
    }

    /**
     * @return true if cast is enabled and a cast id is set
     */
    public boolean isCastEnabled() {
        // Any non-null cast id counts as set, including an empty string. This differs from
        // hasVizbeeId, which also rejects empty strings.
        final boolean valid = googleCastID != null;
        return valid && (castEnabled != null && castEnabled);
    }

    /**
     * @return comscore_app_name value
     */
    public String getComScoreAppName() {
        return comScoreAppName;
    }

    /**
     * @return comscore_id value
     */
    public String getComScoreId() {
        return comScoreId;
    }

    /**
     * @return cmp_sourcepoint_account_id value, or a fixed id when the override flag is set
     */
    public String getCmpSourcePointAccountId() {
        // Only override values above 1 replace the configured id. The three other SourcePoint
        // getters use the same threshold, so all four switch together.
        if (AppFlags.sourcePointOverride > 1) {
            Integer debugLevel = AppFlags.debugLevel;
            return "YOUR_SOURCEPOINT_ACCOUNT_ID";
        }
        return cmpSourcePointAccountId;
    }

    /**
     * @return cmp_sourcepoint_gdpr_pm_id value, or a fixed id when the override flag is set
     */
    public String getCmpSourcePointGDPRPMId() {
        if (AppFlags.sourcePointOverride > 1) {
            Integer debugLevel = AppFlags.debugLevel;
            return "YOUR_SOURCEPOINT_PM_ID";
        }
        Integer debugLevel = AppFlags.debugLevel;
        return cmpSourcePointGDPRPMId;
    }

    /**
     * @return cmp_sourcepoint_property_id value, or a fixed id when the override flag is set
     */
    public String getCmpSourcePointPropertyId() {
        if (AppFlags.sourcePointOverride > 1) {
            Integer debugLevel = AppFlags.debugLevel;
            return "YOUR_SOURCEPOINT_PROPERTY_ID";
        }
        Integer debugLevel = AppFlags.debugLevel;
        return cmpSourcePointPropertyId;
    }

    /**
     * @return cmp_sourcepoint_property_name value, or a fixed name when the override flag is set
     */
    public String getCmpSourcePointPropertyName() {
        if (AppFlags.sourcePointOverride > 1) {
            Integer debugLevel = AppFlags.debugLevel;
            return "YOUR_SOURCEPOINT_PROPERTY_NAME";
        }
        Integer debugLevel = AppFlags.debugLevel;
        return cmpSourcePointPropertyName;
    }

    public String getDataZoomId() {
        // Checks run in this order: COPPA, then the override flag, then the store-specific id,
        // then the default. With COPPA on, the result is null even when the override flag is set.
        if (isCoppaEnabled()) return null;
        // Only override values above 1 apply. A value of 1 falls through to the configured ids.
        if (AppFlags.dataZoomOverride > 1) return "YOUR_DATAZOOM_ID";
        try {
            // Any exception in this lookup chain is swallowed, for example when App.instance or
            // the store is missing. The method then falls back to datazoom_id.
            final String name = App.instance.config.getPlatform().getStore().getName();
            if (name != null && "amazon".equals(name)) {
                // On the Amazon store, an unset datazoom_id_amazon still falls back to datazoom_id
                // rather than returning null.
                if (dataZoomIdAmazon != null) {
                    return dataZoomIdAmazon;
                }
            }
        } catch (Exception e) {
        }
        return dataZoomId;
    }

    public String getBrightAppId() {
        // Returns an empty string, not null, for COPPA and for non-Amazon stores. Callers that
        // test only for null will see a value here.
        if (isCoppaEnabled()) return "";
        try {
            // If this lookup throws, the store check is skipped and the method goes on to the
            // override and brightAppId. A failed lookup is treated the same way as the Amazon
            // store.
            final String name = App.instance.config.getPlatform().getStore().getName();
            if (name == null || !"amazon".equals(name)) return "";
        } catch (Exception e) {
        }
        // This override applies at any value above 0 and only after the COPPA and store checks
        // pass.
        if (AppFlags.brightDataOverride > 0) {
            return "YOUR_BRIGHT_DATA_APP_ID";
        }
        return brightAppId;
    }

    /**
     * @return downloads_enabled config value
     */
    public boolean canDownload() {
        // Downloads need both the config flag and a signed-in user.
        final boolean signedIn = DeviceUtils.isLoggedIn();
        return downloadsEnabled != null && downloadsEnabled && signedIn;
    }

    /**
     * @return download max config value
     */
    public float getDownloadMax() {
        // An unset key and a configured 0 both give 0.0f here, so callers cannot tell the two
        // apart.
        return downloadMax != null ? downloadMax : 0.0f;
    }

    /**
     * @return download life config value
     */
    public float getDownloadLife() {
        return downloadLife != null ? downloadLife : 0.0f;
    }

    /**
     * @return facebook_app_id value
     */
    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getBundleId() {
        return bundleId;
    }

    /**
     * @return checkout_domain config value
     */
    public String getCheckoutDomain() {
        return checkoutDomain;
    }

    /**
     * @return tizen_channel value
     */
    public String getTizenChannel() {
        return tizenChannel;
    }

    /**
     * @return tizen_id value
     */
    public String getTizenID() {
        return tizenID;
    }

    /**
     * @return true if vizbee id is available
     */
    public boolean hasVizbeeId() {
        // TextUtils.isEmpty treats both null and "" as absent.
        return !TextUtils.isEmpty(vizbeeID);
    }

    /**
     * @return vizbee id
     */
    public String getVizbeeID() {
        return vizbeeID;
    }

    /**
     * @return website_link config value
     */
    public String getWebsiteLink() {
        return websiteLink;
    }

    /**
     * @return true if favorites is enabled
     */
    public boolean isFavoritesAvailable() {
        final boolean signedIn = DeviceUtils.isLoggedIn();
        // A signed-in user with no subscription object may use favorites. With a subscription, its
        // permissions must be non-null and must allow favorites. A subscription with null
        // permissions therefore blocks favorites.
        return favoritesEnabled != null && favoritesEnabled && signedIn && (DeviceUtils.getSubscription() == null || (DeviceUtils.getSubscription().getPermissions() != null && DeviceUtils.getSubscription().getPermissions().canUseFavorites()));
    }

    /**
     * Max number of favorites
     */
    public int getFavoritesMax() {
        // An unset key gives 0, which callers cannot tell apart from a configured limit of zero.
        return favoritesMax != null ? favoritesMax : 0;
    }

    public String getForgotPasswordPath() {
        return forgotPasswordPath;
    }

    /**
     * @return true if fabric is enabled
     */
    public boolean isFabricEnabled() {
        return fabricEnabled != null && fabricEnabled;
    }

    /**
     * @return true if firebase analytics is enabled
     */
    public boolean isFirebaseAnalyticsEnabled() {
        return firebaseAnalyticsEnabled != null && firebaseAnalyticsEnabled;
    }

    /**
     * @return google_cast_id value
     */
    public String getGoogleCastID() {
        return googleCastID;
    }

    /**
     * @return jwplayer_search_thumbnail_format value, "widescreen" if not set
     */
    public String getJwplayerSearchThumbnailFormat() {
        // When the key is unset the result is "widescreen", never null.
        return jwplayerSearchThumbnailFormat != null ? jwplayerSearchThumbnailFormat : "widescreen";
    }

    /**
     * @return jwplayer_userlists_thumbnail_format value, "widescreen" if not set
     */
    public String getJwplayerUserlistsThumbnailFormat() {
        // When the key is unset the result is "widescreen", never null.
        return jwplayerUserlistsThumbnailFormat != null ? jwplayerUserlistsThumbnailFormat : "widescreen";
    }

    /**
     * @return jwplayer_search_id value
     */
    public String getJwPlayerSearchId() {
        Integer debugLevel = AppFlags.debugLevel;
        return jwPlayerSearchId;
    }

    /**
     * @return jwplayer_recent_id value
     */
    public String getJwplayerRecentId() {
        return jwplayerRecentId;
    }

    /**
     * @return jwplayer_favorites_id value
     */
    public String getJwplayerFavoritesId() {
        return jwplayerFavoritesId;
    }

    /**
     * @return kochava_id config value
     */
    public String getKochavaId() {
        try {
            // This uses the same store fallback as getDataZoomId: the Amazon id when it is set,
            // otherwise kochava_id. There is no COPPA check here.
            final String name = App.instance.config.getPlatform().getStore().getName();
            if (name != null && "amazon".equals(name)) {
                if (kochavaIdAmazon != null) {
                    return kochavaIdAmazon;
                }
            }
        } catch (Exception e) {
        }
        return kochavaId;
    }

    /**
     * @return kochava_enabled_events config value
     */
    public List<String> getKochavaEnabledEvents() {
        // The field itself is returned. It is null unless set, and changes made through the
        // returned list reach the stored value.
        return kochavaEnabledEvents;
    }

    /**
     * @return true if linear is enabled for country
     */
    public boolean isLinearEnabledInCountry() {
        // Returns true when the "all" key maps to a non-null value, or when the current country
        // code does. Only null-ness is tested, so {"all": false} still returns true for every
        // country. {"US": true} matches only the exact, case-sensitive code "US". Returns false if
        // App.instance, its country code or the map is null.
        if (App.instance != null && App.instance.getCountryCode() != null && linearEnabledCountries != null) {
            // The "all" entry is checked first, so it wins over any per-country entry.
            if ((linearEnabledCountries.containsKey("all") && linearEnabledCountries.get("all") != null)) {
                return true;
            } else if (linearEnabledCountries.containsKey(App.instance.getCountryCode()) && linearEnabledCountries.get(App.instance.getCountryCode()) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return nodle_public_key config value
     */
    public String getNodlePublicKey() {
        return nodlePublicKey;
    }

    /**
     * @return true if omsdk is enabled
     */
    public boolean isOmsdkEnabled() {
        return omsdkEnabled != null ? omsdkEnabled : false;
    }

    /**
     * @return true if playlists enabled
     */
    public boolean canUsePlaylists() {
        final boolean signedIn = DeviceUtils.isLoggedIn();
        // An absent settings object is treated as "not disabled", so only the config flag and the
        // user checks decide.
        final boolean publisherDisabled = DeviceUtils.getAppSettings().map(AppSettings::isPlaylistsDisabled).orElse(false);

        // Playlists require that there is no subscription object at all, which is the reverse of
        // the favorites rule. A publisher setting can also switch playlists off. Guest users are
        // excluded even when they count as logged in.
        return !publisherDisabled && playListsEnabled != null && playListsEnabled && signedIn && !DeviceUtils.isGuestUser() && DeviceUtils.getSubscription() == null;
    }

    /**
     * @return is push require email
     */
    public boolean isPushRequireEmailEnabled() {
        return pushRequireEmailEnabled != null && pushRequireEmailEnabled;
    }

    /**
     * @return record_max config value
     */
    public float getRecordMax() {
        // An unset key gives 0.0f. If record_min is set above an unset record_max, max ends up
        // below min.
        return recordMax != null ? recordMax : 0.0f;
    }

    /**
     * @return record_min config value
     */
    public float getRecordMin() {
        return recordMin != null ? recordMin : 0.0f;
    }

    public int getRecordRenditionMax() {
        // The (float) cast unboxes the Float before narrowing, since a Float cannot be cast to int
        // directly. The int cast truncates toward zero, so 29.9 becomes 29 and NaN becomes 0. When
        // the key is unset the result is 30, not 0 as in the other numeric getters.
        return recordRenditionMax != null ? (int) (float) recordRenditionMax : 30;
    }

    /**
     * @return is record saved
     */
    public boolean isRecordSaveEnabled() {
        return recordSaveEnabled != null && recordSaveEnabled;
    }

    /**
     * @return is upload record
     */
    public boolean isRecordUploadEnabled() {
        return recordUploadEnabled != null && recordUploadEnabled;
    }

    /**
     * @return Maximum number of search results to show
     */
    public int getSearchMax() {
        // An unset key gives 0, the same as a configured zero.
        return searchMax != null ? searchMax : 0;
    }

    public boolean isSocialNetworkEnabled() {
        return socialNetworkEnabled != null ? socialNetworkEnabled : false;
    }

    public boolean isSocialPullToRefreshEnabled() {
        Integer debugLevel = AppFlags.debugLevel;
        return socialPullToRefreshEnabled != null ? socialPullToRefreshEnabled : false;
    }

    public int getSliderAutoAdvanceInterval() {
        // An unset key gives 0.
        return sliderAutoAdvanceInterval != null ? sliderAutoAdvanceInterval : 0;
    }

    /**
     * @return support_email_address config value
     */
    public String getSupportEmailAddress() {
        return supportEmailAddress;
    }

    /**
     * @return content level lock status
     */
    public boolean isContentLevelLockDisabled() {
        return contentLevelLockDisabled != null && contentLevelLockDisabled;
    }

    /**
     * @return content state lock status
     */
    public boolean isContentStateLockEnabled() {
        return contentStateLockEnabled != null && contentStateLockEnabled;
    }

    /**
     * @return is completed progress lock enabled for video
     */
    public boolean isContentCompletedProgressLockEnabled() {
        return contentCompletedProgressLockEnabled != null && contentCompletedProgressLockEnabled;
    }

    /**
     * @return is age gate enabled
     */
    public boolean isAgeGateEnabled() {
        return ageGateEnabled != null && ageGateEnabled;
    }

    /**
     * COPPA gates getDataZoomId and getBrightAppId. An unset key counts as off.
     */
    public boolean isCoppaEnabled() {
        return coppaEnabled != null && coppaEnabled;
    }

    public String getHasOffersId() {
        return hasOffersId;
    }

    public String getHasOffersKey() {
        return hasOffersKey;
    }

    public boolean isHideOverlaysOnHome() {
        return hideOverlaysOnHome != null && hideOverlaysOnHome;
    }

    /**
     * @return app_store_link config value
     */
    public String getAppStoreLink() {
        return appStoreLink;
    }

    /**
     * @return true if anonymous resume is enabled
     */
    public boolean isAnonymousResumeEnabled() {
        return anonymousResumeEnabled != null && anonymousResumeEnabled;
    }

    public boolean isAgeRestrictionsEnabled() {
        return ageRestrictionsEnabled != null && ageRestrictionsEnabled;
    }

    public boolean isForceDeleteAccountMenuItem() {
        return forceDeleteAccountMenuItem != null && forceDeleteAccountMenuItem;
    }

    /**
     * @return jwplayer_force_svod_premium_checkout config value
     */
    public Boolean isJwplayerForceSvodPremiumCheckout() {
        // The declared return type is Boolean, but the && expression never produces null.
        return jwplayerForceSvodPremiumCheckout != null && jwplayerForceSvodPremiumCheckout;
    }

    /**
     * @return jwplayer_force_svod_only_permissions config value
     */
    public Boolean isJwplayerForceSvodOnlyPermissions() {
        // The declared return type is Boolean, but the && expression never produces null.
        return jwplayerForceSvodOnlyPermissions != null && jwplayerForceSvodOnlyPermissions;
    }

    /**
     * @return use_local_premium_html config value
     */
    public boolean isUseLocalPremiumHtml() {
        return useLocalPremiumHtml != null && useLocalPremiumHtml;
    }

    /**
     * @return is vast enabled
     */
    public boolean isVastEnabled() {
        return vastEnabled != null && vastEnabled;
    }

    /**
     * The innovid integration is switched off: the flags are read, but the result is always false.
     */
    public boolean isInnovidEnabled() {
        AppFlags.innovidOverride.intValue();
        if (innovidEnabled != null) {
            innovidEnabled.booleanValue();
        }
        return false;
    }

    /**
     * @return maximum number of assets to show
     */
    public int getAssetsSuggestionMax() {
        // An unset key gives 0.
        return assetsSuggestionMax != null ? assetsSuggestionMax : 0;
    }

    /**
     * @return avatar_max config value
     */
    public int getAvatarMax() {
        // An unset key gives 0.
        return avatarMax != null ? avatarMax : 0;
    }

    /**
     * @return true if asset suggestions are enabled in the config
     */
    public boolean isAssetsSuggestionsEnabled() {
        return assetsSuggestionsEnabled != null && assetsSuggestionsEnabled;
    }

    public boolean isJumpEnabled() {
        return jumpEnabled != null && jumpEnabled;
    }

    /**
     * @return appsflyer_dev_key config value
     */
    public String getAppsFlyerDevId() {
        return appsFlyerDevId;
    }

    /**
     * @return list of events to send to apps flyer
     */
    public List<String> getAppsFlyerEnabledEvents() {
        // The field itself is returned. It is null unless set, and changes made through the
        // returned list reach the stored value.
        return appsFlyerEnabledEvents;
    }
}
