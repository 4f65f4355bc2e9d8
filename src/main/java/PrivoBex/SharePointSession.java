/*
 * Provides the function and query context for one item on a connection. The constructor builds
 * parameter, date and time providers from the connection's settings. setOption can switch execute
 * to run through a source function on the connection's default source. findColumn resolves
 * relation names against the supplied attributes, getFunctions lazily fills the built-in date/time
 * function table, and close releases any open resources before the inherited close.
 */
package PrivoBex;

import java.util.Hashtable;

public class SharePointSession extends BaseFunctions
{
	private Connection connection;
	private Item item;
	private Attribute[] columns;
	private ParameterProvider parameters;
	private DateProvider dateProvider;
	private DateProvider timeProvider;
	/**
	 * Stays null until setOption receives SourceResolvesFunctions, and while it is null, execute
	 * queries the item's own source.
	 */
	private String sourceFunction;
	/**
	 * Set through setCursor. Until a cursor is set, getCount reports -1.
	 */
	private Cursor cursor;
	
	public SharePointSession(Connection connection, Item item, Attribute[] columns)
	{
		this.connection = connection;
		this.item = item;
		this.columns = columns;
		parameters = new ParameterProvider(connection.getTimeSettings());
		// The time provider uses the connection's time settings, and the date provider on the next
		// line uses its date settings; both settings are read once here.
		timeProvider = new DateProvider(connection.getTimeSettings());
		dateProvider = new DateProvider(connection.getDateSettings());
		this.acceptDateTimeString = this.connection.getBoolean("AcceptDateTimeStringFromSource", false);
	}
	
	/**
	 * Set options to the source. Methods ensures that relevant options are
	 * handled
	 * 
	 * @param option
	 *            Option type used to identify the relevant option.
	 * @param value
	 *            Value of the option.
	 */
	public void setOption(Option option, Object value)
	{
		if (Option.SourceResolvesFunctions == option)
		{
			this.sourceFunction = (String) value;
		}
	}

	public int getCount()
	{
		if (cursor != null)
		{
			return cursor.getRowCount();
		}
		// -1 means no cursor has been attached, as opposed to a cursor with zero rows.
		return -1;
	}
	
    @Override
    public void close()
    {
        // Close all surviving resources to be on the safe side
        if (this.openResources != null)
        {
            // Only values that are Resource instances are closed. Each close error is ignored, so
            // the remaining resources and super.close still run.
            for (Object resource : this.openResources.values())
            {
                if (resource instanceof Resource)
                {
                    try
                    {
                        ((Resource) resource).close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        super.close();
	}
	
	@Override
	public ConnectionBase getConnection()
	{
		return this.connection;
	}

	@Override
	public DateTimeProvider getTimeFunctions()
	{
        return this.timeProvider;
    }
	@Override
	public DateTimeProvider getDateFunctions()
	{
        return this.dateProvider;
    }
	@Override
	public Attribute findColumn(Relation column) throws Exception
	{
		if (this.columns != null)
		{
			String name = column.getName();
			for (int i = 0; i < this.columns.length; i++)
			{
				Attribute attr = this.columns[i];
				String relName = null;
				
				// LibraryAttribute columns are matched by display name and all others by name. The
				// first match wins, and null is returned when columns is null or nothing matches.
				if (attr instanceof LibraryAttribute) {
					relName = attr.getDisplayName();
				} else {
					relName = attr.getName();
				}
			    if (StringUtils.isEqual(name, relName))
				{
					return attr;
				}
			}
		}
		return null;
	}
	@Override
	public QueryResult execute(QueryRequest query) throws Exception
	{
		// With a source function set, the query goes through the connection's default source,
		// obtained with a null item, and this item is passed along instead of using the item's own
		// source.
		if (this.sourceFunction != null)
		{
			return SourceQuery.executeWithFunction(connection.getSource(null), connection.getEnvironment(), this.item, query, this.sourceFunction);
		}
		return this.connection.getSource(this.item).execute(query);
	}
	@Override
	public boolean isAcceptDateTimeString() {
		return acceptDateTimeString;
	}

    @Override
    public Hashtable<String, Object> getFunctions()
    {
        // The table is built on the first call and the same instance is returned afterwards.
        this.initFunctions();
        return functions;
    }

	@Override
	public ParameterSource getParameterProvider() {
		return this.parameters;
	}
	
	 /**
	  * Each value is evaluated once at first use, so the entries such as CURRENT_TIMESTAMP and
	  * GETDATE hold fixed values that later calls reuse. Because functions is assigned before the
	  * entries are added, an exception leaves the entries added so far, and the map is not
	  * rebuilt.
	  */
	 private void initFunctions()
	 {
		 if (functions == null)
	        {
	            try
	            {
	            	ExpressionContext context = new ExpressionContext(this.connection,null);
	                functions = new Hashtable<String, Object>();
		            functions.put("CURRENT_TIMESTAMP", new CurrentTimestamp().evaluate(context, null));
		            functions.put("CURRENT_DATE", new CurrentDate().evaluate(context, null));
		            functions.put("CURRENT_TIME", new CurrentTime().evaluate(context, null));
		            functions.put("SYSDATETIME", new SysDateTime().evaluate(context, null));
                    functions.put("SYSUTCDATETIME", new SysUtcDateTime().evaluate(context, null));
		            functions.put("GETDATE", new GetDate().evaluate(context, null));
		            functions.put("GETUTCDATE", new GetUtcDate().evaluate(context, null));
	            }
	            catch (Exception e)
	            {
	            }
	        }
	 }
	 
	 
	 void setCursor(Cursor cursor)
	 {
	   this.cursor = cursor;
	 }
}
