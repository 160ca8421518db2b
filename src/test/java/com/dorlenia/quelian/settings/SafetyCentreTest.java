/*
 * Opens the safety centre from the mine screen after the server's middle list has lost one entry,
 * then taps three of its grid entries. Web entries start the web page screen with the server's URL
 * plus the entry's path, and a path entry starts its screen directly. A final check on the middle
 * grid's item count shows the grid is built from the list as the server sends it.
 */
package com.dorlenia.quelian.settings;

import static com.dorlenia.quelian.TestApp.fromMine;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.base.WebViewActivity;
import com.dorlenia.quelian.ui.SafeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SettingsApi;

/** Safety centre: both grids come from the server; web entries open their page, path entries a screen. */
@RunWith(RobolectricTestRunner.class)
public class SafetyCentreTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void gridsFromServerOpenTheirPagesAndScreens() {
        app.signIn("13900000066");
        // Removed before the screen opens, so the grid loads the shortened list; this needs the
        // list to hold at least four entries.
        app.server.module(SettingsApi.class).middleList.remove(3);
        SafeActivity safe = open(SafeActivity.class, fromMine("安全中心"));

        row(safe, "用户公约").performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A web entry's URL is the server's base URL followed by the page path.
        assertEquals(app.server.url() + "/web/user_agreement.html", web.getStringExtra("url"));

        row(safe, "身份认证").performClick();
        assertEquals("com.dorlenia.quelian.ui.AuthActivity", nextStarted().getComponent().getClassName());

        row(safe, "封禁公告").performClick();
        assertEquals(app.server.url() + "/web/ban_notice.html", nextStarted().getStringExtra("url"));
        // Three items remain after one was removed from the server's list.
        assertEquals(3, ((RecyclerView) safe.findViewById(R.id.middle_grid)).getAdapter().getItemCount());
    }
}
