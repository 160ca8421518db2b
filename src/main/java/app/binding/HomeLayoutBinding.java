/*
 * Exposes the views of the user-info layout as final fields and offers static inflate helpers that
 * inflate that layout through the data binding runtime. A concrete subclass collects the views and
 * calls the constructor, which stores each argument into a field. Many fields are stored under a
 * name that differs from their parameter, so the position in the parameter list, not the field
 * name, decides which view fills which field. The inflate helpers return a binding over a fresh
 * view tree that is not attached to any parent, so the caller must place getRoot() into the
 * hierarchy itself.
 */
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

import com.dorlenia.quelian.R;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class HomeLayoutBinding extends ViewDataBinding {
  public final LinearLayout ll211;

  /**
   * Filled from the ll21Icon constructor argument; ll21Text likewise fills titleText.
   */
  public final ImageView iconOne;

  public final TextView titleText;

  public final ImageView ll31Icon;

  public final ImageView iconThree;

  public final ImageView iconFour;

  public final ImageView ll34Icon;

  public final ImageView iconSix;

  public final ImageView iconSeven;

  public final ImageView ll35Icon2;

  public final ImageView iconNine;

  public final ImageView iconTen;

  public final ImageView iconEleven;

  public final ImageView iconTwelve;

  public final ImageView iconThirteen;

  public final ImageView iconFourteen;

  /**
   * Typed ShapeLinearLayout, as is lyHomeMenuIndex; the numbered lyHomeMenu and lyHomeMenuIndex
   * fields are plain LinearLayouts.
   */
  public final ShapeLinearLayout lyHomeMenu;

  public final LinearLayout lyHomeMenu0;

  public final LinearLayout lyHomeMenu1;

  public final LinearLayout lyHomeMenu2;

  public final ShapeLinearLayout lyHomeMenuIndex;

  public final LinearLayout lyHomeMenuIndex0;

  public final LinearLayout lyHomeMenuIndex1;

  public final LinearLayout lyHomeMenuIndex2;

  /**
   * rowSeven and rowEight receive lyHomeMenuIndex3 and lyHomeMenuIndex4, continuing the
   * lyHomeMenuIndex0 to lyHomeMenuIndex2 series under new names.
   */
  public final LinearLayout rowSeven;

  public final LinearLayout rowEight;

  public final FrameLayout lyHomeTitle;

  public final RecyclerView prrProNorList;

  /**
   * The RecyclerView fields mix names. listOne, listSix and listFive take prrProNorList2,
   * prrProNorList4 and prrTagFlowList, while the other lists keep their parameter names.
   */
  public final RecyclerView listOne;

  public final RecyclerView prrProNorList3;

  public final RecyclerView listSix;

  public final RecyclerView listFive;

  public final RecyclerView prrTaxAutoList;

  public final RecyclerView prrTaxAutoList2;

  /**
   * imageTwo and imageOne take the qr and rCvBanner arguments, in that order.
   */
  public final ImageView imageTwo;

  public final ImageView imageOne;

  public final SmartRefreshLayout refreshLayout;

  public final ConstraintLayout rlAllClassifyLayout;

  public final SVGAImageView svgaView;

  public final TextView textTwo;

  /**
   * Filled from the Toolbar-typed tvGoBack2 parameter.
   */
  public final Toolbar toolbar;

  public final TextView textOne;

  public final TextView signatureText;

  public final TextView textSeven;

  /**
   * The only ShapeTextView field; every other text field is a plain TextView.
   */
  public final ShapeTextView tvHome3;

  public final TextView tvHome31;

  public final TextView textThirteen;

  public final TextView textSix;

  public final TextView tvHome34;

  public final TextView tvHome35;

  public final TextView textNine;

  public final TextView nameText;

  public final TextView textEleven;

  public final TextView textTwelve;

  public final TextView tvHome5;

  public final TextView tvHomeMenu1;

  public final TextView textFifteen;

  public final TextView textSixteen;

  public final TextView tvHomeMenu4;

  public final TextView textEighteen;

  /**
   * Filled from vLineall; pager below comes from vpBanner.
   */
  public final ImageView iconNineteen;

  public final ViewPager2 pager;

  /**
   * Stores each of the 62 view arguments into one final field with no checks, so a null argument
   * becomes a null field. Where names differ, the mapping is fixed by position; for example,
   * ll35Icon1 becomes iconSeven and tvHome38 becomes nameText. Adding a view means extending this
   * parameter list, the assignments and every subclass call together.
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
    super(_bindingComponent, _root, _localFieldCount);
    this.ll211 = ll211;
    this.iconOne = ll21Icon;
    this.titleText = ll21Text;
    this.ll31Icon = ll31Icon;
    this.iconThree = ll32Icon;
    this.iconFour = ll33Icon;
    this.ll34Icon = ll34Icon;
    this.iconSix = ll35Icon;
    this.iconSeven = ll35Icon1;
    this.ll35Icon2 = ll35Icon2;
    this.iconNine = ll36Icon;
    this.iconTen = ll37Icon;
    this.iconEleven = ll37Icon1;
    this.iconTwelve = ll37Icon2;
    this.iconThirteen = ll37Icon3;
    this.iconFourteen = ll38Icon;
    this.lyHomeMenu = lyHomeMenu;
    this.lyHomeMenu0 = lyHomeMenu0;
    this.lyHomeMenu1 = lyHomeMenu1;
    this.lyHomeMenu2 = lyHomeMenu2;
    this.lyHomeMenuIndex = lyHomeMenuIndex;
    this.lyHomeMenuIndex0 = lyHomeMenuIndex0;
    this.lyHomeMenuIndex1 = lyHomeMenuIndex1;
    this.lyHomeMenuIndex2 = lyHomeMenuIndex2;
    this.rowSeven = lyHomeMenuIndex3;
    this.rowEight = lyHomeMenuIndex4;
    this.lyHomeTitle = lyHomeTitle;
    this.prrProNorList = prrProNorList;
    this.listOne = prrProNorList2;
    this.prrProNorList3 = prrProNorList3;
    this.listSix = prrProNorList4;
    this.listFive = prrTagFlowList;
    this.prrTaxAutoList = prrTaxAutoList;
    this.prrTaxAutoList2 = prrTaxAutoList2;
    this.imageTwo = qr;
    this.imageOne = rCvBanner;
    this.refreshLayout = refreshLayout;
    this.rlAllClassifyLayout = rlAllClassifyLayout;
    this.svgaView = svgaView;
    this.textTwo = tvE;
    this.toolbar = tvGoBack2;
    this.textOne = tvHome1;
    this.signatureText = tvHome26;
    this.textSeven = tvHome27;
    this.tvHome3 = tvHome3;
    this.tvHome31 = tvHome31;
    this.textThirteen = tvHome32;
    this.textSix = tvHome33;
    this.tvHome34 = tvHome34;
    this.tvHome35 = tvHome35;
    this.textNine = tvHome37;
    this.nameText = tvHome38;
    this.textEleven = tvHome39;
    this.textTwelve = tvHome4;
    this.tvHome5 = tvHome5;
    this.tvHomeMenu1 = tvHomeMenu1;
    this.textFifteen = tvHomeMenu2;
    this.textSixteen = tvHomeMenu3;
    this.tvHomeMenu4 = tvHomeMenu4;
    this.textEighteen = tvHomeMenu5;
    this.iconNineteen = vLineall;
    this.pager = vpBanner;
  }

  /**
   * Passes DataBindingUtil's default component to the two-argument overload.
   */
  public static HomeLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_user_info with no parent and attachToRoot false, so no parent layout params
   * are applied and the returned root is detached. The cast requires the runtime to produce a
   * HomeLayoutBinding for that layout.
   */
  @Deprecated
  public static HomeLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    return (HomeLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_info, null, false, component);
  }
}
