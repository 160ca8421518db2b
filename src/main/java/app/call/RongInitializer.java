/*
 * Forwards application startup to RongIMManager.init, which starts the IM connection.
 */
package app.call;

import android.app.Application;

public class RongInitializer {

    public static void init(Application application) {
        RongIMManager.getInstance().init(application);
    }

}
