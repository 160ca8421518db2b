/*
 * Binds a detail layout whose root is a ShapeConstraintLayout with fourteen identified children: a
 * rounded head image, text views, shape text views and a plain View. The public constructor maps
 * them into a fifteen-slot array. The private one hands slots 1 to 14 to the superclass in its
 * parameter order, keeps slot 0 as the root, records the binding on it and marks it dirty. No
 * variables or observed fields exist, so executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dorlenia.quelian.R;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShapeLayoutBinding extends DetailLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ShapeConstraintLayout rootLayout;
    /**
     * Nonzero while a rebind is pending; it starts with every bit set and is read and written only
     * under this object's lock.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view id -> index in the mapped bindings array
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.tv_nick_name, 2);
        sViewsWithIds.put(R.id.tv_partner, 3);
        sViewsWithIds.put(R.id.tv_team, 4);
        sViewsWithIds.put(R.id.tv_recharge, 5);
        sViewsWithIds.put(R.id.tv_id, 6);
        sViewsWithIds.put(R.id.tv_time, 7);
        sViewsWithIds.put(R.id.tv_social_rewards, 8);
        sViewsWithIds.put(R.id.view, 9);
        sViewsWithIds.put(R.id.tv_deposit_bonus, 10);
        sViewsWithIds.put(R.id.tv_promotional_rewards, 11);
        sViewsWithIds.put(R.id.tv_number, 12);
        sViewsWithIds.put(R.id.tv_pay_all, 13);
        sViewsWithIds.put(R.id.tv_pay_day, 14);
    }

    public ShapeLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Fifteen slots: the root goes in slot 0 and the fourteen ids above go in slots 1 to 14.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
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

    private ShapeLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The order follows the superclass constructor, not the slot numbers: slot 10
        // (tv_deposit_bonus) comes second and slot 9 (view) comes last. Each cast, such as the
        // ShapeTextView casts on slots 3, 5 and 4, must match both the view's class in the layout,
        // or a ClassCastException follows, and the parameter type at that position.
        super(bindingComponent, view, 0
                , (RoundedImageView) bindings[1]
                , (TextView) bindings[10]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[12]
                , (ShapeTextView) bindings[3]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[11]
                , (ShapeTextView) bindings[5]
                , (TextView) bindings[8]
                , (ShapeTextView) bindings[4]
                , (TextView) bindings[7]
                , (View) bindings[9]
        );
        this.rootLayout = (ShapeConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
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
