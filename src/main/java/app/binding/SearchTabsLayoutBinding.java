package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.angcyo.tablayout.DslTabLayout;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds one final reference per view of the layout. Each field is set once in the constructor and
 * never reassigned, so a view the layout lacks stays null for the binding's lifetime.
 */
public abstract class SearchTabsLayoutBinding extends ViewDataBinding {
  public final EditText etSearchView;

  public final MagicIndicator magicIndicator;

  public final RoundedImageView riv;

  public final ShapeLinearLayout shapeLinearLayout;

  public final ConstraintLayout shopContentLayout;

  public final SmartRefreshLayout smartRefreshLayout;

  public final RecyclerView tagFlowLayout;

  public final ShapeConstraintLayout topMoreLayout;

  public final ShapeConstraintLayout topSearchLayout;

  public final DslTabLayout tpiHeadline;

  public final TextView tvBrandDesc;

  public final TextView tvBrandTitle;

  public final TextView tvCollec;

  public final TextView tvGoBack;

  /**
   * Typed as Toolbar, not TextView, so calls to TextView-only methods on it will not compile.
   */
  public final Toolbar tvGoBack2;

  public final TextView tvGoBack3;

  public final AppCompatTextView tvGoSearchList;

  public final TextView tvHeadCurrenctPrice;

  public final TextView tvHeadOriginalPrice;

  public final TextView tvHeadSellNum;

  public final TextView tvHeadTip;

  public final TextView tvHeadTitle;

  public final TextView tvMovePriceTip;

  public final TextView tvOftenBrandBottomTitle;

  public final ShapeTextView tvOftenNum;

  public final TextView tvOftenTipTitle;

  public final TextView tvOftenTitle;

  public final AppCompatTextView tvPriceMenu;

  public final TextView tvProType;

  public final TextView tvPurchaseQualification;

  public final View vLine1;

  public final View vShadeLine;

  /**
   * Arguments are positional: the subclass passes the views in exactly this order. Adding,
   * removing or reordering a parameter needs the same change in every super call, and swapping two
   * TextView arguments still compiles.
   */
  protected SearchTabsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearchView, MagicIndicator magicIndicator, RoundedImageView riv,
      ShapeLinearLayout shapeLinearLayout, ConstraintLayout shopContentLayout,
      SmartRefreshLayout smartRefreshLayout, RecyclerView tagFlowLayout,
      ShapeConstraintLayout topMoreLayout, ShapeConstraintLayout topSearchLayout,
      DslTabLayout tpiHeadline, TextView tvBrandDesc, TextView tvBrandTitle, TextView tvCollec,
      TextView tvGoBack, Toolbar tvGoBack2, TextView tvGoBack3, AppCompatTextView tvGoSearchList,
      TextView tvHeadCurrenctPrice, TextView tvHeadOriginalPrice, TextView tvHeadSellNum,
      TextView tvHeadTip, TextView tvHeadTitle, TextView tvMovePriceTip,
      TextView tvOftenBrandBottomTitle, ShapeTextView tvOftenNum, TextView tvOftenTipTitle,
      TextView tvOftenTitle, AppCompatTextView tvPriceMenu, TextView tvProType,
      TextView tvPurchaseQualification, View vLine1, View vShadeLine) {
    // _localFieldCount sizes the table of observed variables. A count of 0 means no variable is
    // watched for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearchView = etSearchView;
    this.magicIndicator = magicIndicator;
    this.riv = riv;
    this.shapeLinearLayout = shapeLinearLayout;
    this.shopContentLayout = shopContentLayout;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tagFlowLayout = tagFlowLayout;
    this.topMoreLayout = topMoreLayout;
    this.topSearchLayout = topSearchLayout;
    this.tpiHeadline = tpiHeadline;
    this.tvBrandDesc = tvBrandDesc;
    this.tvBrandTitle = tvBrandTitle;
    this.tvCollec = tvCollec;
    this.tvGoBack = tvGoBack;
    this.tvGoBack2 = tvGoBack2;
    this.tvGoBack3 = tvGoBack3;
    this.tvGoSearchList = tvGoSearchList;
    this.tvHeadCurrenctPrice = tvHeadCurrenctPrice;
    this.tvHeadOriginalPrice = tvHeadOriginalPrice;
    this.tvHeadSellNum = tvHeadSellNum;
    this.tvHeadTip = tvHeadTip;
    this.tvHeadTitle = tvHeadTitle;
    this.tvMovePriceTip = tvMovePriceTip;
    this.tvOftenBrandBottomTitle = tvOftenBrandBottomTitle;
    this.tvOftenNum = tvOftenNum;
    this.tvOftenTipTitle = tvOftenTipTitle;
    this.tvOftenTitle = tvOftenTitle;
    this.tvPriceMenu = tvPriceMenu;
    this.tvProType = tvProType;
    this.tvPurchaseQualification = tvPurchaseQualification;
    this.vLine1 = vLine1;
    this.vShadeLine = vShadeLine;
  }

  public static SearchTabsLayoutBinding inflate(LayoutInflater inflater) {
    // Uses the component registered through DataBindingUtil.setDefaultComponent, which is null if
    // none was registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchTabsLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    // The layout is inflated with no parent and is not attached, so the caller must add the
    // returned root to a container. The cast throws ClassCastException if the inflated layout
    // produces a different binding type.
    return (SearchTabsLayoutBinding) ViewDataBinding.inflateInternal(inflater, 2131492941, null, false, component);
  }
}
