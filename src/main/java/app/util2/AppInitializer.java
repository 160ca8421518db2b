/*
 * Starts the app's chat and call SDKs on a background thread, but only when a user session is
 * logged in. Chat setup is chained in order: ChatManager.init runs first. On success it logs in,
 * and a successful login registers push with the application context. Any failure is only logged,
 * and the chain stops there. RongInitializer and CallInitializer run on the same background thread
 * right after ChatManager.init returns.
 */
package app.util2;

import android.app.Application;
import android.content.Context;

import com.dorlenia.quelian.AppContext;

import app.call.CallInitializer;
import app.call.RongInitializer;
import app.chat.ChatManager;
import app.session.UserSession;
import push.register.PushRegistrar;
import callback.ResultCallback;

public class AppInitializer {
    /**
     * Returns at once for a logged-out session. The elapsed time in the final log covers only the
     * three initializer calls, not the asynchronous login that may follow.
     */
    private static void initSdk(Application application) {
        if(!UserSession.getInstance().isLoggedIn()) {
            return;
        }

        long startTime = System.currentTimeMillis();

        initIm();

        // Runs once ChatManager.init has returned, whether or not its callback has fired yet.
        RongInitializer.init(application);

        CallInitializer.init(application);

        AppLogger.logInfoTag("MAIN","initSDK time:"+(System.currentTimeMillis() - startTime));
    }

    private static void initIm() {
        AppLogger.logInfoTag("TIM","initIM");
        // Login is started only from this success callback, so a failed init means no login and no
        // push registration.
        ChatManager.getInstance().init(new ResultCallback() {
            @Override
            public void onSuccess() {
                loginIm();

            }

            @Override
            public void onError() {
                AppLogger.logInfoTag("TIM","init onError");
            }
        });
    }

    private static void loginIm() {
        AppLogger.logInfo("loginIm");
        ChatManager.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess() {
                AppLogger.logInfo("LoginIMSuccess");
                Context context = AppContext.getInstance().getApplicationContext();
                PushRegistrar.register(context);
            }

            @Override
            public void onError() {
                AppLogger.logInfoTag("TIM","loginIm onError");

            }
        });
    }

    public static void init(final AppContext context) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                initSdk(context);
            }
        });
    }
}
