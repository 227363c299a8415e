package tallero;

/**
 * Pairs a filter group with its menu so list widgets can show its description.
 */
class QueryHolder {

    private FilterGroup query;
    final GroupingEditor owner;

    public QueryHolder(GroupingEditor contextMenu, FilterGroup filterGroup) {
        owner = contextMenu;
        query = filterGroup;
    }

    public FilterGroup getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return query.getLabel();
    }

}
