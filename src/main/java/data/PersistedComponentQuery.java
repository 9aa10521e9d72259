/*
 * Immutable serializable pair of a field name and the value to match it against.
 */
package data;

import java.io.Serializable;

public class PersistedComponentQuery implements Serializable {

    public final String fieldName;
    public final String fieldValue;

    public PersistedComponentQuery(String fieldName, String fieldValue){
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }
}
