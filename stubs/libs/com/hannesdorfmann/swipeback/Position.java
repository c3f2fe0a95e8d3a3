package com.hannesdorfmann.swipeback;

/**
 * Stand-in for com.hannesdorfmann.swipeback.Position of the SwipeBack library, which no registry
 * serves: the edge a swipe-back starts from. The app uses only LEFT.
 */
public enum Position {
    LEFT
}
