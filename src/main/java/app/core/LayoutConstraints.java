/*
 * Holds one view's constraint settings in four ConstraintSet groups (property set, motion, layout
 * and transform), plus a map of custom values and a parent id. The constructor fills every group
 * with unset or neutral defaults. applyTo pushes the layout group onto a
 * ConstraintLayout.LayoutParams and validates it. clone builds a fresh instance and copies fields
 * into it one by one, so any field that clone skips comes out at its constructor default.
 */
package app.core;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import java.util.Arrays;
import java.util.HashMap;

public final class LayoutConstraints {
    /**
     * Holds visibility, alpha, progress and visibility mode. The object is created once and
     * changed in place, since the field itself is final.
     */
    public final ConstraintSet.PropertySet dimensions;
    public final ConstraintSet.Motion motion;
    public final ConstraintSet.Layout layoutParams;
    public final ConstraintSet.Transform transform;
    /**
     * Not final, and starts empty. clone gives the copy a new empty map rather than these entries.
     */
    public HashMap customValues;
    /**
     * Stays at Java's default 0 until assigned. clone carries it over, and applyTo does not read
     * it.
     */
    public int parentId;

    public LayoutConstraints() {
        ConstraintSet.PropertySet layoutDimensions = new ConstraintSet.PropertySet();
        // A new view starts visible and fully opaque, with alpha 1.0.
        layoutDimensions.visibility = View.VISIBLE;
        layoutDimensions.mVisibilityMode = 0;
        layoutDimensions.alpha = 1.0f;
        // NaN stands for no value here and in the other NaN fields. NaN never equals anything, not
        // even itself, so readers must test with Float.isNaN rather than ==.
        layoutDimensions.mProgress = Float.NaN;
        this.dimensions = layoutDimensions;

        ConstraintSet.Motion motionConstraints = new ConstraintSet.Motion();
        // -1 means no reference to another view id. The path and quantize fields below use -1 or
        // NaN the same way.
        motionConstraints.mAnimateRelativeTo = -1;
        motionConstraints.mAnimateCircleAngleTo = 0;
        motionConstraints.mPathMotionArc = -1;
        motionConstraints.mMotionStagger = Float.NaN;
        motionConstraints.mPathRotate = Float.NaN;
        motionConstraints.mQuantizeMotionPhase = Float.NaN;
        motionConstraints.mQuantizeMotionSteps = -1;
        motionConstraints.mQuantizeInterpolatorString = null;
        motionConstraints.mQuantizeInterpolatorID = -1;
        this.motion = motionConstraints;

        ConstraintSet.Layout layoutParamValues = new ConstraintSet.Layout();
        // Not a guideline, and all three guideline positions are unset: -1 for begin and end, and
        // -1.0 for percent.
        layoutParamValues.mIsGuideline = false;
        layoutParamValues.guideBegin = -1;
        layoutParamValues.guideEnd = -1;
        layoutParamValues.guidePercent = -1.0f;
        layoutParamValues.guidelineUseRtl = true;
        // Every side anchor starts at -1, ConstraintLayout's UNSET, so the view begins with no
        // connections. applyTo copies these values as they are.
        layoutParamValues.leftToLeft = -1;
        layoutParamValues.leftToRight = -1;
        layoutParamValues.rightToLeft = -1;
        layoutParamValues.rightToRight = -1;
        layoutParamValues.topToTop = -1;
        layoutParamValues.topToBottom = -1;
        layoutParamValues.bottomToTop = -1;
        layoutParamValues.bottomToBottom = -1;
        layoutParamValues.baselineToBaseline = -1;
        layoutParamValues.baselineToTop = -1;
        layoutParamValues.baselineToBottom = -1;
        layoutParamValues.startToEnd = -1;
        layoutParamValues.startToStart = -1;
        layoutParamValues.endToStart = -1;
        layoutParamValues.endToEnd = -1;
        // A bias of 0.5 on both axes centers the view between its anchors when both sides are
        // connected.
        layoutParamValues.horizontalBias = 0.5f;
        layoutParamValues.verticalBias = 0.5f;
        // null means no aspect ratio. applyTo and clone share this string rather than copy it,
        // which is enough because Java strings are immutable.
        layoutParamValues.dimensionRatio = null;
        layoutParamValues.circleConstraint = -1;
        layoutParamValues.circleRadius = 0;
        layoutParamValues.circleAngle = 0.0f;
        // Editor positions of -1 mean no design-time absolute position.
        layoutParamValues.editorAbsoluteX = -1;
        layoutParamValues.editorAbsoluteY = -1;
        layoutParamValues.orientation = -1;
        // Regular margins start at 0.
        layoutParamValues.leftMargin = 0;
        layoutParamValues.rightMargin = 0;
        layoutParamValues.topMargin = 0;
        layoutParamValues.bottomMargin = 0;
        layoutParamValues.endMargin = 0;
        layoutParamValues.startMargin = 0;
        layoutParamValues.baselineMargin = 0;
        // Gone margins start at Integer.MIN_VALUE rather than 0, so an explicit gone margin of 0
        // can be told apart from none set.
        layoutParamValues.goneLeftMargin = Integer.MIN_VALUE;
        layoutParamValues.goneTopMargin = Integer.MIN_VALUE;
        layoutParamValues.goneRightMargin = Integer.MIN_VALUE;
        layoutParamValues.goneBottomMargin = Integer.MIN_VALUE;
        layoutParamValues.goneEndMargin = Integer.MIN_VALUE;
        layoutParamValues.goneStartMargin = Integer.MIN_VALUE;
        layoutParamValues.goneBaselineMargin = Integer.MIN_VALUE;
        // Weights of -1 mean no chain weight. Chain style 0 is ConstraintSet.CHAIN_SPREAD.
        layoutParamValues.verticalWeight = -1.0f;
        layoutParamValues.horizontalWeight = -1.0f;
        layoutParamValues.horizontalChainStyle = 0;
        layoutParamValues.verticalChainStyle = 0;
        layoutParamValues.widthDefault = 0;
        layoutParamValues.heightDefault = 0;
        layoutParamValues.widthMax = 0;
        layoutParamValues.heightMax = 0;
        layoutParamValues.widthMin = 0;
        layoutParamValues.heightMin = 0;
        // Percent sizes start at 1.0, that is, 100 percent.
        layoutParamValues.widthPercent = 1.0f;
        layoutParamValues.heightPercent = 1.0f;
        // No barrier direction and no helper type are set, and barriers include gone widgets by
        // default.
        layoutParamValues.mBarrierDirection = -1;
        layoutParamValues.mBarrierMargin = 0;
        layoutParamValues.mHelperType = -1;
        layoutParamValues.constrainedWidth = false;
        layoutParamValues.constrainedHeight = false;
        layoutParamValues.mBarrierAllowsGoneWidgets = true;
        layoutParamValues.mWrapBehavior = 0;
        this.layoutParams = layoutParamValues;

        ConstraintSet.Transform transformParams = new ConstraintSet.Transform();
        // The transform starts as identity: no rotation, scale 1 on both axes and no translation.
        transformParams.rotationX = 0.0f;
        transformParams.rotationY = 0.0f;
        transformParams.rotation = 0.0f;
        transformParams.scaleX = 1.0f;
        transformParams.scaleY = 1.0f;
        // NaN pivots and a pivot target of -1 mean no pivot is set.
        transformParams.transformPivotX = Float.NaN;
        transformParams.transformPivotY = Float.NaN;
        transformParams.transformPivotTarget = -1;
        transformParams.translationX = 0.0f;
        transformParams.translationY = 0.0f;
        transformParams.translationZ = 0.0f;
        // applyElevation is off, so the elevation value of 0.0 is not applied.
        transformParams.applyElevation = false;
        transformParams.elevation = 0.0f;
        this.transform = transformParams;

        this.customValues = new HashMap();
    }

    /**
     * Copies the layout group onto params field by field, then validates. The motion, transform
     * and property groups and customValues are not applied here.
     */
    public final void applyTo(ConstraintLayout.LayoutParams params) {
        ConstraintSet.Layout lv = this.layoutParams;
        params.leftToLeft = lv.leftToLeft;
        params.leftToRight = lv.leftToRight;
        params.rightToLeft = lv.rightToLeft;
        params.rightToRight = lv.rightToRight;
        params.topToTop = lv.topToTop;
        params.topToBottom = lv.topToBottom;
        params.bottomToTop = lv.bottomToTop;
        params.bottomToBottom = lv.bottomToBottom;
        params.baselineToBaseline = lv.baselineToBaseline;
        params.baselineToTop = lv.baselineToTop;
        params.baselineToBottom = lv.baselineToBottom;
        params.startToEnd = lv.startToEnd;
        params.startToStart = lv.startToStart;
        params.endToStart = lv.endToStart;
        params.endToEnd = lv.endToEnd;
        params.leftMargin = lv.leftMargin;
        params.rightMargin = lv.rightMargin;
        params.topMargin = lv.topMargin;
        params.bottomMargin = lv.bottomMargin;
        params.goneStartMargin = lv.goneStartMargin;
        params.goneEndMargin = lv.goneEndMargin;
        params.goneTopMargin = lv.goneTopMargin;
        params.goneBottomMargin = lv.goneBottomMargin;
        params.horizontalBias = lv.horizontalBias;
        params.verticalBias = lv.verticalBias;
        params.circleConstraint = lv.circleConstraint;
        params.circleRadius = lv.circleRadius;
        params.circleAngle = lv.circleAngle;
        params.dimensionRatio = lv.dimensionRatio;
        params.editorAbsoluteX = lv.editorAbsoluteX;
        params.editorAbsoluteY = lv.editorAbsoluteY;
        params.verticalWeight = lv.verticalWeight;
        params.horizontalWeight = lv.horizontalWeight;
        params.verticalChainStyle = lv.verticalChainStyle;
        params.horizontalChainStyle = lv.horizontalChainStyle;
        params.constrainedWidth = lv.constrainedWidth;
        params.constrainedHeight = lv.constrainedHeight;
        // Field names differ on the LayoutParams side: widthDefault becomes
        // matchConstraintDefaultWidth, widthMax becomes matchConstraintMaxWidth, and so on for the
        // height, min and percent fields.
        params.matchConstraintDefaultWidth = lv.widthDefault;
        params.matchConstraintDefaultHeight = lv.heightDefault;
        params.matchConstraintMaxWidth = lv.widthMax;
        params.matchConstraintMaxHeight = lv.heightMax;
        params.matchConstraintMinWidth = lv.widthMin;
        params.matchConstraintMinHeight = lv.heightMin;
        params.matchConstraintPercentWidth = lv.widthPercent;
        params.matchConstraintPercentHeight = lv.heightPercent;
        params.orientation = lv.orientation;
        params.guidePercent = lv.guidePercent;
        params.guideBegin = lv.guideBegin;
        params.guideEnd = lv.guideEnd;
        // mWidth and mHeight go to the plain ViewGroup width and height fields.
        params.width = lv.mWidth;
        params.height = lv.mHeight;
        // A null tag leaves any tag already on params in place instead of clearing it.
        String str = lv.mConstraintTag;
        if (str != null) {
            params.constraintTag = str;
        }
        params.wrapBehaviorInParent = lv.mWrapBehavior;
        // Start and end margins go through the setters after the left and right margins are
        // assigned.
        params.setMarginStart(lv.startMargin);
        params.setMarginEnd(lv.endMargin);
        // validate runs last so it works from the fully copied values. Calling it earlier would
        // see a mix of old and new fields.
        params.validate();
    }

    /**
     * Builds the copy by hand instead of through super.clone, so the class needs no Cloneable and
     * no CloneNotSupportedException can arise.
     */
    @Override
    public final Object clone() {
        // The copy starts at constructor defaults. Any field not assigned below, such as the
        // motion quantize fields or customValues, keeps that default.
        LayoutConstraints layoutConstraints = new LayoutConstraints();
        ConstraintSet.Layout dest = layoutConstraints.layoutParams;
        // Layout fields are copied by value. The dimensionRatio and mConstraintTag strings are
        // shared, which needs no copy since strings are immutable.
        dest.mIsGuideline = this.layoutParams.mIsGuideline;
        dest.mWidth = this.layoutParams.mWidth;
        dest.mHeight = this.layoutParams.mHeight;
        dest.guideBegin = this.layoutParams.guideBegin;
        dest.guideEnd = this.layoutParams.guideEnd;
        dest.guidePercent = this.layoutParams.guidePercent;
        dest.guidelineUseRtl = this.layoutParams.guidelineUseRtl;
        dest.leftToLeft = this.layoutParams.leftToLeft;
        dest.leftToRight = this.layoutParams.leftToRight;
        dest.rightToLeft = this.layoutParams.rightToLeft;
        dest.rightToRight = this.layoutParams.rightToRight;
        dest.topToTop = this.layoutParams.topToTop;
        dest.topToBottom = this.layoutParams.topToBottom;
        dest.bottomToTop = this.layoutParams.bottomToTop;
        dest.bottomToBottom = this.layoutParams.bottomToBottom;
        dest.baselineToBaseline = this.layoutParams.baselineToBaseline;
        dest.baselineToTop = this.layoutParams.baselineToTop;
        dest.baselineToBottom = this.layoutParams.baselineToBottom;
        dest.startToEnd = this.layoutParams.startToEnd;
        dest.startToStart = this.layoutParams.startToStart;
        dest.endToStart = this.layoutParams.endToStart;
        dest.endToEnd = this.layoutParams.endToEnd;
        dest.horizontalBias = this.layoutParams.horizontalBias;
        dest.verticalBias = this.layoutParams.verticalBias;
        dest.dimensionRatio = this.layoutParams.dimensionRatio;
        dest.circleConstraint = this.layoutParams.circleConstraint;
        dest.circleRadius = this.layoutParams.circleRadius;
        dest.circleAngle = this.layoutParams.circleAngle;
        dest.editorAbsoluteX = this.layoutParams.editorAbsoluteX;
        dest.editorAbsoluteY = this.layoutParams.editorAbsoluteY;
        dest.orientation = this.layoutParams.orientation;
        dest.leftMargin = this.layoutParams.leftMargin;
        dest.rightMargin = this.layoutParams.rightMargin;
        dest.topMargin = this.layoutParams.topMargin;
        dest.bottomMargin = this.layoutParams.bottomMargin;
        dest.endMargin = this.layoutParams.endMargin;
        dest.startMargin = this.layoutParams.startMargin;
        dest.baselineMargin = this.layoutParams.baselineMargin;
        dest.goneLeftMargin = this.layoutParams.goneLeftMargin;
        dest.goneTopMargin = this.layoutParams.goneTopMargin;
        dest.goneRightMargin = this.layoutParams.goneRightMargin;
        dest.goneBottomMargin = this.layoutParams.goneBottomMargin;
        dest.goneEndMargin = this.layoutParams.goneEndMargin;
        dest.goneStartMargin = this.layoutParams.goneStartMargin;
        dest.goneBaselineMargin = this.layoutParams.goneBaselineMargin;
        dest.verticalWeight = this.layoutParams.verticalWeight;
        dest.horizontalWeight = this.layoutParams.horizontalWeight;
        dest.horizontalChainStyle = this.layoutParams.horizontalChainStyle;
        dest.verticalChainStyle = this.layoutParams.verticalChainStyle;
        dest.widthDefault = this.layoutParams.widthDefault;
        dest.heightDefault = this.layoutParams.heightDefault;
        dest.widthMax = this.layoutParams.widthMax;
        dest.heightMax = this.layoutParams.heightMax;
        dest.widthMin = this.layoutParams.widthMin;
        dest.heightMin = this.layoutParams.heightMin;
        dest.widthPercent = this.layoutParams.widthPercent;
        dest.heightPercent = this.layoutParams.heightPercent;
        dest.mBarrierDirection = this.layoutParams.mBarrierDirection;
        dest.mBarrierMargin = this.layoutParams.mBarrierMargin;
        dest.mHelperType = this.layoutParams.mHelperType;

        dest.mConstraintTag = this.layoutParams.mConstraintTag;
        // The id array is deep-copied only when no id string is set. When mReferenceIdString is
        // non-null, the copy carries just the string and a null array. Example: ids [3, 5] with a
        // null string give the copy its own [3, 5], so editing one array leaves the other
        // unchanged.
        if (this.layoutParams.mReferenceIds == null || this.layoutParams.mReferenceIdString != null) {
            dest.mReferenceIds = null;
        } else {
            int[] iArr;
            dest.mReferenceIds = Arrays.copyOf(iArr = this.layoutParams.mReferenceIds, iArr.length);
        }
        dest.mReferenceIdString = this.layoutParams.mReferenceIdString;
        dest.constrainedWidth = this.layoutParams.constrainedWidth;
        dest.constrainedHeight = this.layoutParams.constrainedHeight;
        dest.mBarrierAllowsGoneWidgets = this.layoutParams.mBarrierAllowsGoneWidgets;
        dest.mWrapBehavior = this.layoutParams.mWrapBehavior;
        // Only four motion fields are copied; the rest stay at the constructor defaults.
        ConstraintSet.Motion motionConstraints = layoutConstraints.motion;
        motionConstraints.mAnimateRelativeTo = this.motion.mAnimateRelativeTo;
        motionConstraints.mPathMotionArc = this.motion.mPathMotionArc;
        motionConstraints.mPathRotate = this.motion.mPathRotate;
        motionConstraints.mMotionStagger = this.motion.mMotionStagger;

        // All four property-set fields are copied.
        ConstraintSet.PropertySet layoutDimensions = layoutConstraints.dimensions;
        ConstraintSet.PropertySet dest2 = this.dimensions;
        layoutDimensions.visibility = dest2.visibility;
        layoutDimensions.alpha = this.dimensions.alpha;
        layoutDimensions.mProgress = this.dimensions.mProgress;
        layoutDimensions.mVisibilityMode = this.dimensions.mVisibilityMode;

        // Every transform field that the constructor sets is copied here as well.
        ConstraintSet.Transform transformParams = layoutConstraints.transform;
        transformParams.rotationX = this.transform.rotationX;
        transformParams.rotationY = this.transform.rotationY;
        transformParams.rotation = this.transform.rotation;
        transformParams.scaleX = this.transform.scaleX;
        transformParams.scaleY = this.transform.scaleY;
        transformParams.transformPivotX = this.transform.transformPivotX;
        transformParams.transformPivotY = this.transform.transformPivotY;
        transformParams.transformPivotTarget = this.transform.transformPivotTarget;
        transformParams.translationX = this.transform.translationX;
        transformParams.translationY = this.transform.translationY;
        transformParams.translationZ = this.transform.translationZ;
        transformParams.applyElevation = this.transform.applyElevation;
        transformParams.elevation = this.transform.elevation;
        // parentId is copied last. The returned copy has its own group objects, none shared with
        // this instance.
        layoutConstraints.parentId = this.parentId;
        return layoutConstraints;
    }
}
