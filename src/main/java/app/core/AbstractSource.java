/*
 * Empty abstract base that adds nothing to FlowEmitter; subclasses supply all behaviour.
 */
package app.core;

public abstract class AbstractSource implements FlowEmitter {

}
