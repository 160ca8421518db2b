package adapter;

import android.content.Context;

import app.adapter.SettingListAdapter;

/**
 * The safety centre's top grid: icon-and-title entries, each tap handed to the entry's own
 * callback. The settings grid adapter does exactly this.
 */
public class TopSettingAdapter extends SettingListAdapter {

    public TopSettingAdapter(Context context) {
        super(context);
    }
}
