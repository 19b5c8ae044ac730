package in.lorvetor.hindiwordsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Overlay that shows the rules of the game; the close button or a tap on the background closes
 * it.
 */
public class GameRulesFragment extends Fragment {
    MainActivity main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_game_rules, container, false);
        main = (MainActivity) getActivity();

        View.OnClickListener close = v -> closeRules();
        // The background and the close button share one listener, so either one closes the rules.
        rootView.findViewById(R.id.game_rules_dialog).setOnClickListener(close);
        rootView.findViewById(R.id.game_rules_close).setOnClickListener(close);

        return rootView;
    }

    public void closeRules() {
        // Pops the transaction that showed the rules. The tests expect OptionsFragment to be back
        // on screen afterwards.
        main.getSupportFragmentManager().popBackStackImmediate();
    }
}
