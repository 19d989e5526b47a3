package app.core;

/**
 * Takes the digit of the number key that was clicked.
 */
public interface DigitInputHandler {
    void onDigit(int digit);
}
