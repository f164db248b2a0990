package com.codes.entity;

/**
 * The signed-in user's subscription and what it permits.
 */
public class Subscription {

    public Permissions permissions;

    public Permissions getPermissions() {
        return permissions;
    }

    /**
     * What the subscription lets the user do.
     */
    public static class Permissions {

        public boolean favorites;

        public boolean canUseFavorites() {
            return favorites;
        }
    }
}
