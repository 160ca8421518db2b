package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Keeps final references to a card item's image, its LinearLayout container and two text views. A
 * subclass supplies them through the constructor and must pass them in that constructor's
 * parameter order.
 */
public abstract class CardItemBinding extends ViewDataBinding {
  public final ImageView iv2;

  public final LinearLayout llLinFirst;

  public final TextView tvPriceciIndex;

  public final TextView tvPriceciIndex2;

  protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iv2, LinearLayout llLinFirst, TextView tvPriceciIndex, TextView tvPriceciIndex2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv2 = iv2;
    this.llLinFirst = llLinFirst;
    this.tvPriceciIndex = tvPriceciIndex;
    this.tvPriceciIndex2 = tvPriceciIndex2;
  }
}
