/*
 * Holds a data query: either an absolute from/to range or a relative "last" span, plus lists of
 * plugins, fields and test specs and some optional texts. A last of -1 marks the absolute form.
 * setRange sets that value back to -1, and setLast replaces it. toQueryString writes the query as
 * key=value pairs joined by "&", with lists joined by "|". parseQuery reads the same keys back
 * from a PropertyMap and returns null when a required key is missing or a number does not parse.
 */
package tallero;

import java.util.StringTokenizer;
import java.util.Vector;

public class QueryParams implements Cloneable
{
	private long from= 0;
	private long to= 0;
	/**
	 * -1 means "use from/to". Any other value is a count of minutes back from now, which
	 * LoadingOverlay turns into milliseconds.
	 */
	private long last = -1;
	private Vector plugins= new Vector();
	private Vector fields= new Vector();
	private Vector testSpecs= new Vector();
	private String summary= null;
	private String subtitle= null;
	private String title= null;
	private String description= null;
	private String advanced = null;

	public void setRange(long from, long to)
	{
		// Clearing last is what switches the query to the absolute form.
		this.last = -1;
		this.from = from;
		this.to = to;
	}
	
	public long[] getRange()
	{
		// Returns a fresh array, so changing it does not change the query.
		return new long[]{from, to};
	}

	public String getSummary() {
		return summary;
		}
		
	public String getFirstTestSpec() {
		String res= null;
		if(testSpecs.size()>0)
			res= (String) testSpecs.firstElement();
		return res;
		}
		
	public String getAdvanced()
	{
		return advanced;
	}
		
	public String getTitle()
	{
		return title;
	}
	
	public String getSubtitle()
	{
		return subtitle;
	}
	
	public String getDescription()
	{
		return description;
	}

	/**
	 * This and the next two getters return the live Vectors, so a caller that adds to them changes
	 * this query.
	 */
	public Vector getFields() {
		return fields;
		}

	public Vector getPlugins() {
		return plugins;
		}

	public Vector getTestSpecs() {
		return testSpecs;
		}

	public long getLast() {
		return last;
		}
	
	public boolean isAbsoluteRange()
	{
		return last == -1;
	}

	/**
	 * Id of a shared view, which shows no detail links; nothing shares a query, so it is null.
	 */
	public String getShareId()
	{
		return null;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	/**
	 * Passing -1 switches back to the absolute form with whatever from and to already hold.
	 */
	public void setLast(long last)
	{
		this.last = last;
	}

	public void setSummary(String sum)
	{
		this.summary= sum;
	}

	public void setAdvanced(String advanced)
	{
		this.advanced = advanced;
	}
	
	public void addPlugin(String plugName)
	{
		plugins.add(plugName);
	}

	public void addField(String field)
	{
		fields.add(field);
	}
		
	/**
	 * A null name is skipped, so the list never holds null.
	 */
	public void addTestSpec(String testSpecName) {
		if(testSpecName==null)
			return;
		testSpecs.add(testSpecName);
		}
		
	public String toQueryString()
	{
		StringBuffer buf= new StringBuffer();
		String amp = "&";
		// Only one form is written. For example, last=60 gives "last=60&" and ignores from and to.
		if(last == -1)
		{
			buf.append("from=" + from + amp);
			buf.append("to=" + to + amp);
		} else {
			buf.append("last=" + last + amp);
		}
			
			
		if(summary!=null)
			buf.append("sum=" + summary + amp);

		// Only adv is URL-encoded. sum and the list items are appended as they are.
		if(advanced!=null)
			buf.append("adv=" + AppUtil.urlEncode(advanced) + amp);
			
		buf.append("plugins=" + AppUtil.join(plugins, "|") + amp);
			
		buf.append("fields=" + AppUtil.join(fields, "|") + amp);
		
		// The last pair has no "&" after it.
		buf.append("testspecid=" + AppUtil.join(testSpecs, "|"));
		
		
		return buf.toString();
		}
	
	public static QueryParams parseQuery(PropertyMap dict)
	{
		QueryParams query = new QueryParams();
		
		// When "last" is present it wins, and any from/to keys are ignored. A "last" of "-1"
		// yields an absolute query whose from and to stay 0.
		String last = dict.getString("last");
		if(last == null)
		{
			String to = dict.getString("to");
			String from = dict.getString("from");
			if(to == null || from == null)
			{
				return null;
			}
			else
			{
				long toval = 0;
				long fromval = 0;
				try
				{
					toval = Long.parseLong(to);
				}
				catch(Exception e)
				{
					return null;
				}
				
				try
				{
					fromval = Long.parseLong(from);
				}
				catch(Exception e)
				{
					return null;
				}
				
				query.setRange(fromval, toval);
			}
		}
		else
		{
			try
			{
				long lastval = Long.parseLong(last);
				query.setLast(lastval);
			}
			catch(Exception e)
			{
				return null;
			}
		}
		
		
		// plugins and fields are required keys, though they may be empty. An empty value yields an
		// empty list because the tokenizer finds no tokens.
		if(dict.getString("plugins") == null)
			return null;
			
		if(dict.getString("fields") == null)
			return null;
				

		String pl = dict.getString("plugins");

		// StringTokenizer skips empty tokens, so "a||b" adds just two plugins.
		StringTokenizer tok = new StringTokenizer(pl, "|");
		while(tok.hasMoreTokens())
		{
			String plug = tok.nextToken();
			query.addPlugin(plug);
		}
		
		String fl = dict.getString("fields");

		tok = new StringTokenizer(fl, "|");
		while(tok.hasMoreTokens())
		{
			String field = tok.nextToken();
			query.addField(field);
		}
	
		if(dict.getString("adv") != null)
			query.setAdvanced(dict.getString("adv"));
		
		if(dict.getString("sum") != null)
			query.setSummary(dict.getString("sum"));
			
		// Test specs are optional. A missing or empty value leaves the list empty.
		String testSpecs= dict.getString("testspecid");
		if(testSpecs==null || testSpecs.length()<=0)
			return query;

		tok = new StringTokenizer(testSpecs, "|");
		while(tok.hasMoreTokens())
		{
			String field = tok.nextToken();
			query.addTestSpec(field);
		}

		return query;
	}	
}
