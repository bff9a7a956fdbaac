/*
 * A serializable pair of strings, key and name, held in public fields.
 */
package com.kika.kikaguide.moduleBussiness.theme.model;

import java.io.Serializable;

/** The author of a theme in the store. */
public class Designer implements Serializable {
    public String key;
    public String name;
}
