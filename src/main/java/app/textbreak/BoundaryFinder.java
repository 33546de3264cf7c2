/*
 * Declares four boundary searches that start from a text offset: the next and previous segment
 * start, and the next and previous segment end.
 */
package app.textbreak;

public interface BoundaryFinder {
    int nextEndBoundary(int offset);

    int nextStartBoundary(int offset);

    int previousEndBoundary(int offset);

    int previousStartBoundary(int offset);
}
