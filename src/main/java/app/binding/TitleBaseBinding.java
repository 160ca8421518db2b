/*
 * Holds an icon and two text views of a title layout as public final fields. They are assigned in
 * constructor argument order after ViewDataBinding is set up with the binding component, root and
 * observed-field count.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;

    protected TitleBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView iconView, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
