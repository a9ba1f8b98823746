package cn.ke51.manager.widget;

/**
 * Builder-style setup for a TextView that animates up to a number; the setters return the view for
 * chaining.
 */
public interface RiseNumberBase {
    /*
     * set the number to change
     */
    RiseNumberTextView withNumber(int n);

    /*
     * set the finish number of the textView
     */
    RiseNumberTextView withNumber(float n);

    /*
     * use ms as the time whatever long or short,TextView must finish it in the time
     */
    RiseNumberTextView setDuration(long duration);

    void setOnEnd(RiseNumberTextView.EndListener callback);

    /*
     * start the animation
     */
    void start();
}
