package app.core;

/**
 * Holds the view whose text field's break strategy a TextLayoutBuilder copies into its layout.
 */
public final class BreakStrategyConfigurer {
    public final Object target;

    public BreakStrategyConfigurer(Object target) {
        this.target = target;
    }
}
