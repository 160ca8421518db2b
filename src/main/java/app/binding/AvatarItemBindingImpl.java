/*
 * Builds an AvatarItemBinding from an already inflated root view. A static id-to-slot table tells
 * mapBindings which views to collect into an array, and the private constructor hands those slots
 * to the superclass before scheduling one rebind. The layout has no variables, so the dirty flag
 * only records whether that rebind has run; executeBindings clears it and changes no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorlenia.quelian.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AvatarItemBindingImpl extends AvatarItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // view id -> index into the bindings array
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is reserved for the root, so the four ids take slots 1 to 4 and mapBindings is asked
    // for 5 slots.
    sViewsWithIds.put(R.id.iv_cover, 1);
    sViewsWithIds.put(R.id.iv_head, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
    sViewsWithIds.put(R.id.iv_play, 4);
  }
  private final LinearLayout rootLayout;
  private long dirtyFlags = -1L;

  public AvatarItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private AvatarItemBindingImpl(final DataBindingComponent bindingComponent, final View root_,
      final Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. Slot 4, keyed by iv_play,
    // becomes iv4, while slot 3, keyed by tv_name, becomes tvName.
    super(bindingComponent, root_, 0
        , (RoundedImageView) bindings[1]
        , (RoundedImageView) bindings[2]
        , (ImageView) bindings[4]
        , (TextView) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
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
