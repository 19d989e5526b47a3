package app.core;

/**
 * Declares no members. It only joins the sx0 superclass with Component.
 */
public abstract class AbstractComponent extends sx0 implements Component {
}
