package tallero;

import java.util.Enumeration;

/**
 * Enumerates the non-empty cells of one row as {TypedValue, Integer column}.
 */
class CellEnumeration implements Enumeration 
{
		private int row;
		private int endColumn;
		private int column;
		final DataSet owner;
		public CellEnumeration(DataSet owner, int row, int startColumn, int endColumn)
		{
			this.owner = owner;
			this.row = row;
			this.endColumn = endColumn;
			this.column = startColumn;
		}

		public boolean hasMoreElements() 
		{
			// This only looks ahead and does not move column.
			for(int i=column; i<=lastColumn(); i++) 
			{
				TypedValue val= owner.getValue(row,i);
				if(val!=null && val.hasValue())
					return true;
				}
			return false;
			}
			
		private int lastColumn()
		{
			// When endColumn is -1, the bound is getRowCount()-1, not a column count.
			return endColumn == -1 ? owner.getRowCount()-1 : endColumn;
		}

		public Object nextElement() 
		{
			// Returns null once no valued cell is left.
			Object res=null;
			while(column<=lastColumn()) 
			{
				TypedValue val= owner.getValue(row,column);
				if(val!=null && val.hasValue()) 
				{
					column++;
					res= new Object[]{val, new Integer(column-1)};
					break;
					}
				column++;
				}
			
			return res;
			}
		}
