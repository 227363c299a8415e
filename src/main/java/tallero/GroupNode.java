package tallero;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Like a JTree node, this represents a branch or a leaf of a filterset tree: the
 * whole filterset can be represented like this. The delegate is one of: @see Condition
 * (leaf) @see ConditionGroup (branch)
 */

public class GroupNode {

    private Object delegate;
    /**
     * This is the group this node sits in, if any; it is not the group this node may delegate to.
     */
    private ConditionGroup group = null; // optional owner

    public GroupNode(Object target) {
        setDelegate(target);
    }

    /**
     * Flattens the tree: child groups with the same matching mode as this group
     * are merged into it, and a group with a single child or no children is
     * replaced by that child or by nothing.
     */
    public void simplify() {
        // A leaf condition has nothing to flatten.
        if (!isGroup())
            return;
        ConditionGroup nt = (ConditionGroup) delegate;
        boolean matchAll = nt.matchAll;
        Vector adoptees = new Vector();
        // recurse: note that we don't iterate over items we add, as these don't need to be processed
        for (Enumeration e = nt.children.elements(); e.hasMoreElements(); ) {
            GroupNode next = (GroupNode) e.nextElement();
            // Children are simplified first so their own merging is done before this group decides
            // which children to adopt.
            next.simplify();
        }
        // Adoptees are gathered in a separate pass so the children list is not changed while it is
        // being enumerated. A child emptied by its own simplify (no delegate) is gathered too.
        for (Enumeration e = nt.children.elements(); e.hasMoreElements(); ) {
            GroupNode next = (GroupNode) e.nextElement();
            if (next.getDelegate() == null || next.isGroup() && next.asGroup().matchAll == matchAll)
                adoptees.add(next);
        }
        // combine all children of matching groups; an emptied child is only removed
        for (Enumeration e = adoptees.elements(); e.hasMoreElements(); ) {
            GroupNode child = (GroupNode) e.nextElement();
            // The child group is removed and its children are appended at the end, so merged items
            // move after the other children.
            asGroup().removeChild(child);
            if (child.isGroup())
                adoptChildren(child);
        }
        // now make sure that I'm a leaf if only one child (delegating upwards)
        // or if have no children, get rid of myself
        if (nt.children.size() == 1)
            setDelegate(((GroupNode) nt.children.firstElement()).getDelegate());
        else if (nt.children.size() == 0)
            setDelegate(null);
    }

    public ConditionGroup getGroup() {
        return group;
    }

    public void setGroup(ConditionGroup group) {
        this.group = group;
    }

    /**
     * Passes the check on to the underlying filter group or condition.
     *
     * @param ids the items to check
     * @return false to exclude this structure
     */
    public boolean acceptsAll(Vector ids) {
        if (isGroup())
            return asGroup().matches(ids);
        else
            return ((Condition) delegate).appliesTo(ids);
    }

    public boolean accepts(Properties props) {
        if (isGroup())
            return asGroup().evaluate(props);
        else
            return ((Condition) delegate).matches(props);
    }

    public void setDelegate(Object o) {
        if (o instanceof String) {
            // A string is parsed into a condition, and that condition is linked back to this node
            // the same way as one passed in directly.
            delegate = Condition.parse((String) o);
            ((Condition) delegate).setRule(this);
            return;
        }
        if (o instanceof Condition)
            ((Condition) o).setRule(this);
        else if (o instanceof ConditionGroup)
            ((ConditionGroup) o).setParent(this);
        // A delegate that is neither a condition nor a group is stored without any back link.
        delegate = o;
    }

    public Object getDelegate() {
        return delegate;
    }

    private void adoptChildren(GroupNode child) {
        for (Enumeration e2 = child.asGroup().children.elements(); e2.hasMoreElements();)
            asGroup().addChild((GroupNode) e2.nextElement());
    }

    public ConditionGroup asGroup() {
        return (ConditionGroup) delegate;
    }

    public boolean isGroup() {
        return (delegate instanceof ConditionGroup);
    }

    public String getLabel() {
        if (isGroup())
            return asGroup().describe();
        else
            return ((Condition) delegate).toKeyString();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public GroupNode copy() { // copy of the delegate wrapped in a new node
        if (isGroup())
            return new GroupNode(asGroup().copy());
        else
            return new GroupNode(((Condition)delegate).copy());
    }


}
