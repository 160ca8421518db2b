package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeLayoutBindingImpl extends HomeLayoutBinding {
  /**
   * There are no included layouts, so no nested bindings are created.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // view id -> index into the bindings array
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each value is a slot in bindings, using slots 1..62; slot 0 is the root. Keys must be
    // distinct. A second put with the same id replaces the first, the replaced slot stays null,
    // and the field cast from it is null.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297383, 1);
    sViewsWithIds.put(2131297084, 2);
    sViewsWithIds.put(2131296968, 3);
    sViewsWithIds.put(2131297687, 4);
    sViewsWithIds.put(2131297319, 5);
    sViewsWithIds.put(2131297049, 6);
    sViewsWithIds.put(2131297431, 7);
    sViewsWithIds.put(2131296978, 8);
    sViewsWithIds.put(2131297571, 9);
    sViewsWithIds.put(2131297563, 10);
    sViewsWithIds.put(2131296984, 11);
    sViewsWithIds.put(2131297039, 12);
    sViewsWithIds.put(2131296983, 13);
    sViewsWithIds.put(2131296970, 14);
    sViewsWithIds.put(2131296974, 15);
    sViewsWithIds.put(2131296992, 16);
    sViewsWithIds.put(2131296985, 17);
    sViewsWithIds.put(2131296617, 18);
    sViewsWithIds.put(2131296618, 19);
    sViewsWithIds.put(2131296990, 20);
    sViewsWithIds.put(2131297592, 21);
    sViewsWithIds.put(2131297559, 22);
    sViewsWithIds.put(2131297026, 23);
    sViewsWithIds.put(2131297066, 24);
    sViewsWithIds.put(2131297681, 25);
    sViewsWithIds.put(2131297065, 26);
    sViewsWithIds.put(2131297650, 27);
    sViewsWithIds.put(2131297022, 28);
    sViewsWithIds.put(2131297567, 29);
    sViewsWithIds.put(2131297320, 30);
    // Three keys (image, title, bottom) come from cn.bar.R instead of being numeric. They follow
    // the same uniqueness rule.
    sViewsWithIds.put(cn.bar.R.id.image, 31);
    sViewsWithIds.put(2131297027, 32);
    sViewsWithIds.put(2131297546, 33);
    sViewsWithIds.put(2131297585, 34);
    sViewsWithIds.put(2131297562, 35);
    sViewsWithIds.put(2131297544, 36);
    sViewsWithIds.put(2131297568, 37);
    sViewsWithIds.put(2131297604, 38);
    sViewsWithIds.put(2131297583, 39);
    sViewsWithIds.put(2131297602, 40);
    sViewsWithIds.put(2131297056, 41);
    sViewsWithIds.put(2131297566, 42);
    sViewsWithIds.put(2131297601, 43);
    sViewsWithIds.put(2131297051, 44);
    sViewsWithIds.put(2131297558, 45);
    sViewsWithIds.put(2131297316, 46);
    sViewsWithIds.put(2131297318, 47);
    sViewsWithIds.put(2131297050, 48);
    sViewsWithIds.put(2131297560, 49);
    sViewsWithIds.put(2131297317, 50);
    sViewsWithIds.put(2131297321, 51);
    sViewsWithIds.put(2131297315, 52);
    sViewsWithIds.put(2131297498, 53);
    sViewsWithIds.put(cn.bar.R.id.title, 54);
    sViewsWithIds.put(2131296967, 55);
    sViewsWithIds.put(2131296975, 56);
    sViewsWithIds.put(cn.bar.R.id.bottom, 57);
    sViewsWithIds.put(2131296989, 58);
    sViewsWithIds.put(2131297358, 59);
    sViewsWithIds.put(2131297327, 60);
    sViewsWithIds.put(2131297685, 61);
    sViewsWithIds.put(2131297442, 62);
  }
  /**
   * Slot 0 has no public field in the parent class, so the root ConstraintLayout is kept here in
   * order to clear its tag.
   */
  private final ConstraintLayout rootConstraint2;
  /**
   * All bits are set at the start, so the binding reports pending work from the moment it exists.
   */
  private long dirtyFlags = -1L;

  public HomeLayoutBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    // 63 slots: the root at 0 plus indices 1..62. A size at or below the highest mapped index
    // would make mapBindings write past the end of the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
  }
  private HomeLayoutBindingImpl(final DataBindingComponent bindingComponent, final View root_,
      final Object[] bindings) {
    // Slots do not follow field order; for example, ll211 takes slot 57 and refreshLayout takes
    // slot 1. Each cast must match the view actually found at that slot, or construction throws
    // ClassCastException.
    super(bindingComponent, root_, 0
        , (LinearLayout) bindings[57]
        , (ImageView) bindings[18]
        , (TextView) bindings[19]
        , (ImageView) bindings[31]
        , (ImageView) bindings[55]
        , (ImageView) bindings[3]
        , (ImageView) bindings[14]
        , (ImageView) bindings[15]
        , (ImageView) bindings[56]
        , (ImageView) bindings[8]
        , (ImageView) bindings[13]
        , (ImageView) bindings[11]
        , (ImageView) bindings[17]
        , (ImageView) bindings[58]
        , (ImageView) bindings[20]
        , (ImageView) bindings[16]
        , (ShapeLinearLayout) bindings[28]
        , (LinearLayout) bindings[23]
        , (LinearLayout) bindings[32]
        , (LinearLayout) bindings[12]
        , (ShapeLinearLayout) bindings[6]
        , (LinearLayout) bindings[48]
        , (LinearLayout) bindings[44]
        , (LinearLayout) bindings[41]
        , (LinearLayout) bindings[26]
        , (LinearLayout) bindings[24]
        , (FrameLayout) bindings[2]
        , (RecyclerView) bindings[52]
        , (RecyclerView) bindings[46]
        , (RecyclerView) bindings[50]
        , (RecyclerView) bindings[47]
        , (RecyclerView) bindings[5]
        , (RecyclerView) bindings[30]
        , (RecyclerView) bindings[51]
        , (ImageView) bindings[60]
        , (ImageView) bindings[59]
        , (SmartRefreshLayout) bindings[1]
        , (ConstraintLayout) bindings[7]
        , (SVGAImageView) bindings[62]
        , (TextView) bindings[54]
        , (Toolbar) bindings[53]
        , (TextView) bindings[36]
        , (TextView) bindings[33]
        , (TextView) bindings[45]
        , (ShapeTextView) bindings[22]
        , (TextView) bindings[49]
        , (TextView) bindings[35]
        , (TextView) bindings[10]
        , (TextView) bindings[42]
        , (TextView) bindings[29]
        , (TextView) bindings[37]
        , (TextView) bindings[9]
        , (TextView) bindings[39]
        , (TextView) bindings[34]
        , (TextView) bindings[21]
        , (TextView) bindings[43]
        , (TextView) bindings[40]
        , (TextView) bindings[38]
        , (TextView) bindings[27]
        , (TextView) bindings[25]
        , (ImageView) bindings[61]
        , (ViewPager2) bindings[4]
        );
    this.rootConstraint2 = (ConstraintLayout) bindings[0];
    // The plain tag is cleared before setRootTag, which may store the binding in that same tag;
    // swapping these calls would erase the binding.
    this.rootConstraint2.setTag(null);
    setRootTag(root_);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // There are no binding expressions, so executing only resets the flags.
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
  public void invalidateAll() {
    synchronized(this) {
        // This overwrites the flags instead of ORing into them, which gives the same result with a
        // single bit. The write happens under the lock, and requestRebind runs after the lock is
        // released.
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
