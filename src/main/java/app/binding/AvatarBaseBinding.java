/*
 * Holds the two image views of an avatar layout as public final fields. The constructor sets them
 * once, after the superclass has been built with the binding component, root and observed-field
 * count.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AvatarBaseBinding extends ViewDataBinding {

    public final RoundedImageView avatarImage;
    public final ImageView badgeImage;

    protected AvatarBaseBinding(Object bindingComponent, View root, int localFieldCount
            , RoundedImageView avatarImage, ImageView badgeImage) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
    }

}
