/*
 * Binds the card item layout by collecting its root and four id-keyed views into a five-slot array
 * and passing them to CardItemBinding. The layout has no variables, so a rebind only resets the
 * dirty flag. The constructor marks the binding dirty and requests a rebind, and executeBindings
 * later clears the flag without changing any view.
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

public class CardItemBindingImpl extends CardItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // view id -> index into the bindings array
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_bg, 1);
    sViewsWithIds.put(R.id.iv_gift, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
    sViewsWithIds.put(R.id.tv_num, 4);
  }
  private final LinearLayout rootLayout;
  private long dirtyFlags = -1L;

  public CardItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CardItemBindingImpl(final DataBindingComponent bindingComponent, final View root_,
      final Object[] bindings) {
    // Slot 2 (iv_gift) comes first because the superclass takes iv2 before llLinFirst, and slot 1
    // (ll_bg) then fills llLinFirst. Each cast must match the real class of the view with that id,
    // or the constructor throws ClassCastException.
    super(bindingComponent, root_, 0
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag on the root view once mapping is done; setRootTag then stores this binding on
    // the root so it can be found from the view.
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
