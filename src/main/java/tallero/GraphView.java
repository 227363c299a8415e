/*
 * Central state of a time-series graph: the dataset, the visible time range, and pluggable
 * painters, scale and click and drag handlers; it also creates Swing panels bound to it. Setting
 * the dataset notifies the data listener first and then the dataset listeners. Setting the time
 * range notifies the interval listeners, which are the RepaintActions added for each panel
 * created. Panels read the view's state when they paint, and the view refers to them only through
 * those listeners.
 */
package tallero;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class GraphView
{
    public DataSet getDataset()
    {
        return dataset;
    }

    /**
     * Notifies listeners even when the new dataset is the same one or null.
     */
    public void setDataset( DataSet dataset )
    {
        this.dataset = dataset;
        fireDatasetChanged();
    }

    /**
     * Fixed 60x60 time axis panel that only repaints on time-interval changes and gets no mouse handling.
     */
    public JComponent createTimeAxisPanel()
    {
        JComponent panel = new TimeAxisPanel( this );
        addIntervalComponent( panel );
        Dimension size = new Dimension( 60, 60 );
        panel.setPreferredSize( size );
        panel.setMinimumSize( size );
        return panel;
    }

    /**
     * Registers a click listener, a drag handler and an interval listener on the new panel; each
     * is built with this view and the panel.
     */
    public JComponent createGraphPanel()
    {
        JComponent panel = new GraphOverlayPanel( this );
        addMouseClickListener( panel );
        addMouseHandlers( panel );
        addIntervalComponent( panel );
        return panel;
    }

    /**
     * One handler object serves as both the mouse listener and the motion listener, so it receives
     * press and release events as well as drag movement.
     */
    private void addMouseHandlers( JComponent panel )
    {
        DragHandler handler = new DragHandler( this, panel );
        panel.addMouseListener( handler );
        panel.addMouseMotionListener( handler );
    }

    private void addMouseClickListener( JComponent panel )
    {
        panel.addMouseListener( new GraphClickListener( this, panel ) );
    }

    /**
     * Each call appends another RepaintAction for the panel. Nothing checks for duplicates, so
     * registering a panel twice gives it two listeners.
     */
    public void addIntervalComponent( JComponent panel )
    {
        addTimeIntervalListener( new RepaintAction( this, panel ) );
    }

    /**
     * Moves each end of the range to the index found by the dataset's findNextIndex for testIndex,
     * searching the start with false and the end with true. A result of -1 keeps that end as
     * given; for example, range {10, 50} with results {12, -1} returns {12, 50}.
     */
    static int[] adjustIndices( DataSet data, int range[], 
    		int testIndex )
    {
        int start = data.findNextIndex( testIndex, range[0], false );
        int end = data.findNextIndex( testIndex, range[1], true );
        return new int[] {
            start != -1 ? start : range[0], end != -1 ? end : range[1]
        };
    }

    public SeriesLinePainter getLinePainter()
    {
        return linePainter;
    }

    public void setLinePainter( SeriesLinePainter linePainter )
    {
        this.linePainter = linePainter;
    }

    public void setOverlay( OverlayPainter overlay )
    {
        this.overlay = overlay;
    }

    public void setRangeDragHandler( RangeDragHandler rangeDragHandler )
    {
        this.rangeDragHandler = rangeDragHandler;
    }

    public void setClickHandler( RangeClickHandler clickHandler )
    {
        this.clickHandler = clickHandler;
    }

    /**
     * Installs the default painters and handlers. The dataset starts null, and the time range
     * covers the last three days ending now, i.e. now minus 259,200,000 ms.
     */
    public GraphView()
    {
        linePainter = new PolylineRenderer();
        scale = new DefaultRangeCalculator();
        painter = new DotRenderer();
        segmentPainter = new LineSeriesRenderer();
        overlay = new SeriesOverlayPainter();
        dataListener = new RangeUpdater( this );
        colorProvider = new PaletteColorProvider();
        valueAxisPainter = new AxisPainter( this );
        timeAxisPainter = new CalendarAxisPainter( this );
        clickHandler = new MouseZoomHandler( this );
        rangeDragHandler = new PanDragHandler( this );
        timeIntervalListeners = new Vector();
        datasetListeners = new Vector();
        interval = (new long[] {
            System.currentTimeMillis() - millisPerDay * 3L, System.currentTimeMillis()
        } );
        dataset = null;
    }

    public void setPainter( CellPainter painter )
    {
        this.painter = painter;
    }

    public ColorProvider getColorProvider()
    {
        return colorProvider;
    }

    public CellPainter getPainter()
    {
        return painter;
    }

    public ValueAxisPainter getValueAxisPainter()
    {
        return valueAxisPainter;
    }

    public SegmentPainter getSegmentPainter()
    {
        return segmentPainter;
    }

    public RangeCalculator getScale()
    {
        return scale;
    }

    public void setScale( RangeCalculator scale )
    {
        this.scale = scale;
    }

    public void setDataListener( DataChangeListener dataListener )
    {
        this.dataListener = dataListener;
    }

    public DataChangeListener getDataListener()
    {
        return dataListener;
    }

    /**
     * The array is stored as given, so getTimeRange hands back this same array.
     */
    public void setTimeRange( long range[] )
    {
        interval = range;
        fireTimeIntervalChanged();
    }

    public long[] getTimeRange()
    {
        return interval;
    }

    public void addDatasetListener( ActionListener l )
    {
        datasetListeners.add( l );
    }

    /**
     * The data listener sees the new dataset before any dataset listener runs. Event id 1001 is
     * ActionEvent.ACTION_PERFORMED.
     */
    public void fireDatasetChanged()
    {
        DataSet dataset = getDataset();
        dataListener.notifyDataChanged( dataset );
        ActionEvent evt = new ActionEvent( this, 1001, "datasetchanged" );
        AppUtil.notifyListeners( this.datasetListeners, evt );
    }

    public void fireTimeIntervalChanged()
    {
        ActionEvent evt = new ActionEvent( this, 1001, "timeintervalchanged" );
        AppUtil.notifyListeners( timeIntervalListeners, evt );
    }

    /**
     * Only addIntervalComponent calls this, so every interval listener is a RepaintAction.
     */
    private void addTimeIntervalListener( ActionListener a )
    {
        timeIntervalListeners.add( a );
    }

    public String getTitle()
    {
        return "Graph";
    }

    /**
     * These constants build up to one day in milliseconds (86,400,000), which the constructor uses
     * for the default three-day range.
     */
    private static final long millisPerSecond = 1000L;
    private static final long millisPerMinute = millisPerSecond * 60L;
    private static final long millisPerHour = millisPerMinute * 60L;
    private static final long millisPerDay = millisPerHour * 24L;
    private SeriesLinePainter linePainter;
    private RangeCalculator scale;
    private CellPainter painter;
    private SegmentPainter segmentPainter;
    /**
     * overlay, timeAxisPainter and the two handlers are package-visible so that panels and
     * listeners in this package can read them directly, as GraphOverlayPanel does with overlay.
     */
    OverlayPainter overlay;
    private DataChangeListener dataListener;
    private ColorProvider colorProvider;
    private ValueAxisPainter valueAxisPainter;
    TimeAxisPainter timeAxisPainter;
    RangeClickHandler clickHandler;
    RangeDragHandler rangeDragHandler;
    private Vector timeIntervalListeners;
    private Vector datasetListeners;
    /**
     * Holds {start, end} in epoch milliseconds.
     */
    private long interval[];
    private DataSet dataset;
}
