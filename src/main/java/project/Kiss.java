package project;

/**
 * One kiss flying from a burst cell, in the board units KissCanvas draws cells with. kind 0 flies
 * left, 1 up, 2 right, 3 down; KissCanvas moves it, tests what it hits and drops it at the edge.
 */
final class Kiss {
    int x;
    int y;
    int kind;

    Kiss(final BeachBall game, final int column, final int row, final int kind) {
        this.x = 1 + column * 28;
        this.y = row * 28;
        this.kind = kind;
    }
}
