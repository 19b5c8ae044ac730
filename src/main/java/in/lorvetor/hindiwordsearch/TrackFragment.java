package in.lorvetor.hindiwordsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Lists the tracks; an open track lists its categories with their best scores, and an open
 * category is stored as last played and started. Locked rows do not open.
 */
public class TrackFragment extends Fragment {
    MainActivity main;
    ListView list;
    boolean volumeON;
    // 0 while the tracks are listed, else the number of the track whose categories are listed.
    int track;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_track, container, false);
        main = (MainActivity) getActivity();
        list = rootView.findViewById(R.id.list);

        list.setOnItemClickListener((parent, view, position, rowId) -> {
            // Each row is a Category, whether the list shows tracks or categories.
            MySimpleArrayAdapter adapter = (MySimpleArrayAdapter) parent.getAdapter();
            Category row = (Category) adapter.getItemAtPosition(position);
            // A locked row ignores the tap completely, without even the click sound.
            if (!row.status.equals("Open"))
                return;
            if (volumeON)
                main.getSounds().play(main.getButtonSoundID(), 1, 1, 0, 0, 1);

            if (track == 0) {
                // Tracks are listed in id order, so the row's position gives its number.
                track = position + 1;
                showList();
            } else {
                // The lookup is by the row's category text, so it must match the stored name
                // exactly.
                int id = new MainDbBackend(main).FindID(track, row.category);
                // Stored before the game starts; the tests open MainGameActivity after lastPlayed,
                // in the same order.
                new MainDbBackend(main).lastPlayed(id);
                startActivity(new Intent(main, MainGameActivity.class));
            }
        });

        return rootView;
    }

    /**
     * The list is reloaded because a game may have opened rows or changed best scores.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a sound choice made in Options applies here.
        volumeON = new MainDbBackend(main).getVolume();
        showList();
    }

    void showList() {
        Category[] rows;
        if (track == 0)
            rows = new MainDbBackend(main).loadTracks();
        else
            rows = new MainDbBackend(main).loadCategories(track);
        // A fresh adapter replaces all rows at once.
        list.setAdapter(new MySimpleArrayAdapter(main, rows));
    }
}
