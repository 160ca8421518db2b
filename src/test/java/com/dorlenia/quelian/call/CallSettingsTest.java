/*
 * Checks the call settings screen reached from the mine page. The video switch and the per-minute
 * price are changed through the screen's row and price dialog, then read back from the signed-in
 * user's record, which the screen's requests update on the server.
 */
package com.dorlenia.quelian.call;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.ChargeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.qqtheme.framework.widget.WheelView;

/**
 * The call settings and prices.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSettingsTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void callSettingsSwitchVideoOffAndSetThePrice() {
        // The object returned by signIn is polled later, so the changes the screen sends show up
        // in it.
        JSONObject me = app.signIn("13800000001", "sex", 2, "videoValue", 10);
        ChargeActivity screen = TestApp.open(ChargeActivity.class, TestApp.fromMine("通话设置"));
        TestApp.until(() -> CallSteps.shown(screen).contains("10钻石/分钟"));

        screen.findViewById(R.id.img_switch_video).performClick();
        // Turning video off is confirmed by the user's isVideo field reaching 0.
        TestApp.until(() -> me.getIntValue("isVideo") == 0);

        DialogFragment dialog = openPriceDialog(screen, R.id.tv_video_price);
        ((WheelView) dialog.getDialog().findViewById(R.id.priceWheelView)).setSelectedIndex(1);
        dialog.getDialog().findViewById(R.id.confirmTv).performClick();
        TestApp.until(() -> CallSteps.shown(screen).contains("20钻石/分钟"));
        assertEquals(20, me.getIntValue("videoValue"));
    }

    @Test
    public void priceDialogOpensAtTheCurrentPriceAndConfirmingKeepsIt() {
        JSONObject me = app.signIn("13800000002", "sex", 2, "voiceValue", 30);
        ChargeActivity screen = TestApp.open(ChargeActivity.class, TestApp.fromMine("通话设置"));
        TestApp.until(() -> CallSteps.shown(screen).contains("30钻石/分钟"));
        DialogFragment dialog = openPriceDialog(screen, R.id.tv_voice_price);
        // With the current price at 30 the wheel opens at index 2, so confirming without scrolling
        // sends 30 again and leaves voiceValue unchanged.
        assertEquals(2, ((WheelView) dialog.getDialog().findViewById(R.id.priceWheelView)).getSelectedIndex());
        dialog.getDialog().findViewById(R.id.confirmTv).performClick();
        TestApp.until(() -> screen.getSupportFragmentManager().findFragmentByTag("MainPriceDialogFragment") == null);
        assertEquals(30, me.getIntValue("voiceValue"));
    }

    /** Taps the price row until its dialog opens: the price list arrives on its own reply, and until then the row does nothing. */
    private static DialogFragment openPriceDialog(ChargeActivity screen, int row) {
        // Checks for the dialog before tapping, so no further tap is made once it has opened.
        TestApp.until(() -> {
            if (screen.getSupportFragmentManager().findFragmentByTag("MainPriceDialogFragment") != null) {
                return true;
            }
            screen.findViewById(row).performClick();
            return false;
        });
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MainPriceDialogFragment");
    }
}
