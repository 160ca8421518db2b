/*
 * Sets up the HTTP client and the network callback when the process starts, then follows every
 * activity's lifecycle. Created activities go onto ActivityStack and destroyed ones come off it. A
 * count of started activities turns each step from 0 to 1 and from 1 to 0 into one call to each
 * app-state listener. No state is passed, so a listener must look up the new state itself.
 */
package com.dorlenia.quelian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dorlenia.quelian.http.HttpClient;

import app.listener.AppStateListener;
import app.session.UserSession;
import app.util2.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: holds the process-wide context, sets up the HTTP client, keeps the activity
 * stack and tells the app-state listeners when the app goes to the foreground or background.
 */
public class AppContext extends Application {
    /**
     * Set in attachBaseContext, which runs before onCreate, so the context can be read from the
     * app's earliest callbacks. It is null before that.
     */
    private static AppContext instance;
    private final List<AppStateListener> appStateListeners = new ArrayList<>();
    /**
     * Activities between onStart and onStop; 0 means no screen of the app is visible.
     */
    private int startedActivities;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HttpClient.getInstance().init(UserSession.debugMode);
        app.util2.NetworkMonitor.registerNetworkCallback(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment: only a start that raises the count from 0 notifies, such as the
                // first screen or a return from the background.
                if (startedActivities++ == 0) {
                    notifyAppState();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the stop that brings the count to 0 notifies. When moving between two
                // screens, Android starts the new one before it stops the old one, so the count
                // stays above 0.
                if (--startedActivities == 0) {
                    notifyAppState();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().remove(activity);
            }
        });
    }

    private void notifyAppState() {
        // Iterates over a copy, so a listener can add listeners during the call without breaking
        // the loop.
        for (AppStateListener listener : new ArrayList<>(appStateListeners)) {
            listener.onStateChanged();
        }
    }

    public void addAppStateListener(AppStateListener listener) {
        appStateListeners.add(listener);
    }

    public void resetAppStateListeners() {
        appStateListeners.clear();
    }
}
