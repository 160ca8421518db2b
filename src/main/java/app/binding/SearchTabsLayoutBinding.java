/*
 * Exposes the views of the team screen layout as final fields and offers static inflate helpers
 * for it. A concrete subclass passes the views to the constructor, which copies each one into a
 * field. Many fields carry a name that differs from their parameter, so the position in the
 * parameter list decides which view lands where. The inflate helpers create a fresh view tree
 * through the data binding runtime, and the tree is not attached to any parent.
 */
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

import com.dorlenia.quelian.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class SearchTabsLayoutBinding extends ViewDataBinding {
  public final EditText etSearchView;

  public final MagicIndicator tabIndicator;

  public final RoundedImageView avatarImage;

  public final ShapeLinearLayout shapeLinearLayout;

  /**
   * In SearchTabsLayoutBindingImpl this holds the root view itself, slot 0 of the mapped array,
   * not a child.
   */
  public final ConstraintLayout shopContentLayout;

  public final SmartRefreshLayout refreshLayout;

  /**
   * Filled from the tagFlowLayout parameter, a RecyclerView.
   */
  public final RecyclerView itemList;

  public final ShapeConstraintLayout topMoreLayout;

  public final ShapeConstraintLayout topSearchLayout;

  public final DslTabLayout tpiHeadline;

  public final TextView tvBrandDesc;

  public final TextView tvBrandTitle;

  public final TextView tvCollec;

  public final TextView tvGoBack;

  public final Toolbar toolbar;

  public final TextView tvGoBack3;

  public final AppCompatTextView tvGoSearchList;

  /**
   * labelOneView to labelFourView take tvHeadCurrenctPrice, tvHeadOriginalPrice, tvHeadSellNum and
   * tvHeadTip, in that order. labelSixView takes tvMovePriceTip, and labelSevenView takes
   * tvOftenTitle.
   */
  public final TextView labelOneView;

  public final TextView labelTwoView;

  public final TextView labelThreeView;

  public final TextView labelFourView;

  public final TextView tvHeadTitle;

  public final TextView labelSixView;

  public final TextView tvOftenBrandBottomTitle;

  /**
   * The only ShapeTextView field, filled from tvOftenNum; countView takes tvOftenTipTitle.
   */
  public final ShapeTextView badgeView;

  public final TextView countView;

  public final TextView labelSevenView;

  public final AppCompatTextView tvPriceMenu;

  /**
   * statusView and timeView come from tvProType and tvPurchaseQualification.
   */
  public final TextView statusView;

  public final TextView timeView;

  public final View vLine1;

  public final View vShadeLine;

  /**
   * Copies each argument into its field with no checks. magicIndicator, riv, smartRefreshLayout
   * and tvGoBack2 become tabIndicator, avatarImage, refreshLayout and toolbar. Changing the view
   * set means editing this parameter list, the assignments and the subclass call in step.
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
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearchView = etSearchView;
    this.tabIndicator = magicIndicator;
    this.avatarImage = riv;
    this.shapeLinearLayout = shapeLinearLayout;
    this.shopContentLayout = shopContentLayout;
    this.refreshLayout = smartRefreshLayout;
    this.itemList = tagFlowLayout;
    this.topMoreLayout = topMoreLayout;
    this.topSearchLayout = topSearchLayout;
    this.tpiHeadline = tpiHeadline;
    this.tvBrandDesc = tvBrandDesc;
    this.tvBrandTitle = tvBrandTitle;
    this.tvCollec = tvCollec;
    this.tvGoBack = tvGoBack;
    this.toolbar = tvGoBack2;
    this.tvGoBack3 = tvGoBack3;
    this.tvGoSearchList = tvGoSearchList;
    this.labelOneView = tvHeadCurrenctPrice;
    this.labelTwoView = tvHeadOriginalPrice;
    this.labelThreeView = tvHeadSellNum;
    this.labelFourView = tvHeadTip;
    this.tvHeadTitle = tvHeadTitle;
    this.labelSixView = tvMovePriceTip;
    this.tvOftenBrandBottomTitle = tvOftenBrandBottomTitle;
    this.badgeView = tvOftenNum;
    this.countView = tvOftenTipTitle;
    this.labelSevenView = tvOftenTitle;
    this.tvPriceMenu = tvPriceMenu;
    this.statusView = tvProType;
    this.timeView = tvPurchaseQualification;
    this.vLine1 = vLine1;
    this.vShadeLine = vShadeLine;
  }

  /**
   * Delegates with DataBindingUtil's default component.
   */
  public static SearchTabsLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_my_team with a null parent and attachToRoot false, so no parent layout
   * params are applied and the caller must attach getRoot() itself.
   */
  @Deprecated
  public static SearchTabsLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    return (SearchTabsLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_my_team, null, false, component);
  }
}
