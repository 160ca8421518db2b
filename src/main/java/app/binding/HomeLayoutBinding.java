package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Exposes 62 views of the layout as public final fields. The root is not among them, so callers
 * reach it only through getRoot().
 */
public abstract class HomeLayoutBinding extends ViewDataBinding {
  public final LinearLayout ll211;

  public final ImageView ll21Icon;

  public final TextView ll21Text;

  public final ImageView ll31Icon;

  public final ImageView ll32Icon;

  public final ImageView ll33Icon;

  public final ImageView ll34Icon;

  public final ImageView ll35Icon;

  public final ImageView ll35Icon1;

  public final ImageView ll35Icon2;

  public final ImageView ll36Icon;

  public final ImageView ll37Icon;

  public final ImageView ll37Icon1;

  public final ImageView ll37Icon2;

  public final ImageView ll37Icon3;

  public final ImageView ll38Icon;

  public final ShapeLinearLayout lyHomeMenu;

  public final LinearLayout lyHomeMenu0;

  public final LinearLayout lyHomeMenu1;

  public final LinearLayout lyHomeMenu2;

  public final ShapeLinearLayout lyHomeMenuIndex;

  public final LinearLayout lyHomeMenuIndex0;

  public final LinearLayout lyHomeMenuIndex1;

  public final LinearLayout lyHomeMenuIndex2;

  public final LinearLayout lyHomeMenuIndex3;

  public final LinearLayout lyHomeMenuIndex4;

  public final FrameLayout lyHomeTitle;

  public final RecyclerView prrProNorList;

  public final RecyclerView prrProNorList2;

  public final RecyclerView prrProNorList3;

  public final RecyclerView prrProNorList4;

  public final RecyclerView prrTagFlowList;

  public final RecyclerView prrTaxAutoList;

  public final RecyclerView prrTaxAutoList2;

  public final ImageView qr;

  public final ImageView rCvBanner;

  public final SmartRefreshLayout refreshLayout;

  public final ConstraintLayout rlAllClassifyLayout;

  public final SVGAImageView svgaView;

  public final TextView tvE;

  /**
   * Typed as Toolbar, not TextView, so calls to TextView-only methods on it will not compile.
   */
  public final Toolbar tvGoBack2;

  public final TextView tvHome1;

  public final TextView tvHome26;

  public final TextView tvHome27;

  /**
   * Of the tvHome fields, only tvHome3 is a ShapeTextView; the rest are plain TextView. Casting
   * one of the others to ShapeTextView fails.
   */
  public final ShapeTextView tvHome3;

  public final TextView tvHome31;

  public final TextView tvHome32;

  public final TextView tvHome33;

  public final TextView tvHome34;

  public final TextView tvHome35;

  public final TextView tvHome37;

  public final TextView tvHome38;

  public final TextView tvHome39;

  public final TextView tvHome4;

  public final TextView tvHome5;

  public final TextView tvHomeMenu1;

  public final TextView tvHomeMenu2;

  public final TextView tvHomeMenu3;

  public final TextView tvHomeMenu4;

  public final TextView tvHomeMenu5;

  public final ImageView vLineall;

  public final ViewPager2 vpBanner;

  /**
   * Sixty-two positional view arguments, which the subclass supplies in exactly this order.
   * Neighbours of the same type, such as ll35Icon1 and ll35Icon2, would swap silently if
   * reordered, because the call still compiles.
   */
  protected HomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ll211, ImageView ll21Icon, TextView ll21Text, ImageView ll31Icon,
      ImageView ll32Icon, ImageView ll33Icon, ImageView ll34Icon, ImageView ll35Icon,
      ImageView ll35Icon1, ImageView ll35Icon2, ImageView ll36Icon, ImageView ll37Icon,
      ImageView ll37Icon1, ImageView ll37Icon2, ImageView ll37Icon3, ImageView ll38Icon,
      ShapeLinearLayout lyHomeMenu,
      LinearLayout lyHomeMenu0, LinearLayout lyHomeMenu1, LinearLayout lyHomeMenu2,
      ShapeLinearLayout lyHomeMenuIndex, LinearLayout lyHomeMenuIndex0,
      LinearLayout lyHomeMenuIndex1, LinearLayout lyHomeMenuIndex2, LinearLayout lyHomeMenuIndex3,
      LinearLayout lyHomeMenuIndex4, FrameLayout lyHomeTitle, RecyclerView prrProNorList,
      RecyclerView prrProNorList2, RecyclerView prrProNorList3, RecyclerView prrProNorList4,
      RecyclerView prrTagFlowList, RecyclerView prrTaxAutoList, RecyclerView prrTaxAutoList2,
      ImageView qr, ImageView rCvBanner, SmartRefreshLayout refreshLayout,
      ConstraintLayout rlAllClassifyLayout, SVGAImageView svgaView, TextView tvE,
      Toolbar tvGoBack2, TextView tvHome1, TextView tvHome26, TextView tvHome27, ShapeTextView tvHome3,
      TextView tvHome31, TextView tvHome32, TextView tvHome33, TextView tvHome34, TextView tvHome35,
      TextView tvHome37, TextView tvHome38, TextView tvHome39, TextView tvHome4, TextView tvHome5,
      TextView tvHomeMenu1, TextView tvHomeMenu2, TextView tvHomeMenu3, TextView tvHomeMenu4,
      TextView tvHomeMenu5, ImageView vLineall, ViewPager2 vpBanner) {
    // A count of 0 leaves no observed variables, so nothing in this binding reacts to data
    // changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.ll211 = ll211;
    this.ll21Icon = ll21Icon;
    this.ll21Text = ll21Text;
    this.ll31Icon = ll31Icon;
    this.ll32Icon = ll32Icon;
    this.ll33Icon = ll33Icon;
    this.ll34Icon = ll34Icon;
    this.ll35Icon = ll35Icon;
    this.ll35Icon1 = ll35Icon1;
    this.ll35Icon2 = ll35Icon2;
    this.ll36Icon = ll36Icon;
    this.ll37Icon = ll37Icon;
    this.ll37Icon1 = ll37Icon1;
    this.ll37Icon2 = ll37Icon2;
    this.ll37Icon3 = ll37Icon3;
    this.ll38Icon = ll38Icon;
    this.lyHomeMenu = lyHomeMenu;
    this.lyHomeMenu0 = lyHomeMenu0;
    this.lyHomeMenu1 = lyHomeMenu1;
    this.lyHomeMenu2 = lyHomeMenu2;
    this.lyHomeMenuIndex = lyHomeMenuIndex;
    this.lyHomeMenuIndex0 = lyHomeMenuIndex0;
    this.lyHomeMenuIndex1 = lyHomeMenuIndex1;
    this.lyHomeMenuIndex2 = lyHomeMenuIndex2;
    this.lyHomeMenuIndex3 = lyHomeMenuIndex3;
    this.lyHomeMenuIndex4 = lyHomeMenuIndex4;
    this.lyHomeTitle = lyHomeTitle;
    this.prrProNorList = prrProNorList;
    this.prrProNorList2 = prrProNorList2;
    this.prrProNorList3 = prrProNorList3;
    this.prrProNorList4 = prrProNorList4;
    this.prrTagFlowList = prrTagFlowList;
    this.prrTaxAutoList = prrTaxAutoList;
    this.prrTaxAutoList2 = prrTaxAutoList2;
    this.qr = qr;
    this.rCvBanner = rCvBanner;
    this.refreshLayout = refreshLayout;
    this.rlAllClassifyLayout = rlAllClassifyLayout;
    this.svgaView = svgaView;
    this.tvE = tvE;
    this.tvGoBack2 = tvGoBack2;
    this.tvHome1 = tvHome1;
    this.tvHome26 = tvHome26;
    this.tvHome27 = tvHome27;
    this.tvHome3 = tvHome3;
    this.tvHome31 = tvHome31;
    this.tvHome32 = tvHome32;
    this.tvHome33 = tvHome33;
    this.tvHome34 = tvHome34;
    this.tvHome35 = tvHome35;
    this.tvHome37 = tvHome37;
    this.tvHome38 = tvHome38;
    this.tvHome39 = tvHome39;
    this.tvHome4 = tvHome4;
    this.tvHome5 = tvHome5;
    this.tvHomeMenu1 = tvHomeMenu1;
    this.tvHomeMenu2 = tvHomeMenu2;
    this.tvHomeMenu3 = tvHomeMenu3;
    this.tvHomeMenu4 = tvHomeMenu4;
    this.tvHomeMenu5 = tvHomeMenu5;
    this.vLineall = vLineall;
    this.vpBanner = vpBanner;
  }

  public static HomeLayoutBinding inflate(LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil, which is null unless one was registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent and no attach: the root comes back detached, and its layout_ attributes have no
    // parent to build LayoutParams from until it is added to one. The cast throws if the layout
    // produces a different binding class.
    return (HomeLayoutBinding) ViewDataBinding.inflateInternal(inflater, 2131492957, null, false, component);
  }
}
