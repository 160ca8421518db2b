package app.call;

import android.app.Application;

import app.digest.RenderController;

public class CallInitializer {

    /**
     * Only sets up the RenderController with the application.
     */
    public static void init(Application application) {
        RenderController.getInstance().init(application);
    }

}
