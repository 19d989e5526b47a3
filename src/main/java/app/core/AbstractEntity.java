package app.core;

/**
 * Base of entities; AbstractFlaggedItem adds only its default value.
 */
public abstract class AbstractEntity {
}
