package com.dorlenia.quelian.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.views.holder.main.MineHolder;

import org.junit.Assert;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.AppServer;

/** Steps the store tests share. */
final class Steps {
    /** The mine page's dress-up entry. */
    static final int MINE_DRESSING = 2131296601;
    /** The mine page's gift entry. */
    static final int MINE_GIFTS = 2131297312;

    private Steps() {
    }

    /** The mine page as MainActivity builds it. */
    private static View mine() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(host);
        host.setContentView(page);
        MineHolder holder = new MineHolder(host, page);
        holder.addToParent();
        holder.init();
        return page;
    }

    /** Clicks a view of the mine page (an entry id, or the row of a text) and builds the screen it starts. */
    static <T extends Activity> T fromMine(Object entry, Class<T> screen) {
        View page = mine();
        (entry instanceof Integer ? page.findViewById((Integer) entry) : row(page, (String) entry)).performClick();
        return started(screen);
    }

    /** Builds the next started screen, checking it is the expected one. */
    static <T extends Activity> T started(Class<T> screen) {
        Intent intent = TestApp.nextStarted();
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static View row(Activity screen, String text) {
        return row(screen.getWindow().getDecorView(), text);
    }

    /** The list row (a RecyclerView child) showing the text, waiting for it. */
    static View row(View root, String text) {
        View[] found = new View[1];
        TestApp.until(() -> (found[0] = find(root, text)) != null);
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the shown purchase dialog, once its pay methods have loaded. */
    static View purchaseDialog(FragmentActivity activity) {
        DialogFragment[] dialog = new DialogFragment[1];
        TestApp.until(() -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PurchaseDialog")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
        View content = dialog[0].getDialog().findViewById(com.dorlenia.quelian.R.id.coinLayout).getRootView();
        TestApp.until(() -> content.findViewById(com.dorlenia.quelian.R.id.ali_pay_radio).getVisibility() == View.VISIBLE);
        return content;
    }

    /** A request from another device, signed in as that user. */
    static void post(AppServer server, JSONObject user, String path, JSONObject body) throws Exception {
        String token = server.users.signIn(user);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/appapi" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("token", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        Assert.assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }
}
