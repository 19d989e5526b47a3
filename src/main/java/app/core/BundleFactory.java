/*
 * Rebuilds a Bundleable object from an Android Bundle.
 */
package app.core;

import android.os.Bundle;

public interface BundleFactory {
   Bundleable createFromBundle(Bundle bundle);
}
