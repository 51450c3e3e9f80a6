/*
 * A hash set of strings that keeps only non-null strings longer than five characters, whether they
 * are passed to the constructor or to addLongString.
 */
package app.telemetry;

import java.util.HashSet;

public class LongStringSet extends HashSet<String> {
    public LongStringSet(String[] strings) {
        for (String string : strings) {
            addLongString(string);
        }
    }

    public void addLongString(String item) {
        if (item != null && item.length() > 5) {
            add(item);
        }
    }

}
