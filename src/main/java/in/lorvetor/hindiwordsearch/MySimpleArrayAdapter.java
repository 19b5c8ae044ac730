/*
 * Fills a list of Category rows, showing each category name with a lock icon or a best-time area.
 * Only a status of "Open" counts as unlocked, and an id equal to the text "null" picks the
 * category background over the track background. Each branch sets visibility explicitly so
 * recycled rows do not keep an earlier row's state.
 */
package in.lorvetor.hindiwordsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MySimpleArrayAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    private final Context context;
    private final Category[] values;

    public MySimpleArrayAdapter(Context context, Category[] values) {
        this.context = context;
        this.values = values;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the Category; getItemAtPosition returns the element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Object getItemAtPosition(int position) {
        return values[position];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Make sure we have a view to work with (may have been given null)
        View vi = convertView;
        // A recycled row view is reused when given; otherwise row_layout is inflated.
        if (vi == null)
            vi = inflater.inflate(R.layout.row_layout, null);

        TextView textView = vi.findViewById(R.id.label);


        // Change the text in this view to the specified category
        textView.setText(values[position].category);

        RelativeLayout MainLayout = vi.findViewById(R.id.ListView_item);

        // Any status other than "Open" takes the locked branch.
        if (values[position].status.equals("Open")) {
            ImageView imageView = vi.findViewById(R.id.icon);
            // Open rows hide the lock icon; locked rows below show it again.
            imageView.setVisibility(View.INVISIBLE);

            TextView best = vi.findViewById(R.id.best_time_in_category);
            // Compared with the literal text "null", not a null reference. A match shows the
            // stored best, while other ids use the track background and blank best_in_category.
            if (values[position].id.equals("null")) {

                RelativeLayout rl2 = vi.findViewById(R.id.best_layout_in_category);
                rl2.setVisibility(View.VISIBLE);
                MainLayout.setBackgroundResource(R.drawable.category_item_bg);
                best.setText(values[position].best);
            } else {
                RelativeLayout rl2 = vi.findViewById(R.id.best_layout_in_category);
                rl2.setVisibility(View.VISIBLE);

                MainLayout.setBackgroundResource(R.drawable.track_item_bg);
                TextView bestl = vi.findViewById(R.id.best_in_category);
                bestl.setText("");
            }
        } else {
            // Locked rows show the lock icon and hide the best area, which open rows reversed.
            vi.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            vi.findViewById(R.id.best_layout_in_category).setVisibility(View.INVISIBLE);
            if (values[position].id.equals("null")) {
                MainLayout.setBackgroundResource(R.drawable.category_item_bg);
            } else MainLayout.setBackgroundResource(R.drawable.track_item_bg);
        }

        return vi;
    }


}
