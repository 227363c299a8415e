package tallero;

import java.util.Enumeration;

/**
 * Enumerates the non-empty cells of one column as {TypedValue, Integer row}.
 */
class CellEnumeration implements Enumeration 
{
		private int column;
		private int lastRow;
		private int row;
		final DataSet owner;
		public CellEnumeration(DataSet owner, int column, int firstRow, int lastRow)
		{
			this.owner = owner;
			this.column = column;
			this.lastRow = lastRow;
			this.row = firstRow;
		}

		public boolean hasMoreElements() 
		{
			// This only looks ahead and does not move row.
			for(int i=row; i<=lastRowIndex(); i++) 
			{
				TypedValue val= owner.getValue(column,i);
				if(val!=null && val.hasValue())
					return true;
				}
			return false;
			}
			
		private int lastRowIndex()
		{
			// When lastRow is -1, the bound is the last row, getRowCount()-1.
			return lastRow == -1 ? owner.getRowCount()-1 : lastRow;
		}

		public Object nextElement() 
		{
			// Returns null once no valued cell is left.
			Object res=null;
			while(row<=lastRowIndex()) 
			{
				TypedValue val= owner.getValue(column,row);
				if(val!=null && val.hasValue()) 
				{
					row++;
					res= new Object[]{val, new Integer(row-1)};
					break;
					}
				row++;
				}
			
			return res;
			}
		}
