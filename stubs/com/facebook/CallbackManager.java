// Stand-in for the Facebook SDK's callback manager, for running the app here. The stand-in's
// LoginButton signs in on click and calls its callback at once, so no activity result is pending
// here and onActivityResult handles none (returns false).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
