/*
 * Node of a grouping tree whose single children vector mixes child TreeNodes with ResultItem
 * leaves; getChildNodes and getItems filter it by type. Child nodes are kept in the order given by
 * their FilterGroup's isBefore, while items stay in insertion order. A node built with a parent
 * takes the parent's dataset and links itself in, and a root takes the dataset it is given.
 */
package tallero;

import java.util.Enumeration;
import java.util.Vector;

public class TreeNode
{
    public void setName( String name )
    {
        this.name = name;
    }

    public void setDataSource( DataSet dataset )
    {
        dataSource = dataset;
    }

    public DataSet getDataSource()
    {
        return dataSource;
    }

    public FilterGroup getValueType()
    {
        return valueType;
    }

    public void setValueType( FilterGroup grouping )
    {
        valueType = grouping;
    }

    public TreeNode getParent()
    {
        return parent;
    }

    public void setParent( TreeNode parent )
    {
        this.parent = parent;
    }

    /**
     * Counts parent links up to the root, so a root has depth 0 and its children depth 1.
     */
    public int getDepth()
    {
        TreeNode p = this;
        int i = 0;
        for( ; ( p = p.getParent()) != null; i++ );
        return i;
    }

    public int getHeight()
    {
        int max = 0;
        Vector children = getChildNodes();
        for( Enumeration elements = children.elements();
        		elements.hasMoreElements(); )
        {
            TreeNode child = ( TreeNode )elements.nextElement();
            max = Math.max( max, child.getHeight() );
        }

        // A node with no child nodes returns its own depth, so height is the depth of the deepest
        // node below. For example, root → A → B gives height 2 at the root and at A.
        if( max == 0 )
            max = getDepth();
        return max;
    }

    /**
     * Collects this node's own items first, then each child's items depth first, in child order.
     */
    public Vector getAllItems()
    {
        Vector v = getItems();
        for( Enumeration children = getChildNodes().elements();
        		children.hasMoreElements(); )
        {
            TreeNode child = ( TreeNode )children.nextElement();
            Vector items = child.getAllItems();
            addAllTo( items, v );
        }

        return v;
    }

    private static void addAllTo( Vector source, Vector dest )
    {
        Object item;
        for( Enumeration elements = source.elements();
        		elements.hasMoreElements(); dest.add( item ))
            item = elements.nextElement();

    }

    public Vector getItems()
    {
        Vector items = new Vector();
        for( Enumeration elements = children.elements();
        		elements.hasMoreElements(); )
        {
            Object child = elements.nextElement();
            if( child instanceof ResultItem )
                items.add( child );
        }

        return items;
    }

    public Vector getChildNodes()
    {
        Vector items = new Vector();
        for( Enumeration elements = children.elements();
        		elements.hasMoreElements(); )
        {
            Object child = elements.nextElement();
            if( child instanceof TreeNode )
                items.add( child );
        }

        return items;
    }

    /**
     * Starts from the parent, so a root returns null rather than itself; any other node returns
     * its top-most ancestor.
     */
    public TreeNode getRoot()
    {
        TreeNode p;
        for( p = parent; p != null && p.getParent() != null; p = p.getParent() );
        return p;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Only removes the child from this node's list; the child's parent field still points here.
     */
    public void removeChild( TreeNode child )
    {
        children.remove( child );
    }

    public void addChild( TreeNode child )
    {
        // A node already present stays where it is, and its parent is not reset.
        if( children.contains( child ) )
            return;
        child.setParent( this );
        int size = children.size();
        for( int i = 0; i < size; i++ )
        {
            // Result items added through addItem are passed over.
            if( !( children.get( i ) instanceof TreeNode ) )
                continue;
            TreeNode existingChild = ( TreeNode )children.get( i );
            // The new node is inserted before the first child node whose value type it precedes.
            // Both value types must be set, since isBefore is called on the new node's type.
            if( child.getValueType().isBefore( existingChild.getValueType() ) )
            {
                children.insertElementAt( child, i );
                return;
            }
        }

        // Appended when it precedes no existing node, which includes the case where there are no
        // child nodes yet.
        children.add( child );
    }

    public void addItem( ResultItem item )
    {
        // Items are appended with no duplicate check, so adding one twice lists it twice.
        children.add( item );
        item.setNode( this );
    }

    /**
     * Name, parent, dataset and value type all start null.
     */
    public TreeNode()
    {
        children = new Vector();
    }

    public TreeNode( String name, TreeNode parent, DataSet dataset )
    {
        children = new Vector();
        this.name = name;
        this.parent = parent;
        // With a parent, the dataset comes from the parent and the dataset argument is not used;
        // the node is then linked in through addChild.
        if( parent != null )
        {
            dataSource = parent.getDataSource();
            parent.addChild( this );
        } else
        {
            dataSource = dataset;
        }
    }

    private FilterGroup valueType;
    private Vector children;
    private DataSet dataSource;
    private TreeNode parent;
    private String name;
}
