/*
 * Binds a content item layout with a ConstraintLayout root and eighteen identified child views,
 * none of them driven by variables or observed fields. The public constructor maps the view tree
 * into a nineteen-slot array. The private one casts each slot to the type the superclass expects,
 * clears the root tag, records the binding on the root and requests a rebind. executeBindings has
 * nothing to apply and only clears the dirty flag that hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dorlenia.quelian.R;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import me.simple.view.NineGridView;

public class ContentBinding extends ContentBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    /**
     * The initial value has every bit set, so the binding counts as dirty before its constructor
     * finishes; every access goes through synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view id -> index in the mapped bindings array
        sViewsWithIds.put(R.id.day, 1);
        sViewsWithIds.put(R.id.month, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.ll, 4);
        sViewsWithIds.put(R.id.nine_grid_view, 5);
        sViewsWithIds.put(R.id.iv_one_big, 6);
        sViewsWithIds.put(R.id.rl, 7);
        sViewsWithIds.put(R.id.iv_video, 8);
        sViewsWithIds.put(R.id.ivMore, 9);
        sViewsWithIds.put(R.id.line_topic, 10);
        sViewsWithIds.put(R.id.tv_topic_name, 11);
        sViewsWithIds.put(R.id.linear_share, 12);
        sViewsWithIds.put(R.id.tv_share_num, 13);
        sViewsWithIds.put(R.id.linear_like, 14);
        sViewsWithIds.put(R.id.iv_praise, 15);
        sViewsWithIds.put(R.id.tv_praise_num, 16);
        sViewsWithIds.put(R.id.linear_comment, 17);
        sViewsWithIds.put(R.id.tv_comment_num, 18);
    }

    public ContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Nineteen slots: slot 0 holds the root and slots 1 through 18 hold the ids registered in
        // the static block.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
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

    private ContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are taken out of order to match the superclass parameters. For example, titleText
        // receives slot 1 (day), iconLeft slot 9 (ivMore), iconRight slot 6 (iv_one_big) and
        // avatarView slot 15 (iv_praise).
        super(bindingComponent, view, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[9]
                , (ImageView) bindings[6]
                , (ImageFilterView) bindings[15]
                , (RoundedImageView) bindings[8]
                , (ShapeLinearLayout) bindings[10]
                , (LinearLayoutCompat) bindings[17]
                , (LinearLayoutCompat) bindings[14]
                , (LinearLayoutCompat) bindings[12]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[2]
                , (NineGridView) bindings[5]
                , (RelativeLayout) bindings[7]
                , (TextView) bindings[18]
                , (TextView) bindings[3]
                , (TextView) bindings[16]
                , (TextView) bindings[13]
                , (TextView) bindings[11]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's view tag, then setRootTag records this binding on the view that was
        // passed in.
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
        // Returning false means no field change ever schedules a rebind; with zero observed fields
        // passed to the superclass, none is expected.
        return false;
    }
}
