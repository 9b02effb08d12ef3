package app.ads2;

/**
 * Callbacks for a displayed ad closing, changing size, or being clicked.
 */
public interface AdInteractionListener {
    void onAdClosed();

    void onSizeChanged(int width, int height);

    void onClick();
}
