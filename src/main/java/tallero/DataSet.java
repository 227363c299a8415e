package tallero;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stores a set of results.
 * This can either be a basic dataset, or a view of another dataset.
 * Basic datasets are fed incrementally with data lines as they
 * arrive.
 */
public class DataSet {

    private static final String TAB = "\t";
    private static final int GROW_STEP = 50;
    /**
     * Upper bound on stored rows for a base dataset; once the arrays reach this size storeValue
     * wraps around and reuses slots as a ring.
     */
    public static final int MAX_ENTRIES = TalleRo.getSetting("ATKMaxDataEntries",2000);
    /**
     * Shared across all datasets, so each new base dataset takes the next colour in the palette
     * and wraps with modulo.
     */
    private static int colourIndex = 0;

    /**
     * KIND_BASE holds rows itself; KIND_VIEW holds buckets aggregated from a parent base dataset.
     */
    public static final int KIND_BASE = 0;
    public static final int KIND_VIEW = 1;

    private ResultItem [] columnDefs; // columns parsed from the query header
    private ResultItem [] columns = new ResultItem[0]; // current wanted columns
    private long [] times = new long[0]; // time of each result row
    private ValueTable [] slots = new ValueTable[0]; // data items in each row
    private ItemRegistry valueRegistry = new ItemRegistry(); // common registry of string values for all resultitems
    private DataSet parent = null; // source for view
    private QueryParams query = null; // query the base dataset was loaded for
    private StatisticsCollector statistics = null;
    private GroupingTree builder = new GroupingTree(this); // collect subcolumn items
    private GroupNode filter = null; // user filter applied to dataset
    private FilterSet columnFilter = null; // list of columns to include in dataset
    private long interval = 0L; // for time grouping
    private Vector listeners = new Vector();
    private Hashtable subsets = new Hashtable(); // cache of collated datasets
    private boolean ready = false; // ready to be used on screen
    private boolean flagged = false; // for local annotation
    private boolean finished = false;
    private Color colour = null;
    /**
     * -1 means the view is grouped by a fixed interval rather than by a fixed number of buckets.
     */
    private int bucketCount = -1; // number of time points for a view
    /**
     * Can exceed the array length once the ring has wrapped; getRowCount clamps it.
     */
    private int filledCount = 0; // rows currently contain data
    /**
     * Physical index of the oldest row; logical row 0 maps here through toRingIndex.
     */
    private int ringHead = 0; // head of primary ring (if any)
    private int kind = KIND_BASE;

    public DataSet(QueryParams query ) {
        this.query = query;
        // Views and copies take the source colour instead of advancing this counter.
        this.colour = TalleRo.COLOUR_ARRAY_DATASET[colourIndex++%TalleRo.COLOUR_ARRAY_DATASET.length];
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Splits on '-' and returns the third piece, so "a-b-c-d" gives "c"; fewer than three pieces
     * throws NoSuchElementException.
     */
    public static String parseThirdToken(String token) {
        StringTokenizer tokens = new StringTokenizer(token,"-");
        tokens.nextToken();
        tokens.nextToken();
        return tokens.nextToken();
    }

    // copy of the root dataset with its own filter, builder and column filter
    private DataSet(DataSet source, GroupNode f, GroupingTree b, FilterSet c) {

        long time;
        int i,j,len = 0;

        // Copies always read from the root of the parent chain, so filters are not stacked on
        // earlier copies.
        if (source.getRoot() != null)
            source = source.getRoot(); // get real data cache
        // replicate base setup
        this.parent = source;
        this.query = source.getQuery();
        this.columnFilter = c;
        this.colour = source.getColour();
        this.kind = KIND_BASE;

        this.filter = f;
        this.builder = b;
        // The builder is shared with the caller, so its context is moved to this copy before any
        // rows are added.
        this.builder.setContext(this);
        this.statistics = new StatisticsCollector(this,false);

        ValueTable row;
        ResultItem [] source_cols = source.getColumns();
        TypedValue [] dest_items = new TypedValue[ source_cols.length ];
        // copy data between datasets
        int count = source.getRowCount();
        for (i = 0; i < count; i++) {
            time = source.getRowAt(i).toLong();
            row = source.getSlot(i);
            // copy all values from source
            len = source_cols.length;
            // dest_items is reused for every row, so it must be fully overwritten before each
            // addRow.
            for (j = 0; j < len; j++)
                dest_items[j] = row.getValue(j);
            // re-add each value
            this.addRow( time, dest_items, source_cols );
        }
        // Runs once after all rows are loaded, so subcolumns are built from the full data.
        this.builder.refreshAll();
        this.ready = true;
    }

    // create a grouped version of a base dataset
    private DataSet(DataSet source, long interval) {
        // Views always aggregate a base dataset; a view of a view is redirected to its parent.
        if (source.getKind() == KIND_VIEW)
            source = source.getParent(); // no nested views
        this.parent = source;
        this.query = source.getQuery();
        // The view shares the parent's column array instead of copying it.
        this.columns = source.getColumns();
        this.colour = source.getColour();
        this.kind = KIND_VIEW;
        this.interval = interval;
        this.statistics = new StatisticsCollector(this,false);
        this.buildBuckets();
        this.ready = true;
    }

    // create a grouped version of a base dataset
    private DataSet(DataSet source, int bucketCount) {
        if (source.getKind() == KIND_VIEW)
            source = source.getParent(); // no nested views
        this.parent =source;
        this.query = source.getQuery();
        this.columns = source.getColumns();
        this.colour = source.getColour();
        this.kind = KIND_VIEW;
        this.bucketCount = bucketCount;
        this.statistics = new StatisticsCollector(this,false);
        this.buildBuckets();
        this.ready = true;
     }

    // fill buckets with values aggregated from the parent dataset

    private void buildBuckets() {
        int j;
        long time;
        int count = parent.getRowCount();
        TypedValue[] ends = parent.getEndpoints();
        // Fewer than one row, or storage shorter than two slots, leaves the view with no buckets.
        if (ends == null)
        	return;
        long from = ends[0].toLong();
        long range = ends[1].toLong() - from;
        long bucket_width = 0L;

        if (bucketCount == -1) {
            // build buckets from start to end of preset interval
            bucket_width = interval;
            if (bucket_width == 0L)
            	return;
            else
            	bucketCount = (int)Math.ceil((double) range / bucket_width);
        }
        else {
            // build set number of buckets covering all timepoints
            bucket_width = range / bucketCount;
            // Stored so getInterval reports the width that was derived.
            interval = bucket_width;
            if (bucket_width == 0L)
            	return;
        }

        times = new long[bucketCount];
        slots = new ValueTable[bucketCount];

        // PROBLEM - doesnt work when single data point on graph
        // PROBLEM - doesnt work when 'interval' longer than graph range

	    int prev_pos = 0;
	    int buckets = 0;
	    int [] indexes;
	    boolean isEmpty;
	    TypedValue [] values;

        // Loop stops at the last endpoint, and the buckets cap below also limits it.
        for (time = from; time < ends[1].toLong(); time = time + bucket_width) {

            if (buckets >= bucketCount)
                break;

            // Rows from prev_pos up to the first row later than the bucket end go into this
            // bucket.
            indexes = this.findEndIndex(time+bucket_width,prev_pos,count);

            // Null only when row 0 is already past the bucket end; that time step gets no bucket.
            if (indexes == null)
            	continue;

            else {

	            isEmpty = true;

	            for (j = 0; j < columns.length; j++) {

                    values = aggregateRange(j, indexes[0], indexes[1]);

	                if (values == null)
	                	continue;

	                isEmpty = false;
					storeAggregate( time, values[0], values[1], values[2], values[3].toInt(), j, buckets );
				}

				// The next bucket starts where this one ended, so each parent row is read at most
				// once.
				prev_pos = indexes[1];

	            // Buckets with no usable value in any column are not counted, and the next time
	            // step overwrites that index.
	            if (isEmpty == false)
	            	buckets++;

	        }

	    }

        // Only the non-empty buckets are visible as rows.
        this.filledCount = buckets;
    }


    /**
     * Returns {average, min, max, count} over rows from..to-1, skipping null, invalid and
     * valueless cells; returns null when none remain.
     */
    private TypedValue [] aggregateRange(int column, int from, int to) {

        int j = 0;
        double average = 0.0d;
        TypedValue min = null;
        TypedValue max = null;
		TypedValue row = null;
		int records = 0;

        for (j = from; j < to; j++) {

			row = parent.getValue(column,j);

	        if (row == null) {
	            continue;
	        }

            if (row.isValid() == false) {
                continue;
            }

            if (row.hasValue() == false) {
                continue;
            }

	        average = average + row.toDouble();
            records++;

            // The first accepted value starts both min and max.
            if (max == null) {
                max = row;
                min = row;
            }

            if (row.isGreaterThan(max)) {
                max = row;
            }

	        if (row.isLessThan(min)) {
	            min = row;
	        }

	    }

        if (records == 0) {
            return null;
        }

	    average = average / records;

	    TypedValue [] values = new TypedValue[4];
        // Plain arithmetic mean: values 2, 4 and 9 give 5.0.
        values[0] = new TypedValue(average);
        values[1] = min;
        values[2] = max;
        values[3] = new TypedValue( records );

	    return values;
    }

	/**
	 * from is the first row strictly after start and to is the last row at or before end; returns
	 * null when no row is after start and at or before end.
	 */
	public int[] findIndexRange(long start, long end) {
	    int from = -1;
	    int to = -1;
	    int len = getRowCount();

	    for (int i = 0; i < len; i++) {
	        TypedValue raw_time = getRowAt(i);
	        if (raw_time == null)
	            continue;
	        long time = raw_time.toLong();
	        if (time > start && time <= end && from == -1) {
	            from = i;
	            to = i;
	        }
	        if (time > end)
	            break;
	        to = i;
	    }

	    if (from == -1 || to == -1)
	        return null;

	    return new int[] { from , to };
	}

    /**
     * Scans forward from firstPosition and returns {firstPosition, j} where j is the first row
     * after time; when no row passes time, the end is lastPosition.
     */
    private int[] findEndIndex(long time, int firstPosition, int lastPosition) {
        for (int j = firstPosition; j < lastPosition; j++) {
        	if (parent.getRowAt(j).toLong() > time) {
	            if (j == 0)
	            	return null;
	            else
	            	return new int[] { firstPosition, j };
	        }
        }
        return new int[] { firstPosition, lastPosition };
    }

    /**
    	extract columns within query for origin data set
    */
    public void parseColumns(String fullLine) {
        String token;
        StringTokenizer tokens;
		tokens = new StringTokenizer(fullLine,"|");
		// One column definition for each '|'-separated name, with its position as the index.
		this.columnDefs = new ResultItem[ tokens.countTokens() ];
		for (int index = 0; tokens.hasMoreTokens(); ++index) {
			token = tokens.nextToken();
	        this.columnDefs[index] = this.createColumn(this, token, index);
		}
        // Groups the current columns by group index under an "All" root.
        this.buildGroups(this);
        this.statistics = new StatisticsCollector(this,false);
    }

    private static void buildGroups(DataSet source) {
        TreeNode group;
        Hashtable groups = new Hashtable();
        TreeNode root = new TreeNode( "All", null, source );
        ResultItem def;
        int len = source.getColumnCount();
        for (int i = 0; i < len; i++) {
            def = source.getColumn(i);
            // One TreeNode for each distinct group index, created on first sight.
            group = (TreeNode)(groups.get(new Integer(def.getGroupIndex())));
            if (group == null) {
                group = new TreeNode( def.getGroupName(), root, source);
                groups.put(new Integer(def.getGroupIndex()), group);
            }
            group.addItem(def);
        }
    }

    private static ResultItem createColumn(DataSet source, String fullName, int index) {
        TestDescriptor def = ResultItem.getOrCreateTestInfo(fullName);
        ResultItem defn = new ResultItem(def);
        defn.setIndex( index );
        defn.setResults(source);
        return defn;
    }

    public long getInterval() {
        return this.interval;
    }

    /**
     * Distinct group indexes of the columns, in order of first appearance.
     */
    public Vector getColumnIds() {
        Vector ids = new Vector();
        int i,id;
        for (i = 0; i < columns.length; i++) {
            id = columns[i].getGroupIndex();
            if (ids.contains(new Integer(id)) == false)
                ids.add(new Integer(id));
        }
        return ids;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean yesNo) {
        flagged = yesNo;
    }

    public void addListener(Refreshable component) {
        listeners.add(component);
    }

    /**
     * Called on the parsing thread after every loaded row.
     */
    public void fireListeners() {
        Enumeration e = this.listeners.elements();
        while (e.hasMoreElements()) {
            ((Refreshable)e.nextElement()).refresh();
        }
    }

    /**
     * Incremental results reader and collation.
     * Enumeration of base datasets only
     */
    public synchronized void parseLine(String line) {
        String token;
        TypedValue value;
        try {
            // Delimiters are returned as tokens so that empty fields between two TABs can be
            // counted.
            StringTokenizer tokenizer = new StringTokenizer(line, TAB, true);

            String firstToken = tokenizer.nextToken();
            // The first field must be a numeric time; a bad value ends up in the catch below and
            // the line is dropped.
            tokenizer.nextToken(); // separator after the time

            long time = Long.parseLong(firstToken);
            boolean dataToLoad = false;
            int index = 0;
            String ch = null;

            TypedValue [] values = new TypedValue[columnDefs.length];

            while (tokenizer.hasMoreTokens()) {
                 token = tokenizer.nextToken();
                // A TAB as the very first token after the time means the first column is empty.
                if (ch == null && TAB.equals(token)) {
                    ++index; // one missing value in input
                }
                else if (TAB.equals(ch) && TAB.equals(token)) {
                    // two missing values in input
                    // only add flag for top level header
                    if (this.columnDefs[index].getTestInfo().getGroupIndex() == TestDescriptor.NO_INDEX) {
                        value = this.parseValue("", columnDefs[index]);
                		values[index] = value;
                		if (value != null)
                    		dataToLoad = true;
                     }
                     ++index;
                }
                else if (TAB.equals(token)) {
                    // ignore input TABs as all either handled above
                    // or do not exist
                }
                else {
                    // assign value to existing column
                    // prev token is TAB
                    value = this.parseValue(token,columnDefs[index]);
                	values[index] = value;
                	if (value != null)
                		dataToLoad = true;
                    ++index;
                }
                // The previous token is remembered to tell a TAB that follows a value from a TAB
                // that follows a TAB.
                ch = token;
            }

            // only load rows with at least one non null value

            if (dataToLoad == false)
                return;

            // The row is stored against columnDefs, the header as parsed, not the current wanted
            // columns.
            this.addRow( time, values, this.columnDefs );
            this.fireListeners();
        }
        catch (Exception badToken) {
            AppUtil.log("DataSet problem reading input line '"+line+"'");
            badToken.printStackTrace();
        }
    }

    private void addRow( long time, TypedValue [] items, ResultItem [] columns ) {
        // A row rejected by the filter takes no slot at all.
        if (this.passesFilter(time, items, columns) == false)
            return;
        TypedValue value;
        ResultItem column;
        boolean loadedItem = false;
        for (int index = 0; index < items.length; index++) {
            value = items[index];
            if (columnFilter != null && columnFilter.isIncluded(columns[index].getTestInfo()) == false)
                continue; // column excluded by filterset
            // The builder maps a raw field to the column that stores it; null drops the field.
            column = this.builder.resolveField(time, index, columns, items);
            if (column == null)
                continue;
            loadedItem = true;
            // Every field of the row goes into the same slot, filledCount.
            this.storeValue( time, value, column, filledCount );
       }
       // The row counter only advances when at least one field was stored.
       if (loadedItem == true) {
            filledCount++;
        }
    }

    /**
    	property tree of all values for property based filter
    */
    private boolean passesFilter( long time, TypedValue [] items, ResultItem [] columns ) {
        if (this.filter == null)
            return true;
        // The filter sees only non-null values, keyed by column key.
        return this.filter.accepts( this.toProperties(time, items, columns) );
    }

    private Properties toProperties(long time, TypedValue [] items, ResultItem [] columns) {
        ResultItem item;
        Properties valueTree = new Properties();
        int len = columns.length;
        for (int i = 0; i < len; i++) {
            item = columns[i];
            if (items[i] != null)
                valueTree.put( item.getKey(), items[i]);
        }
        return valueTree;
    }

 	// register only the values of items that need it
    private TypedValue parseValue(String rawValue, ResultItem item) {
        if (rawValue == null) {
            // no value supplied for resultitem
            return null;
        }
        TypedValue value = null;
        // Columns of type "s" store a registry entry from the shared registry, under type "e",
        // instead of the raw text.
        if ("s".equals(item.getType())) {
            // string values are registered with the shared registry
            value = new TypedValue("e",this.valueRegistry.getOrAdd(rawValue,item.getTestInfo()));
        }
        else {
        	value = new TypedValue( item.getType( ), rawValue);
        }
        // Values without content are stored as null, so they do not count toward dataToLoad.
        if (value.hasValue() == false)
            return null;
        else
            return value;
    }

    public void addColumn(ResultItem col) {
        // The array grows by one on each call; the new column's index is its position.
        ResultItem [] newColumns = new ResultItem[this.columns.length+1];
        System.arraycopy( this.columns, 0, newColumns, 0, this.columns.length);
        int index = this.columns.length;
        newColumns[index] = col;
        this.columns = newColumns;
        col.setResults(this);
        col.setIndex( index );
    }

    private boolean storeAggregate( long time, TypedValue average, TypedValue min,
    	TypedValue max, int count, int column, int bucket ) {

        // Grows in steps of GROW_STEP with no MAX_ENTRIES cap, since bucket counts come from the
        // view.
        if (bucket >= this.slots.length) {
            // ensure memory for results
            ValueTable [] oldSlots = this.slots;
            this.slots = new ValueTable[this.slots.length+GROW_STEP];
            System.arraycopy( oldSlots, 0, this.slots, 0, oldSlots.length);
            this.slots[bucket] = new ValueTable();
        }

        if (bucket >= this.times.length) {
            // ensure timestamps for results
            this.times = new long[this.times.length+GROW_STEP];
            System.arraycopy( this.slots, 0, this.times, 0, this.slots.length);
        }

        // Fills slots that growth or first use left empty.
        if (this.slots[bucket] == null)
            this.slots[bucket] = new ValueTable();

        this.times[bucket] = time;

        this.slots[bucket].put( column, average, min, max, count );

        // collect summary values
         statistics.accumulate(column, this.getColumnType(column),
            new TypedValue(time),average);

        return true;
    }

    private void storeValue( long time, TypedValue value, ResultItem column, int bucket ) {
        int j;

        if (bucket >= this.slots.length) {
            // ensure memory for results
            ValueTable [] oldSlots = this.slots;
            // Growth is capped at MAX_ENTRIES, after which the bucket index is past the end and
            // the ring branch takes over.
            this.slots = new ValueTable[Math.min(this.slots.length+GROW_STEP,MAX_ENTRIES)];
            System.arraycopy( oldSlots, 0, this.slots, 0, oldSlots.length);
        }

        if (bucket >= this.times.length) {
            // ensure timestamps for results
            long [] oldTimes = this.times;
            this.times = new long[Math.min(this.times.length+GROW_STEP,MAX_ENTRIES)];
            System.arraycopy( oldTimes, 0, this.times, 0, oldTimes.length);
        }

        if (bucket >= this.times.length) {
            // storage is full, so wrap around as a ring
            if ( this.ringHead == (bucket % this.times.length )) {
                // Example: with 2000 slots and filledCount 2000, bucket 0 is overwritten and the
                // head becomes 1.
                this.ringHead = (this.ringHead + 1) % this.times.length;
            }
            bucket = bucket % this.times.length;
        }

        if (this.slots[bucket] == null)
            this.slots[bucket] = new ValueTable();
        else if (this.times[bucket] != time)
            this.slots[bucket].clear();

        // Values are stored under the resolved column's own index, not the input field position.
        j = column.getIndex();

        this.times[bucket] = time;

        this.slots[bucket].put(j, value);

        // collect summary values
         statistics.accumulate(j, this.getColumnType(j),
            new TypedValue(time),value);
    }

    public void markLoaded() {
        this.ready = true;
        this.fireListeners();
    }

    /**
     * True while the base set that this copy or view reads from is still loading.
     */
    public boolean isBusy() {
        return this.getRoot() != null && !this.getRoot().isReady();
    }

    /**
     * True when column keys come through grouping, as "group-value-field".
     */
    public boolean isMixed() {
        for (int i = 0; i < this.columns.length; i++) {
            if (new StringTokenizer(this.columns[i].getKey(), "-").countTokens() >= 3)
                return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return this.getRowCount() == 0;
    }

    /**
     * True for a view, whose rows are buckets of average, lowest, highest and count.
     */
    public boolean isSummary() {
        return this.kind == KIND_VIEW;
    }

    /**
     * @return The summary interval (minutes) of the query, or null.
     */
    public String getSummary() {
        return this.query.getSummary();
    }

    public DataSet copyWith(DataSet source) {
        if (source == null)
            return this;
        GroupingTree b = source.builder;
        GroupNode f = source.filter;
        FilterSet c = source.columnFilter;
        // The builder tree is copied from its roots, while the filter and column filter are reused
        // as they are.
        return this.copyWith(new GroupingTree(b.getRoots()), f, c );
    }

    public DataSet copyWith(GroupingTree b, GroupNode f, FilterSet c) {
        return new DataSet(this, f, b, c);
    }

    /**
    	same builder tree, new filterset for column presentation
    */
    public DataSet copyWithFilter(FilterSet c) {
        return new DataSet(this, this.filter, new GroupingTree(this.builder.getRoots()) ,c);
    }

    /**
    new filter, copying the builder tree and column filter
    */
    public DataSet copyWithFilterSet(GroupNode f) {
        return new DataSet(this, f, new GroupingTree(this.builder.getRoots()), columnFilter);
    }

    public DataSet withBuilder(GroupingTree b) {
        // The given builder is used directly, and the constructor rebinds its context to the copy.
        return new DataSet(this, this.filter, b, columnFilter);
    }
    /**
    	bucket to fixed time width
    */
    public DataSet withInterval(long itvl) {
        return new DataSet(this, itvl);
     }

    /**
     * Views are cached by bucket count and never rebuilt, so later rows in the parent do not show
     * in a cached view.
     */
    public DataSet getSubsetCached(int width) {
        DataSet subset = (DataSet)this.subsets.get(new Integer(width));
        if (subset != null)
            return subset; // cached copy
        subset = new DataSet(this, width);
        this.subsets.put(new Integer(width), subset);
        return subset;
     }

    public boolean isReady() {
        return this.ready;
    }

    public String getKey(int columnIndex) {
        if (this.getColumn(columnIndex) == null)
            return null;
        return this.getColumn(columnIndex).getKey();
    }

     public int getRowCount() {
        // Once the ring wraps, filledCount keeps growing, but the visible rows stay at array
        // length.
        return (this.filledCount > this.times.length) ? this.times.length : this.filledCount;
    }

    public Color getColour() {
        return this.colour;
    }

    public int getColumnCount() {
        if (columns == null)
            return  0;
        else
            return columns.length;
    }

    public StatisticsCollector getStatistics() {
        return this.statistics;
    }

    public int getKind() {
        return kind;
    }

    public ItemRegistry getValueRegistry() {
        return this.valueRegistry;
    }

    public String getColumnLabel(int index) {
        if (this.getColumn(index) == null)
            return null;
        return this.getColumn(index).getDescription();
    }

    public int getBucketCount() {
        return this.bucketCount;
    }

    public String getColumnTitle(int index) {
        if (this.getColumn(index) == null)
            return null;
        return this.getColumn(index).getGroupName();
    }

    public int getColumnId(int index) {
        if (this.getColumn(index) == null)
            return -1;
        return this.getColumn(index).getGroupIndex();
    }

    public int getColumnItemIndex(int index) {
        if (this.getColumn(index) == null)
            return -1;
        return this.getColumn(index).getItemIndex();
    }

    public Vector getFilterList() {
        return this.builder.getResults();
    }

    public ResultItem [] getColumns() {
        return this.columns;
    }

    public int getColumnDivisor(int index) {
        // get column divisor, or 1 when there is no column
        if (this.getColumn(index) == null)
            return 1;
        return this.getColumn(index).getDivisor();
    }

    public String getColumnUnits(int index) {
        if (this.getColumn(index) == null)
            return null;
        return this.getColumn(index).getUnits();
    }

    public TypedValue [] getEndpoints() {
    	if (this.getRowCount() == 0)
    		return null;
    	else if (this.times.length < 2)
       		return null;
        else {
	        // Ring order, so these are the oldest and newest stored times.
	        int first = this.toRingIndex(0);
	        int last = this.toRingIndex(this.getRowCount()-1);
	        return new TypedValue[] { new TypedValue(this.times[first]), new TypedValue(this.times[last]) };
	     }
    }

    public QueryParams getQuery() {
        return query;
    }

    public GroupingTree getBuilder() {
        return builder;
    }

    public ResultItem getColumn(int index) {
        return this.columns[index];
    }

    public String getColumnType(int index) {
        return this.getColumn(index).getType();
    }

    public TypedValue getAdjustedValue(int columnIndex, int rowIndex) {
        return this.adjustValue( this.getValue(columnIndex, rowIndex), columnIndex );
    }

    /**
     * Ignores the column; every column shares the row count.
     */
    public int getFilledCount(int columnIndex) {
        return this.filledCount;
    }

    public TypedValue getValue(int columnIndex, int rowIndex) {
        ValueTable row = this.getSlot(rowIndex);
        if (row == null)
            return null;
        return row.getValue(columnIndex);
    }

    public TypedValue getRowAt(int rowIndex) {
        rowIndex = this.toRingIndex(rowIndex);
        if (rowIndex < 0 || rowIndex >= this.slots.length)
            return null;
        else
            return new TypedValue(this.times[rowIndex]);
    }

    private int toRingIndex( int rowIndex ) {
    	// Allows rowIndex equal to the row count; the modulo then maps it onto the head slot.
    	if ( rowIndex > this.getRowCount( ) )
    		return -1;
        // Example: head 5 with 2000 slots maps row 1996 to slot 1.
        rowIndex = (rowIndex + this.ringHead) % this.times.length;
        return rowIndex;
    }

    public ValueTable getSlot(int rowIndex) {
        rowIndex = this.toRingIndex(rowIndex);
        if (rowIndex < 0 || rowIndex >= this.slots.length)
            return null;
        else
            return this.slots[rowIndex];
    }

    public int getCount(int columnIndex, int rowIndex) {
        ValueTable row = this.getSlot(rowIndex);
        if (row == null)
            return 0;
        return row.getCount(columnIndex);
    }

    public TypedValue getLowest(int columnIndex, int rowIndex) {
        ValueTable row = this.getSlot(rowIndex);
        if (row == null)
            return null;
        return row.getLow(columnIndex);
    }

    public TypedValue getHighest(int columnIndex, int rowIndex) {
        ValueTable row = this.getSlot(rowIndex);
        if (row == null)
            return null;
        return row.getHigh(columnIndex);
    }

    public java.util.Enumeration enumerate(int columnIndex, int firstRow, int lastRow) {
        return new CellEnumeration(this, columnIndex, firstRow, lastRow);
    }

    /**
     * Starts one step from rowIndex and returns the nearest row with a non-null value in that
     * direction, or -1.
     */
    public int findNextIndex(int columnIndex, int rowIndex, boolean forwards) {
        int next = rowIndex;

        if (forwards)
            next++;
        else
            next--;

        for (next = next;
            next >= 0 && next < this.getRowCount();
            next += forwards ? 1 : -1) {
            if (this.getValue(columnIndex, next) != null)
                return next;
        }
        return -1;
    }

    /**
     * from is the first row at or after start; to is the last row at or before end, or -1 when
     * none are.
     */
    public int[] findRange(long start, long end) {
        int from = -1;
        int to = -1;
        TypedValue v;
        for (int i = 0; i < this.getRowCount(); i++) {
            v = this.getRowAt(i);
            if (from == -1) {
                if (v.toLong() >= start)
                    from = i;
            }
            if (v.toLong() <= end)
                to = i;
        }
        if (from == -1)
            return null;
        return new int[] {from , to};
    }

    /**
     * Null for a dataset with no parent; otherwise the top of the chain.
     */
    public DataSet getRoot() {
        DataSet root = this.parent;
        while (root != null && root.getParent() != null)
            root = root.getParent();
        return root;
    }

    public DataSet getParent() {
     	return this.parent;
    }

    /**
     * Scale value by the divisor of its column.
     */
    public TypedValue adjustValue(TypedValue result, int columnIndex) {
        if (result == null)
            return null;
        else if (result.isValid() == false)
            return result; // do not scale niltype or errors
        else if (result.hasValue() == false)
            return result; // do not scale niltype or errors

        // The value is divided by the column's divisor, or by 1 when there is no column; the result
        // is a copy, not the stored value.
        int size = getColumnDivisor(columnIndex);
        TypedValue scaledValue = result.copy();
        scaledValue.divide(size);
        return scaledValue;
    }

}
