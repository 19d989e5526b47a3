package app.core;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fills a caller-supplied list with the components for one type number.
 */
public final class ComponentRegistry {
    public ImmutableList cachedEmptyList;

    /**
     * Most types add one component. Type 8 adds two, type 15 may add none, and 13 or any unknown
     * value adds nothing.
     */
    public final void addComponents(int i, ArrayList components) {
        switch (i) {
            case 0:
                components.add(new Type0Component());
                break;

            case 1:
                components.add(new Type1Component());
                break;

            case 2:
                components.add(new Type2Component(0));
                break;

            case 3:
                components.add(new Type3Component());
                break;

            case 4:
                // If the factory yields null, DefaultComponent is added, so type 4 always
                // contributes exactly one entry.
                LoadedComponent type4Result = TYPE_4_FACTORY.create(new Object[]{0});
                if (type4Result != null) {
                    components.add(type4Result);
                } else {
                    components.add(new DefaultComponent());
                }
                break;

            case 5:
                components.add(new Type5Component());
                break;

            case 6:
                components.add(new Type6Component(0));
                break;

            case 7:
                components.add(new Type7Component(0));
                break;

            case 8:
                components.add(new Type8Component(
                        0,
                        null,
                        null,
                        Collections.emptyList(),
                        null));
                components.add(new Type8SecondaryComponent(0));
                break;

            case 9:
                components.add(new SniffingExtractor());
                break;

            case 10:
                components.add(new Type10Component());
                break;

            case 11:
                // The empty list is created once and shared by every later type 11 component.
                if (cachedEmptyList == null) {
                    cachedEmptyList = ImmutableList.of();
                }
                components.add(new Type11Component(1,
                        new TimeValue(0L),
                        new ListSource(cachedEmptyList, 0)));
                break;

            case 12:
                Type12Component type12Component = new Type12Component();
                // -1 marks the start, chunk size and end as not yet known.
                type12Component.state = 0;
                type12Component.startPosition = -1L;
                type12Component.chunkSize = -1;
                type12Component.endPosition = -1L;
                components.add(type12Component);
                break;

            case 14:
                components.add(new Type14Component());
                break;

            case 15:
                // No fallback here, unlike type 4: a null result adds nothing.
                LoadedComponent type15Result = TYPE_15_FACTORY.create();
                if (type15Result != null) {
                    components.add(type15Result);
                }
                break;

            case 16:
                components.add(new Type16Component());
                break;

            default:
                break;
        }
    }

    public static final Factory TYPE_4_FACTORY = new Factory(new FactoryArgs(25));
    public static final Factory TYPE_15_FACTORY = new Factory(new FactoryArgs(26));
    /**
     * Each handled type appears exactly once and 13 is absent, matching the switch. The order is
     * not numeric.
     */
    public static final int[] ORDER = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14};
}
