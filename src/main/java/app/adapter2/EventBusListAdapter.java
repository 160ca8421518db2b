package app.adapter2;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

/**
 * A list adapter that its subclass registers on the default EventBus when constructed. While it is
 * attached to a RecyclerView it is registered only when that RecyclerView is in a window, and
 * detaching it from the RecyclerView unregisters it.
 */
public abstract class EventBusListAdapter<T> extends BaseListAdapter<T> {

    public EventBusListAdapter(Context context) {
        super(context);
    }

    private final View.OnAttachStateChangeListener busAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(@NonNull View v) {
            registerBus();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull View v) {
            unregisterBus();
        }
    };

    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(busAttachListener);
        if (recyclerView.isAttachedToWindow()) registerBus();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(busAttachListener);
        unregisterBus();
    }
}
