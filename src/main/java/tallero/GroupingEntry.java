/*
 * Pairs a FilterGroup with the GroupingEditor that holds it, and uses the group's label as its
 * text.
 */
package tallero;

class GroupingEntry {

    private FilterGroup grouping;
    final GroupingEditor owner;

    public GroupingEntry(GroupingEditor contextMenu, FilterGroup filterGroup) {
        owner = contextMenu;
        grouping = filterGroup;
    }

    public FilterGroup getGrouping() {
        return grouping;
    }

    @Override
    public String toString() {
        return grouping.getLabel();
    }

}
