/*
 * Pairs a TestDescriptor with a checkbox, ticked at first according to the owner's settings.
 * Text-type fields are disabled unless the owner's allowApply is set.
 */
package tallero;

import javax.swing.JCheckBox;

class FieldCheckItem 
{
		private TestDescriptor field;
		private JCheckBox checkBox;
		final FieldVisibilityPanel owner;
		
		public FieldCheckItem(FieldVisibilityPanel owner, TestDescriptor field) 
		{
			this.owner = owner;
			this.field= field;
			
			// The units are shown in parentheses only when they are not empty, for example
			// "Temperature (C)". With empty units the label is just the description.
			checkBox= new JCheckBox(field.getDescription() + 
			   (("".equals(field.getUnits()) ? "" : " ("+field.getUnits()+")")), 
				owner.settings.isEnabled(field));
				
			// Text types are locked when the owner does not allow apply.
			if(ParamTable.isTextType(field.getType()) && !owner.allowApply)
				checkBox.setEnabled(false);
			}
			
		public JCheckBox getCheckBox() {
			return checkBox;
			}
			
		public boolean isChecked() {
			return checkBox.isSelected();
			}
			
		public TestDescriptor getField() {
			return field;
			}
		}
