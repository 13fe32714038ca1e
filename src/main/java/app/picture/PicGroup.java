/*
 * Names a group of PicInfo items; the constructor stores the given list itself in place of the
 * default empty one.
 */
package app.picture;

import java.util.ArrayList;
import java.util.List;

public class PicGroup {
    public String name;
    public List<PicInfo> items = new ArrayList<>();

    public PicGroup(String name, List<PicInfo> _items){
        this.name = name;
        this.items = _items;
    }

    public List<PicInfo> getItems() {
        return items;
    }
}
