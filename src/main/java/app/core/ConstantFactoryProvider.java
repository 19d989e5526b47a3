/*
 * Presenter selector that ignores the item and returns the same ListRowPresenter for every row.
 */
package app.core;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

public final class ConstantFactoryProvider extends PresenterSelector {
  public final ListRowPresenter factory;

  public ConstantFactoryProvider(final ListRowPresenter factory) {
    this.factory = factory;
  }

  @Override
  public final Presenter getPresenter(final Object key) {
    // The key is never consulted, so a null key gets the same presenter.
    return this.factory;
  }
}
