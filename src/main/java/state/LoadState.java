/*
 * Three plain states with no data attached.
 */
package state;

/** Where the loading of a screen's data stands. */
public enum LoadState {
    LOADING,
    SUCCESS,
    ERROR
}
