package tallero;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FilterModel {
	// group of rules tied to filter property value
	private Hashtable rules;
	private GroupNode rootRule;
	private boolean defaultValue;
	FilterSet options;
	final DataViewPanel owner;
    CreateFilterPane filterPane;

    public FilterModel(DataViewPanel dataViewPanel) {
        owner = dataViewPanel;
		rootRule = null;
		rules = new Hashtable();
		options = new FilterSet();
		defaultValue = true;
	}

	public void setRootRule(GroupNode aRootRule) {
		rootRule = aRootRule;
	}
	
	public void setAllowedIds(Vector pluginIds) {
        filterPane.setAllowedIds(pluginIds);
	}
	
	/**
	 * Per-property rules are match-all groups of EQ/NE conditions, created the first time a
	 * property is touched.
	 */
	public void setAttribute(String propName, String propValue, boolean included) {
		GroupNode node = getRule(propName);
		ConditionGroup fg;
		if (node == null) {
			fg = new ConditionGroup();
			fg.setMatchAll(true);
			node = new GroupNode(fg);
			rules.put(propName, node);
		} else {
			fg = node.asGroup();
		}
		// Nothing is added when the state already matches. A value set back to the default only
		// loses its old condition; any other change adds a new one.
		if (included == isEnabled(propName, propValue)) return;
		if (included == defaultValue) {
			removeAttribute(propName, propValue);
			return;
		}
		
        Condition fc = new Condition(included ? Condition.EQ : Condition.NE, propName, propValue);
		fg.addChild(new GroupNode(fc));
	}

	/**
	 * Sets filtering for a single test.
	 * @param test the test to set
	 * @param enabled whether the filter should be set to enabled
	 */
	public void setOption(TestDescriptor test, boolean enabled) {
		options.setIncluded(test, enabled);
	}
	
	/**
	 * @return true if a test is in the include list.
	 */
	public boolean isEnabled(TestDescriptor test) {
		return options.isIncluded(test);
	}
	
	public boolean isEnabled(String propName, String propValue) {
		GroupNode node = getRule(propName);
		if (node == null) return defaultValue;

		ConditionGroup fg = node.asGroup();
		Enumeration vEnum = fg.getChildren().elements();
        while (vEnum.hasMoreElements()) {
            GroupNode child = (GroupNode) vEnum.nextElement();
            Condition fc = (Condition) child.getDelegate();
			// The first condition for this value decides; later ones for the same value are
			// ignored.
			if (!fc.getValue().equals(propValue)) continue;
			if (fc.getOperator() == Condition.EQ) return true;
			return false;
		}
		return defaultValue;
	}
	
	public void removeAttribute(String propName, String propValue) {
		GroupNode node = getRule(propName);
		if (node == null) return;

		ConditionGroup fg = node.asGroup();
		for (int i = 0, n = fg.getChildren().size(); i < n; i++) {
			GroupNode cnode = (GroupNode) fg.getChildren().get(i);
			Condition cond = (Condition) cnode.getDelegate();
			if (!cond.getValue().equals(propValue)) continue;
			fg.removeChild(cnode);
			break;
		}
		// An emptied rule group is dropped so the property goes back to defaultValue.
		if (fg.getChildren().size() == 0) rules.remove(propName);
	}
	
	private GroupNode getRule(String propName) {
		return (GroupNode) rules.get(propName);
	}

	public FilterSet getOptions() {
		return options;
	}

	public void copyFrom(FilterModel other) {
		if (other.rootRule != null) {
			rootRule = other.rootRule.copy();
            // The copied root rule is pushed to the pane without reapplying; filterPane must
            // already be set.
            filterPane.setExpression(rootRule, false);
		} else if (rootRule != null) {
			rootRule = null;
			filterPane.setExpression(null, false);
		}
		clearRules();
		Enumeration vEnum = other.rules.keys();
        while (vEnum.hasMoreElements()) {
            String prop = (String) vEnum.nextElement();
            GroupNode node = (GroupNode) other.rules.get(prop);
            // This model's rules were cleared above, so it ends with copies of other's rules only.
            rules.put(prop, node.copy());
		}
		options = other.options.copy();
	}
	
	public void clearRules() {
		rules.clear();
	}

	public GroupNode combinedRule() {
		if (rootRule == null && rules.size() == 0) {
			return null;
		}
		if (rules.size() == 0) {
			return rootRule;
		}
		if (rules.size() == 1 && rootRule == null) {
			Enumeration vEnum = rules.elements();
            return (GroupNode) vEnum.nextElement();
		}
		ConditionGroup andRule = new ConditionGroup();
		andRule.setMatchAll(true);
		GroupNode rule = new GroupNode(andRule);
		Enumeration vEnum = rules.elements();
        while (vEnum.hasMoreElements()) {
            GroupNode cond = (GroupNode) vEnum.nextElement();
			andRule.addChild(cond);
		}
		if (rootRule != null) {
			// rootRule is added after the property rules, so every condition must pass.
			andRule.addChild(rootRule);
		}
		return rule;
	}


}
