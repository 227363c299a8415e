package tallero;

/**
 * Pairs a filter group with its menu so list widgets can show its description.
 */
class GroupingEntry {

    private FilterGroup grouping;
    final ContextMenu owner;

    public GroupingEntry(ContextMenu contextMenu, FilterGroup filterGroup) {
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
