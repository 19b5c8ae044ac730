package in.lorvetor.hindiwordsearch;

/**
 * A hint: a word and the grid cell it relates to.
 */
class InfinityHints {
    String word;
    InfinityPoint position;
}
