package tallero;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * A group of filter elements or groups that can be evaluated in a tree to give the final include or exclude state.
 * Each level in the tree can either be evaluated as inclusive "and" or "or"
 *
 */
public class ConditionGroup {
	
	/**
	 * False by default, so a new group is an "or" group.
	 */
	boolean matchAll = false;
	
	/**
	 * Holds GroupNode objects only; every loop here casts its elements to GroupNode.
	 */
	Vector children = new Vector();
	
	private GroupNode parent = null;
	
	public void setMatchAll(boolean matchAll) {			
		this.matchAll = matchAll;
	}
	
	public GroupNode getParent() {			
		return parent;
	}
	
	public void setParent(GroupNode parent) {			
		this.parent = parent;
	}
	
	/**
	 * Returns the live list: changes made through it skip setGroup on the children.
	 */
	public Vector getChildren() {			
		return children;
	}
	
	public boolean isMatchAll() {			
		return matchAll;
	}
	
	public void addChild(GroupNode child) {			
		children.add(child);			
		child.setGroup(this);			
	}

	/**
	 * Every child must accept the whole list. An empty group matches anything.
	 */
	public boolean matches(Vector tds) {						
		
		// checks that every child accepts all of the given list of test descriptors
		
		final Enumeration enum1 = children.elements();
		while (enum1.hasMoreElements()) {
			
			final GroupNode node = (GroupNode) enum1.nextElement();						
			
			if (!node.acceptsAll(tds)) {
				return false;
			}
		}
		
		return true;		
	}

	public void removeChild(GroupNode existing) {			
		children.remove(existing);
		// The child's group link is cleared even when it was not in this group.
		existing.setGroup(null);
	}			

	public boolean evaluate(Properties testProperties) {			
		
		final Enumeration childEnum = children.elements();
		// The starting value makes an empty "and" group accept everything and an empty "or" group
		// reject everything.
		boolean childResult = matchAll;
		
		while (childEnum.hasMoreElements()) {
			
			final GroupNode childGroup = (GroupNode) childEnum.nextElement();				
			
			// An "or" group asks every child, with no early exit; for example, children giving
			// false, true, false make it true.
			if (matchAll) {
				childResult &= childGroup.accepts(testProperties);
				
				// can bail out early rather than evaluating every other filter, we have already reached a point 
				// that will evaluate to false
				if (!childResult) {
					return false;
				}
						
			} else {						
				// included as soon as one of the children accepts it
				childResult |= childGroup.accepts(testProperties);
			}			
		}
		
		return childResult;			
	}
	
	/**
	 * A deep copy: each child is copied and given the new group as its owner. The parent link is
	 * not copied.
	 */
	public ConditionGroup copy() {			
		
		ConditionGroup fg = new ConditionGroup();
		
		fg.setMatchAll(this.matchAll);						
		
		final Enumeration childEnum = children.elements();

		while (childEnum.hasMoreElements()) {
			
			final GroupNode childGroup = (GroupNode) childEnum.nextElement();
			fg.addChild(childGroup.copy());
		}
		
		return fg;
	}
	
	public String describe() {			
		
		StringBuffer buf = new StringBuffer();
		
		final Enumeration childEnum = children.elements();
		while (childEnum.hasMoreElements()) {
			
			final GroupNode childGroup = (GroupNode) childEnum.nextElement();						
			
			// Nested groups are bracketed and leaves are not: leaves a, b in an "and" group give
			// "a and b"; an empty group gives "".
			if (childGroup.isGroup()) {
				buf.append("(");
				buf.append(childGroup.getLabel());
				buf.append(")");
			} else {
				buf.append(childGroup.getLabel());
			}
			
			if (childEnum.hasMoreElements()) {
				buf.append(matchAll ? " and " : " or ");
			}					
		}
		
		return buf.toString();
	}		
	
	public String toString() {
		
		// human-readable description is returned as a string
		
		if (children.size() == 1) {
			// One child is shown bare, without brackets or a separator.
			return children.firstElement().toString();
		}
		
		// Reached with zero or several children; an empty group gives "()", unlike describe, which
		// gives "" for it.
		StringBuffer buf = new StringBuffer();
		buf.append("(");
		
		final Enumeration ens = children.elements();
		
		while (ens.hasMoreElements()) {
			buf.append(ens.nextElement().toString());
			
			if (ens.hasMoreElements()) {
				buf.append(matchAll ? " and " : " or ");
			}
		}
		
		buf.append(")");			
		return buf.toString();			
	}	
}
