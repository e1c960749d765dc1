import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StackTopoTest
{
	private static final String PAGE = "stubs/stacktopo.html";
	private static final Color STACK_BLUE = new Color( 0x54, 0x74, 0x8C );

	@Rule public TemporaryFolder folder = new TemporaryFolder( );

	private ByteArrayOutputStream out = new ByteArrayOutputStream( );
	private PrintStream stdout = System.out;
	private AppletViewer viewer;
	private StackTopoPanel panel;

	@Before
	public void captureOutput( )
	{
		System.setOut( new PrintStream( out, true ) );
	}

	@After
	public void close( )
	{
		System.setOut( stdout );
		System.clearProperty( "browser" );
		if ( viewer != null )
			viewer.dispose( );
	}

	// The stand-in browser opens the page as the program does; wait for the layout thread.
	private void open( String page ) throws Exception
	{
		viewer = new AppletViewer( page );
		panel = (StackTopoPanel) find( viewer.applet, StackTopoPanel.class );
		for ( int i = 0 ; i < 100 && layoutRunning( ) ; i++ )
			Thread.sleep( 50 );
		render( );
	}

	private boolean layoutRunning( )
	{
		for ( Thread t : Thread.getAllStackTraces( ).keySet( ) )
			if ( t.getName( ).equals( "StackTopoPanel initialDrawThread" ) )
				return( true );
		return( false );
	}

	private String page( String nodes, String edges, String center, String stack ) throws Exception
	{
		File file = folder.newFile( );
		FileWriter w = new FileWriter( file );
		w.write( "<applet code=\"StackTopo.class\" width=\"900\" height=\"600\">\n"
			+ "<param name=\"nodes\" value=\"" + nodes + "\">\n<param name=\"edges\" value=\"" + edges + "\">\n"
			+ "<param name=\"center\" value=\"" + center + "\">\n<param name=\"stack\" value=\"" + stack + "\">\n</applet>\n" );
		w.close( );
		return( file.getPath( ) );
	}

	private static Component find( Container c, Class type )
	{
		for ( Component child : c.getComponents( ) )
		{
			if ( type.isInstance( child ) )
				return( child );
			if ( child instanceof Container && find( (Container) child, type ) != null )
				return( find( (Container) child, type ) );
		}
		return( null );
	}

	private ImageButton button( int n )
	{
		Vector buttons = new Vector( );
		for ( Component p : ( (Container) find( viewer.applet, Container.class ) ).getComponents( ) )
			buttons.addElement( ( (Container) p ).getComponent( 0 ) );
		return( (ImageButton) buttons.elementAt( n ) );
	}

	private void click( Component c )
	{
		mouse( c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 5, 5, 1 );
		mouse( c, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 5, 5, 1 );
	}

	private void mouse( Component c, int id, int modifiers, int x, int y, int clicks )
	{
		c.dispatchEvent( new MouseEvent( c, id, System.currentTimeMillis( ), modifiers, x, y, clicks, false ) );
	}

	private void press( int modifiers, Node n, int dy )
	{
		mouse( panel, MouseEvent.MOUSE_PRESSED, modifiers, (int) n.x, (int) n.y + dy, 1 );
	}

	private void move( int x, int y )
	{
		mouse( panel, MouseEvent.MOUSE_MOVED, 0, x, y, 0 );
	}

	private void drag( Node n, int x, int y )
	{
		press( InputEvent.BUTTON1_MASK, n, 0 );
		mouse( panel, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, x, y, 0 );
		mouse( panel, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, x, y, 1 );
	}

	// Choose an item of the menu that a right click at (x, y) pops up.
	private void menu( int x, int y, int item )
	{
		mouse( panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, x, y, 1 );
		move( x + 4, y + 4 + 18 * item );
		mouse( panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, x + 4, y + 4 + 18 * item, 1 );
	}

	private BufferedImage render( ) throws Exception
	{
		final BufferedImage image = new BufferedImage( 1000, 1000, BufferedImage.TYPE_INT_RGB );
		EventQueue.invokeAndWait( () -> panel.paint( image.getGraphics( ) ) );
		return( image );
	}

	private static int count( BufferedImage image, Color color, Rectangle r )
	{
		int n = 0;
		for ( int x = r.x ; x < r.x + r.width ; x++ )
			for ( int y = r.y ; y < r.y + r.height ; y++ )
				if ( image.getRGB( x, y ) == color.getRGB( ) )
					n++;
		return( n );
	}

	private Rectangle around( String from, String to, int third, int w, int h )
	{
		Node f = panel.getNode( from ), t = panel.getNode( to );
		return new Rectangle( (int) ( f.x + ( t.x - f.x ) * third / 3 ) - w / 2, (int) ( f.y + ( t.y - f.y ) * third / 3 ) - h / 2, w, h );
	}

	private static int differences( BufferedImage a, BufferedImage b, Rectangle r )
	{
		int n = 0;
		for ( int x = r.x ; x < r.x + r.width ; x++ )
			for ( int y = r.y ; y < r.y + r.height ; y++ )
				if ( a.getRGB( x, y ) != b.getRGB( x, y ) )
					n++;
		return( n );
	}

	private String said( )
	{
		return( out.toString( ) );
	}

	@Test
	public void laysOutAndDrawsTheMap( ) throws Exception
	{
		open( PAGE );
		String ips[] = { "192.0.2.1", "192.0.2.2", "192.0.2.3", "192.0.2.4", "192.0.2.10", "192.0.2.11", "192.0.2.12" };
		for ( int i = 0 ; i < ips.length ; i++ )
		{
			Node a = panel.getNode( ips[i] );
			assertTrue( ips[i], a.bPlaced );
			for ( int j = 0 ; j < i ; j++ )
			{
				Node b = panel.getNode( ips[j] );
				assertFalse( ips[i] + " on " + ips[j], new Rectangle( (int) a.x - 16, (int) a.y - 10, 32, 21 ).intersects( new Rectangle( (int) b.x - 16, (int) b.y - 10, 32, 21 ) ) );
			}
		}
		assertSame( panel.getNode( "192.0.2.1" ), panel.centerNode );
		assertEquals( 400, (int) panel.centerNode.x );
		assertEquals( 400, (int) panel.centerNode.y );
		assertEquals( "2916M", panel.centerNode.deviceLbl );
		assertEquals( "cisco 2500 Router", panel.getNode( "192.0.2.10" ).deviceLbl );
		Edge channel = panel.getEdge( "192.0.2.4192.0.2.12" );
		assertTrue( channel.bFastEthChannel );
		assertEquals( "f0/8", channel.fromPortLbl );
		assertEquals( "f0/1", channel.toPortLbl );
		assertFalse( panel.getEdge( "192.0.2.1192.0.2.10" ).bFastEthChannel );

		BufferedImage map = render( );
		Rectangle stackLink = around( "192.0.2.1", "192.0.2.3", 1, 5, 5 );
		Rectangle plainLink = around( "192.0.2.1", "192.0.2.10", 1, 5, 5 );
		Rectangle channelLink = around( "192.0.2.4", "192.0.2.12", 1, 5, 5 );
		assertTrue( count( map, STACK_BLUE, stackLink ) >= 20 );
		assertEquals( 0, count( map, STACK_BLUE, plainLink ) );
		assertTrue( count( map, Color.black, plainLink ) > 0 && count( map, Color.black, plainLink ) < 10 );
		assertTrue( count( map, Color.yellow, channelLink ) > 0 && count( map, STACK_BLUE, channelLink ) >= 15 );
	}
}
