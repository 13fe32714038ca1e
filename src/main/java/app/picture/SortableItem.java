/*
 * compareTo casts its argument to SortableItem and defers to compareWith, which returns 0 unless a
 * subclass overrides it.
 */
package app.picture;

public abstract class SortableItem implements Comparable {

    @Override
    public int compareTo(Object o) {
        SortableItem n = (SortableItem) o;
        return compareWith(n);
    }

    public int compareWith(SortableItem n){
        return 0;
    }
}
