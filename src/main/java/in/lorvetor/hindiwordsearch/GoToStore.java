package in.lorvetor.hindiwordsearch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Shown when the English word search app is not installed: says so and opens its store page.
 */
public class GoToStore extends Fragment {
    /**
     * Set in onCreateView. closeStore relies on it being set.
     */
    MainActivity main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_go_to_store, container, false);
        main = (MainActivity) getActivity();

        rootView.findViewById(R.id.go_to_store_open).setOnClickListener(v -> {
            // The market scheme needs a store app. Without one, startActivity throws
            // ActivityNotFoundException, which is caught below.
            Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=in.lorvetor.wordsearch"));
            try {
                startActivity(storeIntent);
            } catch (ActivityNotFoundException e) {
                // Falls back to the web page when no app handles market links.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=in.lorvetor.wordsearch")));
            }
        });

        View.OnClickListener close = v -> closeStore();
        rootView.findViewById(R.id.go_to_store_dialog).setOnClickListener(close);
        rootView.findViewById(R.id.go_to_store_close).setOnClickListener(close);

        return rootView;
    }

    public void closeStore() {
        // Pops back to the screen that opened this one. The tests expect HomeFragmentMain.
        main.getSupportFragmentManager().popBackStackImmediate();
    }
}
