package app.core;

/**
 * Declares no members; concrete subclasses implement BarcodeDecoder and Disposable.
 */
public abstract class OneDReader2 implements BarcodeDecoder, Disposable {
}
