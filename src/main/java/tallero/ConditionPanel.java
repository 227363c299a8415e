/*
 * Builds a nested Swing view of a filter rule tree held in GroupNodes. A group node shows an
 * any-of or all-of header, an ArrowPanel and one child ConditionPanel per child node. An atomic
 * node shows its text plus clickable labels for editing, joining or removing it. The mode passed
 * down tells each child which combiner its parent group uses, and -1 marks a panel with no parent
 * group, which gets extra links. replaceRule and addCondition change the shared GroupNode tree,
 * then revalidate the layout and tell the owning CreateFilterPane that the filter changed.
 */
package tallero;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class ConditionPanel extends JPanel 
{
		GroupNode rule;
		JPanel groupPanel= new JPanel(new GridBagLayout());
		int mode= -1;	// -1 when no parent group is given, 1 inside a match-all group, 0 otherwise
		/**
		 * Next free grid row in groupPanel. rebuild and addCondition both take rows from it, and
		 * it is never reset, so new rows always land below earlier ones.
		 */
		int nextRow=0;
		private boolean canAddRule = true;
		final CreateFilterPane owner;
		
		public ConditionPanel(CreateFilterPane owner, GroupNode rule ) {
			this(owner, rule, -1);
			}
			
		public ConditionPanel(CreateFilterPane owner, GroupNode rule, int mode) {
			super(new GridBagLayout());
			this.owner=owner;
			this.rule=rule;
			this.mode = mode;
			rebuild();
			}

		/**
		 * Recreates every child component from rule. It must run again whenever rule's delegate
		 * changes, as replaceRule does.
		 */
		private void rebuild() {
			
			setOpaque(false);
			groupPanel.setOpaque(false);

            // Both panels are emptied first so that a second rebuild does not leave the old
            // components beside the new ones.
            groupPanel.removeAll();
            removeAll();
            
			if(rule.isGroup()) {
				// A group rule
				
				ConditionGroup group= rule.asGroup();
				
				String conds= CreateFilterPane.localize("anyof");
				if(group.isMatchAll())
					conds= CreateFilterPane.localize("allof");
			
				JLabel condlabel= new JLabel(conds);

				JPanel headerPanel= new JPanel(new GridBagLayout());
					headerPanel.setOpaque(false);
					GraphicsUtil.addWithConstraints(headerPanel, condlabel, 0,0, "");
					
					// Only a panel with no parent group gets this link. Its text names the
					// combiner opposite to this group's own.
					if(mode == -1)
					{
						JLabel vertLabel = new JLabel(group.isMatchAll() ? "or..." : "and...");
							vertLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
							vertLabel.setForeground(Color.blue);
							
					    GraphicsUtil.addWithConstraints(headerPanel, vertLabel, 0,1, "a5");
						
					    vertLabel.addMouseListener(new WrapGroupListener(this, vertLabel, group));		
					}
					
		
				Vector v= group.getChildren();
				GraphicsUtil.addWithConstraints(this, headerPanel, 0,0, "y1a5");
				// The constraint string for the arrow ends with the group's child count.
				GraphicsUtil.addWithConstraints(this, new ArrowPanel(owner), 1,0, "y1f2h"+v.size());
				GraphicsUtil.addWithConstraints(this, groupPanel, 2,0, "x1y1f3");
				
				int len=v.size();
				for(int i=0; i<len; i++)
				{
					GroupNode rule= (GroupNode) v.elementAt(i);	
					
					// Each child learns its parent's combiner: 1 under a match-all group, 0
					// otherwise. Only the first child goes without the "t2" suffix.
					GraphicsUtil.addWithConstraints(groupPanel, new ConditionPanel(owner, rule, group.isMatchAll()?1:0), 0,nextRow++, "x1a4"+(i==0?"":"t2"));
					}
					
				if(canAddRule)
				{
					JLabel addLabel = new JLabel(CreateFilterPane.localize("add")+"...");
							addLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
							addLabel.setForeground(Color.blue);
							
					addLabel.addMouseListener(new AddConditionListener(this, addLabel));				
					GraphicsUtil.addWithConstraints(groupPanel, addLabel, 0,nextRow++, "x1a4t2");
				}
				
				}
			else {
				// An atomic rule
				JLabel label= new JLabel(rule.toString());
				label.setToolTipText(CreateFilterPane.localize("tooltipedit"));
				label.addMouseListener(new EditConditionListener(this, label));

				// A nested atomic rule gets no arrow of its own, because the parent group draws
				// one beside all its children.
				if(mode == -1)
				GraphicsUtil.addWithConstraints(this, new ArrowPanel(owner), 0,0, "y1f2h2");
					
				GraphicsUtil.addWithConstraints(this, label, 1, 0, "w2");
				
				if(canAddRule)
				{
					// A top-level atomic rule gets separate "and" and "or" links. A nested one
					// gets a red X to remove it and a join link.
					if(mode == -1)
					{
						JLabel andLabel = new JLabel(CreateFilterPane.localize("and") + " ");
							andLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
							andLabel.setForeground(Color.blue);
							
						GraphicsUtil.addWithConstraints(this, andLabel, 1, 1, "x1a6r3");
						
						andLabel.addMouseListener(new AndConditionListener(this, andLabel));
						
						
					JLabel orLabel = new JLabel("| " + CreateFilterPane.localize("or"));
							orLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
							orLabel.setForeground(Color.blue);
							
						GraphicsUtil.addWithConstraints(this, orLabel, 2, 1, "x1a4");
						
						orLabel.addMouseListener(new OrConditionListener(this, orLabel));
					}
					else
					{
						// The join link offers the combiner opposite to the parent's. Under a
						// match-all group (mode 1) it reads "or", and otherwise it reads "and".
						JLabel andLabel = new JLabel(CreateFilterPane.localize(mode==0?"and":"or") + "...");
							andLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
							andLabel.setForeground(Color.blue);
							
						JLabel xLabel = new JLabel("X");
							xLabel.setFont(new Font("Dialog", Font.BOLD, 10));
							xLabel.setForeground(Color.red);
							xLabel.setToolTipText("" + CreateFilterPane.localize("tooltiprem") + "");
							
						GraphicsUtil.addWithConstraints(this, xLabel, 3, 0, "l2");							
						GraphicsUtil.addWithConstraints(this, andLabel, 4, 0, "l4x1y1f3a4");
						
						xLabel.addMouseListener(new RemoveConditionListener(this));	
						andLabel.addMouseListener(new JoinConditionListener(this, andLabel));	
					}
					
				 }
				
				}
			
			}
			
		/**
		 * Wraps this rule in a new group in place. For example, rule A with replaceRule(B, true)
		 * becomes all-of(A, B). Because the existing GroupNode only gets a new delegate, any
		 * parent that holds this node sees the change without being rebuilt itself.
		 */
		public void replaceRule(GroupNode newRule, boolean groupType) {
			
			ConditionGroup newGroup= new ConditionGroup();
			newGroup.setMatchAll(groupType);
			newGroup.addChild(new GroupNode(rule.getDelegate()));
			newGroup.addChild(newRule);
			
			rule.setDelegate(newGroup);
			rebuild();
			
			// The owner and the window root are both validated so the new size of this panel
			// reaches the enclosing layout before listeners hear of the change.
			owner.validate();
			SwingUtilities.getRoot(this).validate();
			
				owner.fireFilterChanged();
			}
		
		/**
		 * Requires rule to be a group, since it calls asGroup. The model is updated first, and
		 * then only one panel is appended, with no full rebuild.
		 */
		final void addCondition(GroupNode newRule) {
			
			ConditionGroup group= rule.asGroup();
			
			group.addChild(newRule);
			
			ConditionPanel newPanel= new ConditionPanel(owner, newRule, group.isMatchAll()?1:0);
			// nextRow has already been incremented here, so it is never 0 and every added panel gets the
			// t2 inset.
			GraphicsUtil.addWithConstraints(groupPanel, newPanel, 0,nextRow++, "x1a4"+(nextRow==0? "" : "t2"));
			
			// Validating the root as well as the owner lets the window lay out the extra row.
			owner.validate();
			SwingUtilities.getRoot(this).validate();
			owner.fireFilterChanged();
			}
		}
