package app.call;

import android.app.Application;

import app.chat.CallMessageSender;
import app.chat.ChatManager;
import app.digest.RenderController;

public class CallInitializer {

    /**
     * Sets up the RenderController with the application, and hands the IM's custom messages (call
     * signalling, charges) to CallMessageSender.
     */
    public static void init(Application application) {
        RenderController.getInstance().init(application);
        ChatManager.getInstance().setCustomMessageHandler(json -> CallMessageSender.handleSysMessage(json, json.getString("method")));
    }

}
