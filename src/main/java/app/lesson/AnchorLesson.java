package app.lesson;

/** A lesson hung on an anchor; ExamSortOrder kind 10 puts the anchor latest in the order first. */
public final class AnchorLesson {
    public final Anchor anchor;

    public AnchorLesson(Anchor anchor) {
        this.anchor = anchor;
    }

    /** The point a lesson hangs on, by its place in the order. */
    public static final class Anchor {
        public final int order;

        public Anchor(int order) {
            this.order = order;
        }
    }
}
