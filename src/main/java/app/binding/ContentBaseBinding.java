/*
 * Exposes eighteen views of a content item layout as public final fields for callers to use
 * directly. The constructor passes the binding component, root and observed-field count to
 * ViewDataBinding first. It then stores each view argument in the field of the same name. The
 * argument order, not the field order, is what subclasses must follow when passing views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import me.simple.view.NineGridView;

public abstract class ContentBaseBinding extends ViewDataBinding {

    public final TextView titleText;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final ImageFilterView avatarView;
    public final RoundedImageView coverImage;
    public final ShapeLinearLayout contentLayout;
    public final LinearLayout bottomLayout;
    public final LinearLayoutCompat tagLayout;
    public final LinearLayoutCompat actionLayout;
    public final LinearLayoutCompat footerLayout;

    public final TextView subtitleText;
    public final NineGridView imageGrid;
    public final RelativeLayout rootRelative;
    public final TextView nameText;
    public final TextView timeText;
    public final TextView countText;
    public final TextView statusText;
    public final TextView extraText;

    /**
     * Parameter order differs from field declaration order: bottomLayout is declared before
     * tagLayout but comes last of the first ten parameters. A subclass must therefore match this
     * signature, not the field list.
     */
    protected ContentBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleText, ImageView iconLeft, ImageView iconRight, ImageFilterView avatarView, RoundedImageView coverImage, ShapeLinearLayout contentLayout, LinearLayoutCompat tagLayout, LinearLayoutCompat actionLayout, LinearLayoutCompat footerLayout, LinearLayout bottomLayout
            , TextView subtitleText
            , NineGridView imageGrid
            , RelativeLayout rootRelative
            , TextView nameText
            , TextView timeText
            , TextView countText
            , TextView statusText
            , TextView extraText) {
        // Java requires the superclass to be constructed before any field is assigned;
        // localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.avatarView = avatarView;
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.tagLayout = tagLayout;
        this.actionLayout = actionLayout;
        this.footerLayout = footerLayout;
        this.bottomLayout = bottomLayout;
        this.subtitleText = subtitleText;
        this.imageGrid = imageGrid;
        this.rootRelative = rootRelative;
        this.nameText = nameText;
        this.timeText = timeText;
        this.countText = countText;
        this.statusText = statusText;
        this.extraText = extraText;
    }

}
