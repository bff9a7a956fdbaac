/*
 * Reordering the constants shifts their ordinals and changes what each switch branch handles.
 */
package viewstate;

/** The state of a page that loads its content; ViewStateAction switches on the ordinal. */
public enum ViewState {
    LOADING,
    ERROR,
    EMPTY,
    CONTENT
}
