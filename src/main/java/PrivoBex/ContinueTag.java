package PrivoBex;

public class ContinueTag
        implements ScriptCommand {

	// Attributes
	private ScriptElement element;
	private String name = null;


	/**
	 * TagNames in an enumeration
	 */
	static final Names NAMES = new Names( "continue", "rsb:continue", "api:continue", "arc:continue" );


	/**
	 * Creates a new CONTINUE command
	 *
	 * @param eTag
	 * 		The XML Element representing this command
	 * @throws ScriptSyntaxException
	 * 		In case the element has attributes
	 */
	public ContinueTag( ScriptElement eTag )
	        throws ScriptSyntaxException {
        element = eTag;
		name = NAMES.nameOf( eTag );

		// A null attribute map counts as having no attributes.
		if( eTag.attributes != null && eTag.attributes.size() != 0 )
			throw new ScriptSyntaxException( getName(), getName() + " should not have any attributes.", element );
	}

	/* ScriptCommand interface */
	/**
	 * Executes this command by throwing a {@link ContinueSignal}.
	 *
	 * @param context
	 * 		{@link ScriptRunContext} The current session context
	 * @throws ScriptExecutionException
	 * 		Exception raised while executing the command
	 */
	@Override
	public void execute( ScriptRunContext context )
	        throws ScriptExecutionException {
		context.setLine( element.line );
		context.enter( this );
		// execute always throws ContinueSignal. The finally block keeps leave paired with enter.
		try {
			throw new ContinueSignal( element );
		} finally {
			context.leave( this );
		}
	}

	/**
	 * Gets the tag name of this command.
	 *
	 * @return String
	 */
	public String getName() {
		return name;
	}
}
