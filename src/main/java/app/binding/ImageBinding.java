/*
 * Binds a layout of one rounded image inside a ConstraintLayout root, with no variables or
 * observed fields. Construction maps the views into a two-slot array, passes slot 1 (ivCover) to
 * the superclass, keeps slot 0 as the root and marks the binding dirty. executeBindings then only
 * clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dorlenia.quelian.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ImageBinding extends ImageBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view id -> index in the mapped bindings array
        sViewsWithIds.put(R.id.ivCover, 1);
    }

    public ImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // The count of 2 covers the root in slot 0 plus the one id in sViewsWithIds; adding an id
        // requires raising this count to match.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction until executeBindings has run, and again after each
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (RoundedImageView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and calls requestRebind, so a rebind is scheduled as soon as the
        // binding exists.
        invalidateAll();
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
