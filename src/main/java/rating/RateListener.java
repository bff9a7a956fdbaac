/*
 * A single callback; DialogKeyListener passes false when the prompt is closed with Back.
 */
package rating;

/** Told how the rating prompt ended: true when the user went to the store. */
public interface RateListener {
    void onResult(boolean rated);
}
