/*
 * Applies a ValueFilterPanel's check boxes to its filter state when an action fires. It counts the
 * selected boxes, hides the shared static popup menu and rejects an empty selection with an error
 * dialog. Otherwise it clears the attribute for each checked value, sets it to false for each
 * unchecked one, and then notifies the panel's listeners.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class ApplySelectionListener implements ActionListener
{
  final ValueFilterPanel owner;


  ApplySelectionListener(ValueFilterPanel panel)
  {
    this.owner = panel;
  }

  public void actionPerformed(ActionEvent event)
  {
    Enumeration boxes = this.owner.checkBoxes.elements();
    int selectedCount = 0;

    while (boxes.hasMoreElements())
    {
      JCheckBox box = (JCheckBox)boxes.nextElement();



      selectedCount += (box.isSelected() ? 1 : 0);
    }
    if (ValueFilterPanel.popupMenu != null)
    {
      ValueFilterPanel.popupMenu.setVisible(false);

    }

    // at least one value has to stay selected
    if (selectedCount == 0)
    {
      JOptionPane.showMessageDialog(this.owner, ValueFilterPanel.translate("errempty"), ValueFilterPanel.translate("err"), JOptionPane.ERROR_MESSAGE);



      return;
    }


    int count = this.owner.checkBoxes.size();

    // checkBoxes and values are read with the same index, so values needs an entry for every box,
    // in the same order.
    for (int index = 0; index < count; index++)
    {
      JCheckBox box = (JCheckBox)this.owner.checkBoxes.get(index);
      TallyMap value = (TallyMap)this.owner.values.get(index);
      if (box.isSelected())
      {
        this.owner.filterState.removeAttribute(this.owner.field.getKey(), value.toString());

      }
      else
      {
        this.owner.filterState.setAttribute(this.owner.field.getKey(), value.toString(), false);
      }
    }




    this.owner.fireListeners();
  }
}
