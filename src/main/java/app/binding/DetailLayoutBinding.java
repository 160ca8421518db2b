/*
 * Declares the view fields for a detail screen: eight numbered text views, three ShapeTextView
 * views (appCompatTextView5, bizCouponView, btnAddCart), a signature text, a bubble text, a
 * rounded shop logo and a plain View. It holds no logic. The constructor copies each argument into
 * its same-named final field, so the fields hold exactly the views a subclass passes.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class DetailLayoutBinding extends ViewDataBinding {
  public final TextView appCompatTextView1;

  public final TextView appCompatTextView2;

  public final TextView appCompatTextView3;

  public final TextView appCompatTextView4;

  public final ShapeTextView appCompatTextView5;

  public final TextView appCompatTextView6;

  public final TextView appCompatTextView7;

  public final TextView appCompatTextView8;

  public final ShapeTextView bizCouponView;

  public final TextView bizSignatureView1;

  public final ShapeTextView btnAddCart;

  public final TextView bubbleView;

  public final RoundedImageView civShopLogo1;

  public final View view14;

  /**
   * The parameter order differs from the field order: civShopLogo1 comes first, ahead of the text
   * views. A subclass must pass views in this order. A wrong type fails to compile, but two
   * swapped TextView arguments would compile and land in each other's fields.
   */
  protected DetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView civShopLogo1, TextView appCompatTextView1, TextView appCompatTextView2,
      TextView appCompatTextView3, TextView appCompatTextView4, ShapeTextView appCompatTextView5,
      TextView appCompatTextView6, TextView appCompatTextView7, TextView appCompatTextView8,
      ShapeTextView bizCouponView, TextView bizSignatureView1, ShapeTextView btnAddCart,
      TextView bubbleView, View view14) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatTextView1 = appCompatTextView1;
    this.appCompatTextView2 = appCompatTextView2;
    this.appCompatTextView3 = appCompatTextView3;
    this.appCompatTextView4 = appCompatTextView4;
    this.appCompatTextView5 = appCompatTextView5;
    this.appCompatTextView6 = appCompatTextView6;
    this.appCompatTextView7 = appCompatTextView7;
    this.appCompatTextView8 = appCompatTextView8;
    this.bizCouponView = bizCouponView;
    this.bizSignatureView1 = bizSignatureView1;
    this.btnAddCart = btnAddCart;
    this.bubbleView = bubbleView;
    this.civShopLogo1 = civShopLogo1;
    this.view14 = view14;
  }
}
