package adapter;

import android.content.Context;

import app.adapter.SettingAdapter2;

/**
 * The safety centre's middle grid: icon-and-title entries, each tap handed to the entry's own
 * callback. The settings list adapter does exactly this.
 */
public class MiddleSettingAdapter extends SettingAdapter2 {

    public MiddleSettingAdapter(Context context) {
        super(context);
    }
}
