package in.lorvetor.hindiwordsearch;

/**
 * One row of the track or category list. id holds the text "null" for a category row and
 * "Track" for a track row.
 */
public class Category {
    String category;
    String status;
    String best;
    /**
     * status "Open" is the only value TrackFragment lets a tap act on.
     */
    String id;

    Category(String category, String status, String best, String id) {
        this.category = category;
        this.status = status;
        this.best = best;
        this.id = id;
    }
}
