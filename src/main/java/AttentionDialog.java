/*
 * Shows a message in a window of its own, one label per newline-separated line, above an OK button
 * that closes the window.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

class AttentionDialog extends Frame
{
	private		Button		okButton	= new Button( "OK" );

	public AttentionDialog( String title, String msg )
	{
		super( title );
		setLayout( new BorderLayout( ) );

		StringTokenizer lines = new StringTokenizer( msg, "\n" );
		Panel msgPanel = new Panel( );
		// Rows are counted before any token is read, and StringTokenizer skips empty lines, so
		// "a\n\nb" gives two rows.
		msgPanel.setLayout( new GridLayout( lines.countTokens( ), 1 ) );
		while ( lines.hasMoreTokens( ) )
			msgPanel.add( new Label( lines.nextToken( ) ) );
		add( "Center", msgPanel );

		Panel buttonPanel = new Panel( );
		buttonPanel.add( okButton );
		add( "South", buttonPanel );
		pack( );
	}

	public boolean action( Event evt, Object arg )
	{
		if ( evt.target == okButton )
			dispose( );
		return( true );
	}
}
