package in.lorvetor.hindiwordsearch;

/**
 * A grid cell given by the index pair i and j.
 */
class InfinityPoint {
    int i;
    int j;
}
