package app.core;

import com.google.zxing.Reader;

/**
 * Declares no members; concrete subclasses implement zxing's Reader and Disposable.
 */
public abstract class OneDReader2 implements Reader, Disposable {
}
