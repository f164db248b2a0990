/*
 * Holds the signed-in user in one static field shared by the whole process; null means signed out.
 */
package app.session;

import com.codes.entity.UserInfo;

/**
 * The signed-in user of this session.
 */
public final class SessionManager {

    public static UserInfo user;

    private SessionManager() {
    }

    public static void setUser(UserInfo userInfo) {
        user = userInfo;
    }

    public static UserInfo getUser() {
        return user;
    }

    public static boolean isLoggedIn() {
        return user != null;
    }

    public static boolean hasActiveSubscription() {
        // A signed-out user counts as having no subscription.
        return user != null && user.hasActiveSubscription;
    }
}
