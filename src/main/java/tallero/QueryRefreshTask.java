/*
 * Runnable that finishes a data load. It loads results for the loader's pending data, merges them
 * with the owner's current data, and in the graph view preselects up to two non-text columns of
 * each newly added parameter group in the filter state. The result replaces the owner's current
 * data and is shown. The pending data is then set to null, so it must be set again before this
 * task runs for another load.
 */
package tallero;

import java.util.Enumeration;
import java.util.Vector;

class QueryRefreshTask implements Runnable
{
    final DataLoader loader;

    QueryRefreshTask( DataLoader dataLoader )
    {
        super();
        loader = dataLoader;
    }

    public void run()
    {
        AppUtil.loadResults( loader.data, loader.data.getQuery() );
        loader.data = loader.data.copyWith( loader.owner.currentData );
        if( loader.owner.viewStrategy instanceof GraphPanel )
        {
            Vector groups = DataViewPanel.getParamIndexes( loader.data.getQuery() );
            Vector oldGroups = DataViewPanel.getParamIndexes( loader.owner.
            		currentData.getQuery() );
            for( Enumeration elements = groups.elements();
            		elements.hasMoreElements(); )
            {
                Integer group = ( Integer )elements.nextElement();
                // Group index -1 is skipped, and groups already present in the previous query keep
                // their current options.
                if( group.intValue() != -1 && !oldGroups.contains( group ) )
                {
                    // Within a new group, only the first two matching columns are switched on and
                    // the rest off; four numeric columns get on, on, off, off.
                    int maxSelected = 2;
                    int selectedCount = 0;
                    int columnCount = loader.data.getColumnCount();
                    for( int i = 0; i < columnCount; i++ )
                    {
                        ResultItem column = loader.data.getColumn(i);
                        if( column.getGroupIndex() == group.intValue() && 
                        		!ParamTable.isTextType( column.getType() ) )
                        {
                            loader.owner.resultsView.filterState.setOption(
                            		column.getTestInfo(), selectedCount < maxSelected);
                            selectedCount++;
                        }
                    }

                }
            }

            // The dataset is refiltered with the combined rule so the new options take effect.
            loader.data = loader.data.copyWithFilterSet( 
            		loader.owner.resultsView.filterState.combinedRule() );
        }
        // When the data has a summary, the rules are cleared and the data is refiltered with
        // whatever combinedRule then returns, on top of any graph filtering above.
        if( loader.data.getSummary() != null )
        {
            loader.owner.resultsView.filterState.clearRules();
            GroupNode condition = loader.owner.
            		resultsView.filterState.combinedRule(); loader.data = 
            				loader.data.copyWithFilterSet(condition);
        }
        loader.owner.currentData = loader.data;
        loader.owner.showData( loader.data );
        // The loading panel stays visible when the result has no rows.
        if( loader.data.getRowCount() > 0 )
            loader.owner.loadingPanel.setVisible( false );
        loader.data = null;
    }
}
