package app.core;

public final class ConstantFactoryProvider extends BadgeRenderer {
  public final StreamFactory factory;

  public ConstantFactoryProvider(final StreamFactory factory) {
    this.factory = factory;
  }

  /**
   * Ignores the key and always returns the same factory.
   */
  @Override
  public final SourceFactory resolve(final Object key) {
    return this.factory;
  }
}
