package com.codes.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the auth service returns it, with its tokens.
 */
public class UserInfo {

    public String id;
    public String username;
    public String email;
    @SerializedName("auth_token")
    public String authToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("token_expiration")
    public String tokenExpiration;
    @SerializedName("has_active_subscription")
    public boolean hasActiveSubscription;
    /**
     * The user's subscription, null when there is none; guest marks an anonymous account.
     */
    public Subscription subscription;
    public boolean guest;

    public String getAuthToken() {
        return authToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenExpiration() {
        return tokenExpiration;
    }
}
