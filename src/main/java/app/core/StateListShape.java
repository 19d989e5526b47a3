package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import com.melratec.ttv.R;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Immutable snapshot of a state list of shapes: parallel stateSets and shapes arrays, a default
 * shape, and optional per-side inset lists, all copied from a StateListBuilder.
 */
public final class StateListShape {
  public final int defaultColor;
  public final ShapeModel defaultShape;
  public final StateDrawableList insetStart;
  public final StateDrawableList insetEnd;
  public final StateDrawableList insetTop;
  public final StateDrawableList insetBottom;
  public final int[][] stateSets;
  public final ShapeModel[] shapes;

  public StateListShape(StateListBuilder builder) {
    // Holds the builder's state count. hasStateInsets reports more than one state when this is
    // above 1.
    this.defaultColor = builder.stateCount;
    this.defaultShape = (ShapeModel) builder.defaultShape;
    this.stateSets = (int[][]) builder.stateSets;
    this.shapes = (ShapeModel[]) builder.shapes;
    this.insetStart = (StateDrawableList) builder.insetStart;
    this.insetEnd = (StateDrawableList) builder.insetEnd;
    this.insetTop = (StateDrawableList) builder.insetTop;
    this.insetBottom = (StateDrawableList) builder.insetBottom;
  }

  /**
   * Creates a {@link StateListShape} from the xml resource referenced at {@code index}.
   *
   * <p>The resource holds a {@code <selector>} whose {@code <item>} elements carry the shape
   * appearance attributes together with boolean state attributes. Every attribute of an item
   * other than shapeAppearance and shapeAppearanceOverlay becomes part of the item's state set,
   * negated when its value is false.
   *
   * @param context the context
   * @param tA the array holding the resource reference
   * @param index the array index of the resource id
   * @return a {@link StateListShape} instance if shape content loaded, or null if resource is not
   *     set, is not an xml resource, or no state was loaded.
   * @throws Resources.NotFoundException if the resource id could not be found
   */
  public static StateListShape createFromResource(Context context, TypedArray tA, int index) {
    // 0 is returned when the attribute is unset, which means no resource is referenced.
    int resourceId = tA.getResourceId(index, 0);
    if (resourceId == 0) {
      return null;
    }
    String resourceType = context.getResources().getResourceTypeName(resourceId);
    // Only xml resources can hold a selector. Any other type yields null rather than an exception.
    if (!Objects.equals(resourceType, "xml")) {
      return null;
    }
    StateListBuilder stateListBuilder = new StateListBuilder(1);
    // Starts from an empty builder so that stateCount reflects only this resource.
    stateListBuilder.reset();
    try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
      final AttributeSet attrs = Xml.asAttributeSet(parser);
      while (true) {
        int type;
        // Skips the prolog, text and comments until the root element is reached.
        while ((type = parser.next()) != XmlPullParser.START_TAG
            && type != XmlPullParser.END_DOCUMENT) {}

        if (type == XmlPullParser.START_TAG) {
          // A root other than selector is not parsed and adds no states, so the method returns
          // null.
          if (parser.getName().equals("selector")) {
            parseItems(stateListBuilder, context, parser, attrs, context.getTheme());
          }
          break;
        }

        // Reached only at END_DOCUMENT, when the document has no element at all. The catch below
        // turns this into a null result.
        throw new XmlPullParserException("No start tag found");
      }
    } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
      // Discards any items added before the failure, so a partly parsed file yields null instead
      // of a partial list.
      stateListBuilder.reset();
    }
    // Null when no item was added, for example for an empty selector.
    return stateListBuilder.stateCount != 0 ? new StateListShape(stateListBuilder) : null;
  }

  /**
   * Reads the item elements of a selector tag and adds one state set with its shape per item.
   *
   * @param stateListBuilder the builder to fill with parsed content
   * @param context the calling context, used for resources and shape loading
   * @param parser the parser positioned on the selector tag
   * @param attrs attribute set from parsed file. required for attribute resolving and shape loading
   * @param theme theme of the calling context; when null the attributes are read without a theme
   * @throws IOException on parse error
   * @throws XmlPullParserException on parse error
   */
  public static void parseItems(
      StateListBuilder stateListBuilder,
      Context context,
      XmlResourceParser parser,
      AttributeSet attrs,
      Resources.Theme theme)
      throws IOException, XmlPullParserException {

    // Direct children of the selector sit one level below it. For example, a selector at depth 1
    // has its items at depth 2.
    int itemDepth = parser.getDepth() + 1;
    int parentDepth;

    while (true) {
      final int type = parser.next();
      if (type == XmlPullParser.END_DOCUMENT) {
        break;
      }

      parentDepth = parser.getDepth();
      // An end tag above item depth is the selector's own closing tag, so parsing of this selector
      // stops here.
      if (parentDepth < itemDepth && type == XmlPullParser.END_TAG) {
        break;
      }

      if (type != XmlPullParser.START_TAG) {
        continue;
      }

      // Tags nested inside an item are ignored. Only direct children of the selector count.
      if (parentDepth > itemDepth) {
        continue;
      }

      if (parser.getName().equals("item")) {
        Resources resources = context.getResources();
        TypedArray typedArray;
        if (theme == null) {
          // Without a theme, theme attribute references inside the item are not resolved.
          typedArray = resources.obtainAttributes(attrs, Styleables.shapeAppearanceItem);
        } else {
          typedArray = theme.obtainStyledAttributes(attrs, Styleables.shapeAppearanceItem, 0, 0);
        }

        // Indices 0 and 1 follow the order of Styleables.shapeAppearanceItem. 0 is passed when an
        // attribute is absent.
        ShapeModel shape =
            ShapeModel.builder(context, typedArray.getResourceId(0, 0), typedArray.getResourceId(1, 0), new AbsoluteCornerSize(0)).build();
        // Recycled once both ids are read. The array must not be used after this point.
        typedArray.recycle();
        final int attrCount = attrs.getAttributeCount();
        final int[] states = new int[attrCount];
        int strippedCount = 0;
        for (int i = 0; i < attrCount; i++) {
          int attrResId = attrs.getAttributeNameResource(i);
          // The two shape attributes are not states and are left out. Every other attribute,
          // including unrelated ones, becomes a state.
          if (attrResId == R.attr.shapeAppearance || attrResId == R.attr.shapeAppearanceOverlay) {
            continue;
          }
          // A false value stores the negated id, which means the state must be absent. For
          // example, an attribute with id 5 set to false adds -5.
          states[strippedCount++] = attrs.getAttributeBooleanValue(i, false) ? attrResId : -attrResId;
        }
        // Trims the array to the kept entries. An item with only shape attributes gets an empty
        // set, which StateSet treats as matching any state.
        stateListBuilder.addState(StateSet.trimStateSet(states, strippedCount), shape);
      }
    }
  }

  /**
   * Returns the default shape with each non-null inset list's default value applied to its side.
   * State-specific inset values are not used here.
   */
  public final ShapeModel resolveShape() {
    final ShapeModel shapeModel = defaultShape;
    final StateDrawableList start = insetStart;
    final StateDrawableList end = insetEnd;
    final StateDrawableList top = insetTop;
    final StateDrawableList bottom = insetBottom;

    // With no inset lists the default shape is returned as is, without a copy.
    if (start != null || end != null || top != null || bottom != null) {

      final ShapeModelBuilder builder = shapeModel.toBuilder();
      if (start != null) {
        builder.start = start.defaultDrawable;
      }
      if (end != null) {
        builder.end = end.defaultDrawable;
      }
      if (top != null) {
        builder.top = top.defaultDrawable;
      }
      if (bottom != null) {
        builder.bottom = bottom.defaultDrawable;
      }
      return builder.build();
    }
    return shapeModel;
  }

  /**
   * @return true if more than one state is defined for the shape or for any of the insets
   */
  public final boolean hasStateInsets() {
    return defaultColor > 1
        || (insetStart != null && insetStart.stateCount > 1)
        || (insetEnd != null && insetEnd.stateCount > 1)
        || (insetTop != null && insetTop.stateCount > 1)
        || (insetBottom != null && insetBottom.stateCount > 1);
  }
}
