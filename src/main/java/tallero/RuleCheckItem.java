package tallero;

import javax.swing.JCheckBox;

/**
 * Checkbox for one TestDescriptor, with its initial state taken from the owner's field visibility
 * settings.
 */
class RuleCheckItem 
{
		private TestDescriptor rule;
		private JCheckBox checkBox;
		final FieldVisibilityPanel owner;
		
		public RuleCheckItem(FieldVisibilityPanel owner, TestDescriptor rule) 
		{
			this.owner = owner;
			this.rule= rule;
			
			// The source is shown in parentheses only when it is not empty.
			checkBox= new JCheckBox(rule.getDescription() + 
			   (("".equals(rule.getUnits()) ? "" : " ("+rule.getUnits()+")")), 
				owner.settings.isEnabled(rule));
				
			// Text types are locked when the owner does not allow apply.
			if(ParamTable.isTextType(rule.getType()) && !owner.allowApply)
				checkBox.setEnabled(false);
			}
			
		public JCheckBox getCheckBox() {
			return checkBox;
			}
			
		public boolean isChecked() {
			return checkBox.isSelected();
			}
			
		public TestDescriptor getRule() {
			return rule;
			}
		}
