/*
 * Builds a HomeLayoutBinding from an already inflated user-info view tree. The static table gives
 * each of 62 view ids a slot from 1 to 62, and mapBindings walks the tree to fill an array whose
 * slot 0 is the root. The private constructor casts each slot to its view class and passes the
 * slots to the superclass in its parameter order. The layout declares no variables, so rebinding
 * only manages the dirty flag: the constructor marks the binding dirty and requests a rebind, and
 * executeBindings clears the flag without touching any view.
 */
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

import com.dorlenia.quelian.R;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeLayoutBindingImpl extends HomeLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // view id -> index into the bindings array
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.smart_refresh, 1);
    sViewsWithIds.put(R.id.main, 2);
    sViewsWithIds.put(R.id.iv_face, 3);
    sViewsWithIds.put(R.id.vp2, 4);
    sViewsWithIds.put(R.id.rv_photo, 5);
    sViewsWithIds.put(R.id.ll_content, 6);
    sViewsWithIds.put(R.id.stl, 7);
    sViewsWithIds.put(R.id.iv_online, 8);
    sViewsWithIds.put(R.id.tv_nick_name, 9);
    sViewsWithIds.put(R.id.tv_id, 10);
    sViewsWithIds.put(R.id.iv_sex, 11);
    sViewsWithIds.put(R.id.ll, 12);
    sViewsWithIds.put(R.id.iv_realname, 13);
    sViewsWithIds.put(R.id.iv_gao_yan, 14);
    sViewsWithIds.put(R.id.iv_makoto, 15);
    sViewsWithIds.put(R.id.iv_vip, 16);
    sViewsWithIds.put(R.id.iv_super_vip, 17);
    sViewsWithIds.put(R.id.car, 18);
    sViewsWithIds.put(R.id.car_name, 19);
    sViewsWithIds.put(R.id.iv_user_share, 20);
    sViewsWithIds.put(R.id.tv_time, 21);
    sViewsWithIds.put(R.id.tv_game_tag, 22);
    sViewsWithIds.put(R.id.linearLayout, 23);
    sViewsWithIds.put(R.id.ll_voice, 24);
    sViewsWithIds.put(R.id.voice_price, 25);
    sViewsWithIds.put(R.id.ll_video, 26);
    sViewsWithIds.put(R.id.video_price, 27);
    sViewsWithIds.put(R.id.line_user_like_num, 28);
    sViewsWithIds.put(R.id.tv_like_num, 29);
    sViewsWithIds.put(R.id.rv_tag, 30);
    // This key, like the ones for slots 54 and 57, is taken from cn.bar.R instead of the imported
    // R; all keys share the one slot numbering.
    sViewsWithIds.put(cn.bar.R.id.image, 31);
    sViewsWithIds.put(R.id.linearLayout1, 32);
    sViewsWithIds.put(R.id.tv_autograph, 33);
    sViewsWithIds.put(R.id.tv_sex, 34);
    sViewsWithIds.put(R.id.tv_hight, 35);
    sViewsWithIds.put(R.id.tv_age, 36);
    sViewsWithIds.put(R.id.tv_location, 37);
    sViewsWithIds.put(R.id.tv_zy, 38);
    sViewsWithIds.put(R.id.tv_school, 39);
    sViewsWithIds.put(R.id.tv_xingzuo, 40);
    sViewsWithIds.put(R.id.ll_photo, 41);
    sViewsWithIds.put(R.id.tv_info, 42);
    sViewsWithIds.put(R.id.tv_video, 43);
    sViewsWithIds.put(R.id.ll_info, 44);
    sViewsWithIds.put(R.id.tv_dynamic, 45);
    sViewsWithIds.put(R.id.rv_dynamic, 46);
    sViewsWithIds.put(R.id.rv_info, 47);
    sViewsWithIds.put(R.id.ll_gift, 48);
    sViewsWithIds.put(R.id.tv_gift_num, 49);
    sViewsWithIds.put(R.id.rv_gift, 50);
    sViewsWithIds.put(R.id.rv_video, 51);
    sViewsWithIds.put(R.id.rv_container, 52);
    sViewsWithIds.put(R.id.toolbar, 53);
    sViewsWithIds.put(cn.bar.R.id.title, 54);
    sViewsWithIds.put(R.id.iv_edit, 55);
    sViewsWithIds.put(R.id.iv_more, 56);
    sViewsWithIds.put(cn.bar.R.id.bottom, 57);
    sViewsWithIds.put(R.id.iv_user_like, 58);
    sViewsWithIds.put(R.id.send_gift, 59);
    sViewsWithIds.put(R.id.say_hello, 60);
    sViewsWithIds.put(R.id.voice_video, 61);
    sViewsWithIds.put(R.id.svgaImage, 62);
  }
  /**
   * Root view from slot 0, kept as a field so its tag can be cleared after mapping.
   */
  private final ConstraintLayout rootConstraint2;
  private long dirtyFlags = -1L;

  public HomeLayoutBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    // The count 63 is the highest slot, 62, plus one for the root in slot 0. It must grow with the
    // table, or a newly added highest slot falls outside the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
  }
  private HomeLayoutBindingImpl(final DataBindingComponent bindingComponent, final View root_,
      final Object[] bindings) {
    // Arguments are in the superclass parameter order, not slot order. For example, iv_face was
    // given slot 3, and bindings[3] is the sixth argument, ll33Icon, which HomeLayoutBinding
    // stores as iconFour. Likewise, vp2's slot 4 is the last argument and ends up in pager. Each
    // cast must match the real class of the view with that id, or the constructor throws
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
    // Clears the root's tag once mapping is done; setRootTag then stores this binding on the root
    // so it can be looked up from the view later.
    this.rootConstraint2.setTag(null);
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
    // True from construction until the first executeBindings, and again after each invalidateAll.
    synchronized(this) {
      if (dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  /**
   * Sets the flag under the instance lock so this long write cannot interleave with the read in
   * hasPendingBindings. It then calls requestRebind outside the lock, so scheduling the rebind
   * does not hold this monitor.
   */
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * No variables are declared, so any id is accepted, the value is ignored and every call returns
   * true.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }

  /**
   * The superclass was given 0 local fields, so there is no observed field whose change could be
   * reported; it returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
