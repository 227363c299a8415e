/*
 * Maps the slider position to a data set and passes it to the pane's onDataChanged.
 */
package tallero;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// switches the shown data set when the slider moves
class SliderChangeListener implements ChangeListener {
    final TablePane tablePane;
    private final JSlider slider;
    private final Object[] values;
    
    SliderChangeListener(TablePane tablePane, JSlider slider, Object[] values) {
        this.tablePane = tablePane;
        this.slider = slider;
        this.values = values;
    }
    
    public void stateChanged(ChangeEvent e) {
        if (tablePane.dataSet == null) {
            return;
        }
        
        int index = slider.getValue();
        // Positions outside the values array are ignored.
        if (index < 0 || index >= values.length) {
            return;
        }
        
        DataSet curr = null;
        if (index == 0) {
            // see if we need to restore the parent
            if (tablePane.dataSet.getKind() != 1) {
                curr = tablePane.dataSet;
            } else {
                curr = tablePane.dataSet.getParent();
            }
            
        } else {
            // At other positions, the third element of that entry's array is a Long interval
            // passed to withInterval on the current set.
            curr = tablePane.dataSet.withInterval(((Long)((Object[])values[index])[2]).longValue());
        }
        tablePane.onDataChanged(curr);
    }
}
