/*
 * Keeps final references to four views of an avatar list item: two rounded images, a plain image
 * and a text label. A subclass supplies them once through the constructor, so callers reach the
 * views directly instead of looking them up by id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AvatarItemBinding extends ViewDataBinding {
  public final RoundedImageView ivDefaultHead;

  public final RoundedImageView ivFillHead;

  public final ImageView iv4;

  public final TextView tvName;

  protected AvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivDefaultHead, RoundedImageView ivFillHead, ImageView iv4, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDefaultHead = ivDefaultHead;
    this.ivFillHead = ivFillHead;
    this.iv4 = iv4;
    this.tvName = tvName;
  }
}
