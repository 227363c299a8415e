/*
 * Classifies a field value against the server's warning and critical thresholds as low, medium or
 * high, and maps the same classification to one of three colors. The value and both thresholds are
 * first multiplied by ten to the power of the field's decimal places and truncated to longs, so
 * comparisons work at that precision. For normal fields, a value at or above the critical
 * threshold is low and one at or above the warning threshold is medium. Fields flagged as high
 * fields use the reverse comparisons.
 */
package tallero;

import java.awt.Color;

public class ThresholdColor {

	static final public Color RED_TINT = new Color(0xFFD9D9);
	static final public Color YELLOW_TINT = new Color(0xFFEEB3);
	static final public Color GREEN_TINT = new Color(0xE1F5BF);
	
	static final public Color RED_COLOR = Color.red;
	static final public Color ORANGE_COLOR = Color.orange;
	static final public Color GREEN_COLOR = Color.green;

	static final public int LEVEL_LOW = 0;
	static final public int LEVEL_MEDIUM = 1;
	static final public int LEVEL_HIGH = 2;
	
	static public int classifyLevel(int gIndex,int fIndex,TypedValue value) { 
		// Global fields have a negative group index and no thresholds; they and null values return
		// -1, which callers skip.
		if (gIndex<0) return -1;
		if (value==null) return -1;
		long v = scaledValue(gIndex,fIndex,value.toDouble());
		long minPoint = scaledValue(gIndex,fIndex,getLowBound(gIndex,fIndex));
		long maxPoint = scaledValue(gIndex,fIndex,getHighBound(gIndex,fIndex));
		if (isReversed(gIndex,fIndex)) {
			if (v<=maxPoint) return LEVEL_LOW;
			if (v<=minPoint) return LEVEL_MEDIUM;
			return LEVEL_HIGH;			
		}
		// For example, with warning 50, critical 80 and 0 decimals: 85 is low, 60 is medium and 30
		// is high.
		if (v>=maxPoint) return LEVEL_LOW;
		if (v>=minPoint) return LEVEL_MEDIUM;		
		return LEVEL_HIGH;
	}
	
	static public Color colorFor(int gIndex,int fIndex,TypedValue value,Color colorHigh,Color colorMedium,Color colorLow) { 
		if (gIndex<0) return null;
		if (value==null) return null;
		long v = scaledValue(gIndex,fIndex,value.toDouble());
		long minPoint = scaledValue(gIndex,fIndex,getLowBound(gIndex,fIndex));
		long maxPoint = scaledValue(gIndex,fIndex,getHighBound(gIndex,fIndex));
		// The tests run in the same order as in classifyLevel, so colorHigh, colorMedium and
		// colorLow match LEVEL_HIGH, LEVEL_MEDIUM and LEVEL_LOW.
		if (isReversed(gIndex,fIndex)) {
			if (v<=maxPoint) return colorLow;
			if (v<=minPoint) return colorMedium;
			return colorHigh;			
		}
		if (v>=maxPoint) return colorLow;
		if (v>=minPoint) return colorMedium;		
		return colorHigh;
	}
	
	static public long scaledValue(int gIndex,int fIndex,double value) {
	    // With 2 decimal places, 12.345 becomes 1234, because the cast drops the fraction.
	    return (long)(value*Math.pow(10.0,TalleRo.getServerParams().getDecimalPlaces(gIndex,fIndex)));
	}
	
	static public Color colorForAlternate(int gIndex,int fIndex,TypedValue value) { 
		return colorFor(gIndex,fIndex,value,new Color(0x76923C),new Color(0xE36C09),new Color(0xF83734));
	}
	
	static public Color colorFor(int gIndex,int fIndex,TypedValue value) { 
		return colorFor(gIndex,fIndex,value,GREEN_TINT,YELLOW_TINT,RED_TINT);
	}
	
	static public boolean isReversed(int gIndex,int fIndex) {
		return TalleRo.getServerParams().isHighField(gIndex,fIndex);
	}
	
	static public double getHighBound(int gIndex,int fIndex) {
		return TalleRo.getServerParams().getCritThreshold(gIndex,fIndex);
	}
	
	static public double getLowBound(int gIndex,int fIndex) {
		return TalleRo.getServerParams().getWarnThreshold(gIndex,fIndex);
	}
}
