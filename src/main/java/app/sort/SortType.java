package app.sort;

/**
 * What a list is ordered by, and in which direction. Saved in the preferences by name.
 */
public enum SortType {
    NAME, DATE, LENGTH, SIZE, NUM_OBJECT, HOLD_DRAG, ASCENDING, DESCENDING
}
