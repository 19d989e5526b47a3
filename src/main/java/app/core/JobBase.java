package app.core;

/**
 * Base of the chart's pooled jobs (AnimationBase).
 */
public abstract class JobBase {
}
