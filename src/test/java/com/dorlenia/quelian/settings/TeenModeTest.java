package com.dorlenia.quelian.settings;

import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.settings.Ui.draw;
import static com.dorlenia.quelian.settings.Ui.open;
import static com.dorlenia.quelian.settings.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.LocusPassWordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.SharedPrefs;
import router.Navigator;

/** J77 teen mode: switched on by drawing a gesture twice, off only with the same gesture. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {
    @Rule
    public TestApp app = new TestApp();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void patternSetTwiceTurnsTeenModeOnAndOnlyThatPatternTurnsItOff() {
        Navigator.switchAdolescentMode(context, true);
        LocusPassWordActivity set = open(LocusPassWordActivity.class, nextStarted());
        View pad = set.findViewById(R.id.passwordView);
        draw(pad, 0, 1, 2, 5, 8);
        toast("请再输入密码");
        draw(pad, 0, 3, 6);
        toast("两次密码不一致！");
        assertFalse(SharedPrefs.getInstance().getBoolean("Adolescent"));
        // the first pattern is kept: drawing it again confirms it
        draw(pad, 0, 1, 2, 5, 8);
        toast("设置成功");
        assertTrue(set.isFinishing());
        assertTrue(SharedPrefs.getInstance().getBoolean("Adolescent"));

        Navigator.switchAdolescentMode(context, false);
        LocusPassWordActivity check = open(LocusPassWordActivity.class, nextStarted());
        assertEquals(View.GONE, check.findViewById(R.id.reset).getVisibility());
        pad = check.findViewById(R.id.passwordView);
        draw(pad, 2, 4, 6);
        toast("密码不正确！");
        assertFalse(check.isFinishing());
        assertTrue(SharedPrefs.getInstance().getBoolean("Adolescent"));
        draw(pad, 0, 1, 2, 5, 8);
        assertTrue(check.isFinishing());
        assertFalse(SharedPrefs.getInstance().getBoolean("Adolescent"));
        assertEquals("", SharedPrefs.getInstance().getString("locus_password"));
    }
}
