package com.cpiz.android.bubbleview;

/**
 * Stand-in for cpiz's BubbleStyle, written from the app's calls: a view drawn as a speech
 * bubble whose arrow sits on one edge (ArrowDirection.Up: on the top edge, pointing up).
 */
public interface BubbleStyle {

    enum ArrowDirection {
        None, Left, Up, Right, Down
    }

    void setArrowDirection(ArrowDirection direction);

    ArrowDirection getArrowDirection();

    /** Moves the arrow along its edge by this many pixels from the edge's middle. */
    void setArrowPosDelta(float delta);
}
