/*
 * Builds a SearchTabsLayoutBinding from an inflated team screen. 31 view ids are mapped to slots 1
 * to 31, and mapBindings collects them, with the root in slot 0, into a 32-element array. The
 * constructor casts each slot and passes it to the superclass in its parameter order. No separate
 * root field is kept, because the root goes to the superclass as shopContentLayout. Rebinding only
 * tracks a dirty flag, since the layout has no variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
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

public class SearchTabsLayoutBindingImpl extends SearchTabsLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // view id -> index into the bindings array
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.tv_bind, 2);
    sViewsWithIds.put(R.id.scl_info, 3);
    sViewsWithIds.put(R.id.ivHead, 4);
    sViewsWithIds.put(R.id.tv_name, 5);
    sViewsWithIds.put(R.id.tv_num, 6);
    sViewsWithIds.put(R.id.tv_promote, 7);
    sViewsWithIds.put(R.id.tv_recharge, 8);
    sViewsWithIds.put(R.id.tv_social, 9);
    sViewsWithIds.put(R.id.ll_search, 10);
    sViewsWithIds.put(R.id.et_search, 11);
    sViewsWithIds.put(R.id.tv_search, 12);
    sViewsWithIds.put(R.id.indicator, 13);
    // Key taken from cn.bar.R; its slot 14 ends up in tpiHeadline, the DslTabLayout.
    sViewsWithIds.put(cn.bar.R.id.tabMode, 14);
    sViewsWithIds.put(R.id.tv_direct_push, 15);
    sViewsWithIds.put(R.id.tv_team, 16);
    sViewsWithIds.put(R.id.tv_time_start, 17);
    sViewsWithIds.put(R.id.tv_time_sieve, 18);
    sViewsWithIds.put(R.id.scl_reward, 19);
    sViewsWithIds.put(R.id.tv_social_rewards, 20);
    sViewsWithIds.put(R.id.textView11, 21);
    sViewsWithIds.put(R.id.view2, 22);
    sViewsWithIds.put(R.id.tv_recharge_rewards, 23);
    sViewsWithIds.put(R.id.textView12, 24);
    sViewsWithIds.put(R.id.view3, 25);
    sViewsWithIds.put(R.id.tv_pay_all, 26);
    sViewsWithIds.put(R.id.textView13, 27);
    sViewsWithIds.put(R.id.tv_pay_day, 28);
    sViewsWithIds.put(R.id.textView14, 29);
    sViewsWithIds.put(R.id.refresh, 30);
    sViewsWithIds.put(R.id.rv_container, 31);
  }
  /**
   * Starts with every bit set, so hasPendingBindings is already true before the constructor calls
   * invalidateAll.
   */
  private long dirtyFlags = -1L;

  public SearchTabsLayoutBindingImpl(final DataBindingComponent bindingComponent,
      final View root) {
    // 32 is the highest slot, 31, plus the root slot.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
  }
  private SearchTabsLayoutBindingImpl(final DataBindingComponent bindingComponent, final View root_,
      final Object[] bindings) {
    // Slots are passed by superclass parameter position. For example, tv_search got slot 12, and
    // bindings[12] is the twenty-fifth argument, tvOftenNum, which is stored as badgeView;
    // tv_name's slot 5 becomes labelOneView. Slot 0 is cast to ConstraintLayout, so the layout's
    // root must be one. Any cast that does not match the view's real class throws
    // ClassCastException here.
    super(bindingComponent, root_, 0
        , (EditText) bindings[11]
        , (MagicIndicator) bindings[13]
        , (RoundedImageView) bindings[4]
        , (ShapeLinearLayout) bindings[10]
        , (ConstraintLayout) bindings[0]
        , (SmartRefreshLayout) bindings[30]
        , (RecyclerView) bindings[31]
        , (ShapeConstraintLayout) bindings[3]
        , (ShapeConstraintLayout) bindings[19]
        , (DslTabLayout) bindings[14]
        , (TextView) bindings[21]
        , (TextView) bindings[24]
        , (TextView) bindings[27]
        , (TextView) bindings[29]
        , (Toolbar) bindings[1]
        , (TextView) bindings[2]
        , (AppCompatTextView) bindings[15]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[26]
        , (TextView) bindings[28]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[23]
        , (ShapeTextView) bindings[12]
        , (TextView) bindings[9]
        , (TextView) bindings[20]
        , (AppCompatTextView) bindings[16]
        , (TextView) bindings[18]
        , (TextView) bindings[17]
        , (View) bindings[22]
        , (View) bindings[25]
        );
    // The root is reached through shopContentLayout because slot 0 went to the superclass. Its tag
    // is cleared before setRootTag records this binding on it.
    shopContentLayout.setTag(null);
    setRootTag(root_);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0L;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  /**
   * Sets the flags to the single bit 1 instead of or-ing bits in, since only one dirty state
   * exists. requestRebind then asks the base class to schedule executeBindings.
   */
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
