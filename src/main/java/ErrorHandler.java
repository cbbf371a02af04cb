/*
 * Reports an error in up to four ways, always in this order: it prints a title, message, location
 * and stack trace to standard output, hands the raw details to a SystemLogUpdater, shows a modal
 * error dialog unless suppressed, and ends the process with status 1 if the error is fatal. The
 * public overloads differ only in whether a parent frame is given and whether the dialog can be
 * suppressed.
 */
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The purpose of this class is to pop up informative error dialog boxes when an exception
 * occurs for which a graceful recovery may not be possible.
 */
public final class ErrorHandler
{
	public static void handleError( String error_message_name, String class_name, String method_name, Exception exception, boolean is_fatal, boolean suppress_box )
	{
		// With no parent given, the dialog uses the default shared owner frame.
		initialize( null, error_message_name, class_name, method_name, exception, is_fatal, suppress_box );
	}
	/**
	 * Same as the first overload, but the dialog is always shown.
	 */
	public static void handleError( String error_message_name, String class_name, String method_name, Exception exception, boolean is_fatal )
	{
		initialize( null, error_message_name, class_name, method_name, exception, is_fatal, false );
	}
	/**
	 * The dialog is owned by parent_frame; the dialog is never suppressed.
	 */
	public static void handleError( JFrame parent_frame, String error_message_name, String class_name, String method_name, Exception exception, boolean is_fatal )
	{
		initialize( parent_frame, error_message_name, class_name, method_name, exception, is_fatal , false );
	}
	private static void initialize( JFrame parent_frame, String error_message_name, String class_name, String method_name, Exception exception, boolean is_fatal , boolean suppress_box )
	{
		String error_str = error_message_name;
		String title_str = "Non-Fatal Error";

		if ( is_fatal )
			title_str = "Fatal Error";

		if ( error_str == null )
			error_str = "An unknown error occurred";
		// Location text is added only when both names are non-null, e.g. class Foo and method bar
		// give "Location of error: Foo.bar()".
		if ( class_name != null && method_name != null )
		   error_str += "\n\nLocation of error: "+class_name+"."+method_name+"()\n\nSee the output window for more details.";

		System.out.println( title_str + ":" );
		System.out.println( error_str );
		System.out.println( " " );
		if ( exception != null )
			System.out.println( "Exception: " + exception + "\n" );
		if ( exception != null )
			exception.printStackTrace();

		// Receives the original message name, so a null name reaches it as null, not the default
		// text.
		new SystemLogUpdater( error_message_name, class_name, method_name, exception, is_fatal );

		// A failure to show the dialog, such as in a headless environment, is only printed, so the
		// fatal exit below still runs.
		try
		{
			if ( !suppress_box )
				JOptionPane.showMessageDialog( parent_frame, error_str, title_str, JOptionPane.ERROR_MESSAGE );
		}
		catch ( Exception exc )
		{
			exc.printStackTrace();
		}

		// Runs after the modal dialog is dismissed, so a fatal message is seen before the process
		// exits.
		if ( is_fatal )
			System.exit( 1 );
	}
}
