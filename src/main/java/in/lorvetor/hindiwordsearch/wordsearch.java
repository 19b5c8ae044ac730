package in.lorvetor.hindiwordsearch;

import android.content.Context;

/**
 * The main game's puzzle: the words of category id, placed as in infinity mode.
 */
public class wordsearch extends InfinityWordSearch {

    wordsearch(Context main, int id) {
        // Loads the words of category id, then the superclass lays them out.
        super(main, new MainDbBackend(main).getWords(id));
    }
}
