/*
 * Holds a view, its Rect, and the row and column passed in, stored as i and j.
 */
package in.lorvetor.hindiwordsearch;

import android.graphics.Rect;
import android.view.View;

public class RectView {

    View view;
    Rect rect;
    int i;
    int j;

    RectView(View view, Rect rect, int row, int column) {
        this.view = view;
        this.rect = rect;
        this.i = row;
        this.j = column;
    }

}
