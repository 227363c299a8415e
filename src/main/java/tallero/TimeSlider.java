/*
 * Slider over summary levels: index 0 is "None", then one level per server summary interval, then
 * a fixed one-week level. Each level is stored as {Integer position, String label, Long
 * milliseconds}, and the position equals the array index. The constructor builds the levels and a
 * label for each tick. restrictLevels narrows the range to suit the current data span and the
 * query's summary, and reads the data through the GraphPanel owner. The nearest-level methods
 * match a span in milliseconds to a level, and getSelectedMillis turns the slider position into a
 * span.
 */
package tallero;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;

class TimeSlider extends JSlider 
{
		Object[] levels= null;
			
		/**
		 * Example: with server intervals of 5 and 60 minutes, the levels are None (0 ms), 300,000
		 * ms, 3,600,000 ms and one week, at positions 0 to 3.
		 */
		private void buildLevels() {
			ParamTable params= TalleRo.getServerParams();
			levels= new Object[params.getSummaryIntervals().length+2];
			
			int off=0;
			levels[0]= new Object[]{new Integer(off++), "None", new Long(0)};
			
			int len=levels.length-2;
			for(int i=0; i<len; i++) {
				long sum= params.getSummaryInterval(i);
				levels[i+1]= new Object[]{new Integer(off++), AppUtil.formatMinutes((int)sum), new Long(sum*60*1000)};
				}
				
			// 10080 minutes is seven days. 10080*60*1000 = 604,800,000 fits in an int, so the int
			// product does not overflow.
			levels[levels.length-1]= new Object[]{new Integer(off++), "1 week", new Long(10080*60*1000)};
			}

		final GraphPanel owner;
			public TimeSlider(GraphPanel owner) 
			{
				super();
				this.owner = owner;
				
				// levels must exist before the minimum, maximum and labels are set from its
				// length.
				buildLevels();
				
				setMinimum(0);
				setMaximum(levels.length-1);
				setValue(0);
				setMajorTickSpacing(1);
				setSnapToTicks(true);
				setPaintTicks(true);
				setPaintLabels(true);
				setBackground(Color.white);
				
				Hashtable dict= new Hashtable();
				for(int i=0; i<levels.length; i++)
				dict.put(((Object[])levels[i])[0], new JLabel((String)((Object[])levels[i])[1]));
				setLabelTable(dict);
				
				addChangeListener(new LevelChangeListener(this));
			}
			
		/**
		 * The top level becomes the largest one that fits at least twice into the data span. A
		 * 3-hour span fits the 60-minute level three times, for example. The bottom level becomes
		 * the one equal to the query's summary, or stays at index 0 when none matches. Nothing
		 * changes when there is no data, no endpoints, or no level that fits twice.
		 */
		public void restrictLevels() 
		{
			DataSet data= owner.getData();
			if(data==null)
				return;
			TypedValue[] pair= data.getEndpoints();
			if(pair==null)
				return;
				
			long between= pair[1].toLong()-pair[0].toLong();
			
			// summaryMinutes is -1 when the query has no usable summary, so no level can match it.
			int summaryMinutes= AppUtil.parseInt(data.getQuery().getSummary(), -1);
			
			int minIndex=0;
			int maxIndex=-1;
			
			int len=levels.length;
			// The scan stops at index 1, so "None" is never chosen as the top.
			for(int i=len-1; i>=1; i--) 
			{
				long msec=((Long)((Object[])levels[i])[2]).longValue();
				if(between/msec>=2) {
					maxIndex= i;
					break;
					}
				}
			if(maxIndex==-1)
			return;
		
			for(int i=1; i<len; i++) 
			{
				long msec=((Long)((Object[])levels[i])[2]).longValue();
				// The long multiply keeps summaryMinutes*60*1000 from overflowing int.
				if(summaryMinutes!=-1 && msec==summaryMinutes*60*1000L) {
					minIndex= i;
					break;
					}
				}		
			
			// A span shorter than two buckets of the summary level still offers that level.
			if(maxIndex<minIndex)
				maxIndex= minIndex;
			
			Hashtable dict= new Hashtable();
			for(int i=minIndex; i<=maxIndex; i++)
				dict.put(((Object[])levels[i])[0], new JLabel((String)((Object[])levels[i])[1]));
			setLabelTable(dict);
			
			// The label table is replaced before the bounds so that only the remaining levels are
			// labelled.
			setMinimum(minIndex);
			setMaximum(maxIndex);
		}
			
		/**
		 * Index 0 ("None") is never returned for a real match. If two levels are equally near, the
		 * earlier one wins because the comparison is strict. With only "None" present, the result
		 * is 0.
		 */
		public int nearestLevelIndex(long msec) {
			long diff=Long.MAX_VALUE;
			
			int nearest=0;
			
			int len=levels.length;
			for(int i=1; i<len; i++) {
				long msec1=((Long)((Object[])levels[i])[2]).longValue();
				if(Math.abs(msec1-msec)<diff) {
					diff= Math.abs(msec1-msec);
					nearest= i;
					}
				}
				
			return nearest;
			}
			
		/**
		 * Works like nearestLevelIndex but returns the level's milliseconds, or 0 when no level
		 * past "None" exists.
		 */
		public long nearestLevelMillis(long msec) {
			long result= 0;
			long diff= Long.MAX_VALUE;
			
			int len= levels.length;
			
			for(int i=1; i<len; i++) {
				long stored= ((Long)((Object[])levels[i])[2]).longValue();
				if(Math.abs(stored-msec) < diff) {
					diff= Math.abs(stored-msec);
					result= stored;
					}
				}
				
			return result;
			}
			
		/**
		 * The slider value indexes levels directly, because each level's position equals its array
		 * index.
		 */
		public long getSelectedMillis() {
			return ((Long)((Object[])levels[getValue()])[2]).longValue();
			}
		}
