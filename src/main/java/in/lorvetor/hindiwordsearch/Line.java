package in.lorvetor.hindiwordsearch;

/**
 * The line drawn over a found word, from its first cell to its last, in the word's colour.
 */
class Line {
    float startX;
    float startY;
    float endX;
    float endY;
    /**
     * Coordinates are in DrawView's canvas space, and onDraw passes them to drawLine unchanged.
     */
    int color;

    Line(float startX, float startY, float endX, float endY, int color) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.color = color;
    }
}
