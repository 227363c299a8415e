/*
 * Pairs an index with a display label; toString returns the label, so the item shows as its label
 * wherever it is rendered as a string.
 */
package tallero;

class LabeledItem {
    private String label;
    int index;
    
    public LabeledItem(int index, String label) {
        this.index = index;
        this.label = label;
    }
    
    public int getIndex() {
        return index;
    }
    
    public String toString() {
        return label;
    }
}
