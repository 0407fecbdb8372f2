// Stand-in for the Facebook SDK's profile of the signed-in user, for running the app here.
package com.facebook;

public class Profile {
    private static Profile current;

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
