/*
 * Ties a drawn Shape to a name and an arbitrary value; all three are set only in the constructor
 * and read through getters.
 */
package tallero;

import java.awt.Shape;

/**
 * Maps a <code>Shape</code> to a name and a value.
 */
public class ShapeEntry {
    private String name;
    private Object value;
    private Shape shape;
    
    public ShapeEntry(String name, Object value, Shape s) {
        this.name = name;
        this.value = value;
        this.shape = s;
    }
    
    public String getName() {
        return name;
    }
    
    public Object getValue() {
        return value;
    }
    
    public Shape getShape() {
        return shape;
    }
}
