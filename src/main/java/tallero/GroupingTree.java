package tallero;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Groups the fields of a data set by its roots, the grouping levels (FilterGroup kinds, outermost
 * first; by default the test a field belongs to). Each row's fields are sorted into a tree of
 * TreeNodes, one level a root and one node a value of that root; the leaves hold the ResultItem
 * columns of the data set, one for each field under each node.
 * getResults() gives the top level's nodes.
 */
public class GroupingTree {

    private Vector roots;
    private DataSet context = null;
    // hidden parent of the top level's nodes
    private TreeNode top = new TreeNode("All", null, null);

    /**
     * The default builder of a data set: grouped by test.
     */
    public GroupingTree(DataSet context) {
        this.roots = new Vector();
        this.roots.add(FilterGroup.create(FilterGroup.KIND_DEFAULT));
        this.setContext(context);
    }

    /**
     * The vector is kept, not copied, so later changes to it change the levels. context stays null
     * until setContext, and resolveField needs it before adding a column.
     */
    public GroupingTree(Vector roots) {
        this.roots = roots;
    }

    /**
     * Bind the builder to the data set that it adds columns to; the tree starts empty.
     */
    public void setContext(DataSet context) {
        this.context = context;
        // A new top node drops every node built so far, so rebinding starts an empty tree.
        this.top = new TreeNode("All", null, context);
    }

    public Vector getRoots() {
        return this.roots;
    }

    /**
     * @return The nodes of the top grouping level.
     */
    public Vector getResults() {
        return this.top.getChildNodes();
    }

    /**
     * Find the column that stores field index of a row, creating the nodes and the column on
     * first sight.
     * @return The column, or null to drop a field without value.
     */
    public ResultItem resolveField(long time, int index, ResultItem[] columns, TypedValue[] items) {
        // This returns before any node is created, so a field with no value leaves no empty branch
        // behind.
        if (items[index] == null)
            return null;
        TreeNode parent = this.top;
        for (int level = 0; level < this.roots.size(); level++) {
            TreeNode node = null;
            // The first matching child wins. Nodes are created in first-seen order and later
            // searched in that order.
            for (Enumeration e = parent.getChildNodes().elements(); e.hasMoreElements();) {
                TreeNode child = (TreeNode) e.nextElement();
                if (child.getValueType().matchesSample(time, index, columns, items)) {
                    node = child;
                    break;
                }
            }
            if (node == null) {
                FilterGroup root = (FilterGroup) this.roots.get(level);
                node = root.buildResult(time, index, columns, items);
                node.setDataSource(this.context);
                parent.addChild(node);
            }
            parent = node;
        }
        for (Enumeration e = parent.getItems().elements(); e.hasMoreElements();) {
            ResultItem item = (ResultItem) e.nextElement();
            // Each leaf holds at most one column per test. A repeat field reuses it, so the column
            // count is not increased.
            if (item.isSameTest(columns[index]))
                return item;
        }
        ResultItem column = new ResultItem(columns[index].getTestInfo());
        this.context.addColumn(column);
        parent.addItem(column);
        return column;
    }

    /**
     * Let each level gather its nodes (e.g. many values into ranges), once all rows are in.
     */
    public void refreshAll() {
        // levels.get(k) holds the parents of level k's nodes. With two roots, entry 0 is [top] and
        // entry 1 is top's children.
        Vector parents = new Vector();
        parents.add(this.top);
        Vector levels = new Vector();
        for (int level = 0; level < this.roots.size(); level++) {
            levels.add(parents);
            Vector next = new Vector();
            for (Enumeration e = parents.elements(); e.hasMoreElements();)
                next.addAll(((TreeNode) e.nextElement()).getChildNodes());
            parents = next;
        }
        // Each level is gathered only after all parent lists were taken, so collectInto replacing
        // children does not change the walk above.
        for (int level = 0; level < levels.size(); level++) {
            FilterGroup root = (FilterGroup) this.roots.get(level);
            for (Enumeration e = ((Vector) levels.get(level)).elements(); e.hasMoreElements();)
                root.collectInto(((TreeNode) e.nextElement()).getChildNodes());
        }
    }
}
