/*
 * Holds the single rounded image view of an image layout in a public final field, assigned after
 * ViewDataBinding is constructed.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ImageBaseBinding extends ViewDataBinding {

    public final RoundedImageView imageView;

    protected ImageBaseBinding(Object bindingComponent, View root, int localFieldCount
            , RoundedImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }

}
