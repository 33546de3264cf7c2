package app.ranking;

/** An item ordered by its rank, lowest first. */
public final class RankedItem {
    public final int rank;

    public RankedItem(int rank) {
        this.rank = rank;
    }
}
