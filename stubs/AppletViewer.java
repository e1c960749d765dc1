// Stand-in for the web browser and its Java plug-in: reads the size and the <param>s of the
// page's <applet> tag, hands StackTopo an AppletStub and AppletContext and shows it in a window.
// showStatus and showDocument print what they are asked.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer extends Frame implements AppletStub, AppletContext
{
	private		Hashtable		params			= new Hashtable( );
	private		URL				documentBase;
	private		URL				codeBase;
	Applet		applet			= new StackTopo( );

	public static void main( String args[] ) throws Exception
	{
		new AppletViewer( args[0] );
	}

	public AppletViewer( String page ) throws Exception
	{
		super( "StackTopo - " + page );
		if ( System.getProperty( "browser" ) == null )
		{
			System.setProperty( "browser", "Netscape Communicator" );
			System.setProperty( "browser.version", "4.5" );
		}
		File file = new File( page );
		documentBase = file.toURI( ).toURL( );
		codeBase = new URL( StackTopo.class.getResource( "StackTopo.class" ), "." );

		String html = new String( Files.readAllBytes( file.toPath( ) ) );
		Matcher m = Pattern.compile( "(?is)<param\\s+name\\s*=\\s*\"?([^\"\\s>]+)\"?\\s+value\\s*=\\s*\"([^\"]*)\"" ).matcher( html );
		while ( m.find( ) )
			params.put( m.group( 1 ).toLowerCase( ), m.group( 2 ) );

		applet.setStub( this );
		applet.setSize( attribute( html, "width" ), attribute( html, "height" ) );
		add( "Center", applet );
		addNotify( );
		Insets insets = getInsets( );
		setSize( applet.getSize( ).width + insets.left + insets.right, applet.getSize( ).height + insets.top + insets.bottom );
		try
		{
			applet.init( );
		}
		catch ( Throwable t )
		{
			t.printStackTrace( );
		}
		validate( );
		show( );
		try
		{
			applet.start( );
		}
		catch ( Throwable t )
		{
			t.printStackTrace( );
		}
	}

	private static int attribute( String html, String name )
	{
		Matcher m = Pattern.compile( "(?is)<applet[^>]*\\s" + name + "\\s*=\\s*\"?(\\d+)" ).matcher( html );
		return( m.find( ) ? Integer.parseInt( m.group( 1 ) ) : 600 );
	}

	public boolean handleEvent( Event evt )
	{
		if ( evt.id == Event.WINDOW_DESTROY )
		{
			applet.stop( );
			System.exit( 0 );
		}
		return( super.handleEvent( evt ) );
	}

	/**
	 * Always true here, unlike a browser's AppletStub, which reports the applet active only
	 * between its start and stop.
	 */
	public boolean isActive( )
	{
		return( true );
	}

	public URL getDocumentBase( )
	{
		return( documentBase );
	}

	public URL getCodeBase( )
	{
		return( codeBase );
	}

	public String getParameter( String name )
	{
		return( (String) params.get( name.toLowerCase( ) ) );
	}

	public AppletContext getAppletContext( )
	{
		return( this );
	}

	public void appletResize( int width, int height )
	{
	}

	/**
	 * Gives no clip, unlike a browser's AppletContext, which returns one for the URL.
	 */
	public AudioClip getAudioClip( URL url )
	{
		return( null );
	}

	public Image getImage( URL url )
	{
		return( getToolkit( ).getImage( url ) );
	}

	public Applet getApplet( String name )
	{
		return( null );
	}

	public Enumeration getApplets( )
	{
		return( null );
	}

	public void showDocument( URL url )
	{
		showDocument( url, "_self" );
	}

	public void showDocument( URL url, String target )
	{
		System.out.println( "showDocument(" + url + ", " + target + ")" );
	}

	public void showStatus( String status )
	{
		System.out.println( "showStatus(" + status + ")" );
	}

	/**
	 * Streams passed in are dropped, so getStream always gives null, unlike a browser's
	 * AppletContext, which keeps them by key.
	 */
	public void setStream( String key, InputStream stream )
	{
	}

	public InputStream getStream( String key )
	{
		return( null );
	}

	public Iterator getStreamKeys( )
	{
		return( null );
	}
}
