/*
 * Drives the StackTopo applet through AppletViewer and checks its layout, drawing, toolbar, mouse
 * handling and calls out to the page. Each test opens a page, finds the StackTopoPanel and waits
 * for its layout thread. It then sends mouse events straight to components and paints the panel
 * into an offscreen image so it can count pixels. Calls the applet makes to the page are read back
 * from standard output, which is captured before every test. The output stream, the browser
 * property and the viewer are all restored or released after each test.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StackTopoTest
{
	private static final String PAGE = "stubs/stacktopo.html";
	/**
	 * Colour counted on stack and channel links. It is compared by exact RGB, so any shading of
	 * those lines would break the counts.
	 */
	private static final Color STACK_BLUE = new Color( 0x54, 0x74, 0x8C );

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards. page() writes its generated
	 * pages here.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder( );

	/**
	 * Holds everything printed during one test. said() returns all of it, so checks either use
	 * contains or cut from a saved length.
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream( );
	/**
	 * Taken when the instance is built, before captureOutput replaces System.out, so close can put
	 * it back.
	 */
	private PrintStream stdout = System.out;
	private AppletViewer viewer;
	private StackTopoPanel panel;
	/**
	 * Read by page(). checksTheBrowser shrinks it, and JUnit's new instance per test keeps that
	 * change from reaching other tests.
	 */
	private String appletSize = "width=\"900\" height=\"600\"";

	@Before
	public void captureOutput( )
	{
		// Autoflush makes each println land in out at once, so said() sees it right after the
		// call.
		System.setOut( new PrintStream( out, true ) );
	}

	@After
	public void close( )
	{
		System.setOut( stdout );
		// Clears the value set by checksTheBrowser so later tests run with no browser property.
		System.clearProperty( "browser" );
		// viewer stays null if the test failed before open ran.
		if ( viewer != null )
			viewer.dispose( );
	}

	// The stand-in browser opens the page as the program does; wait for the layout thread.
	private void open( String page ) throws Exception
	{
		viewer = new AppletViewer( page );
		// panel is null when the applet built no panel, as with an unsupported browser.
		panel = (StackTopoPanel) find( viewer.applet, StackTopoPanel.class );
		// Polls at most 100 times at 50 ms, about five seconds, then goes on even if layout is
		// still running.
		for ( int i = 0 ; i < 100 && layoutRunning( ) ; i++ )
			Thread.sleep( 50 );
		if ( panel != null )
			render( );
	}

	private boolean layoutRunning( )
	{
		// The layout thread is recognised only by this name. If the name changes, the wait ends at
		// once and tests may read half-placed nodes.
		for ( Thread t : Thread.getAllStackTraces( ).keySet( ) )
			if ( t.getName( ).equals( "StackTopoPanel initialDrawThread" ) )
				return( true );
		return( false );
	}

	private String page( String nodes, String edges, String center, String stack ) throws Exception
	{
		File file = folder.newFile( );
		FileWriter w = new FileWriter( file );
		// Parameter values go in as given between double quotes, so they must contain no double
		// quote.
		w.write( "<applet code=\"StackTopo.class\" " + appletSize + ">\n"
			+ "<param name=\"nodes\" value=\"" + nodes + "\">\n<param name=\"edges\" value=\"" + edges + "\">\n"
			+ "<param name=\"center\" value=\"" + center + "\">\n<param name=\"stack\" value=\"" + stack + "\">\n</applet>\n" );
		// Closed before returning so the viewer reads the whole page.
		w.close( );
		return( file.getPath( ) );
	}

	/**
	 * Depth-first search in component order that returns the first instance of type, subclasses
	 * included, or null when none is found.
	 */
	private static Component find( Container c, Class type )
	{
		for ( Component child : c.getComponents( ) )
		{
			// A matching child is returned without searching inside it.
			Component found = type.isInstance( child ) ? child : child instanceof Container ? find( (Container) child, type ) : null;
			if ( found != null )
				return( found );
		}
		return( null );
	}

	// The n-th button of the bar, each in a panel of its own.
	private ImageButton button( int n )
	{
		// Container matches any container, so this relies on the button bar being the applet's
		// first container child.
		Container bar = (Container) find( viewer.applet, Container.class );
		// Indices count from 0. The tests use 0 to 4 for stackView, switchManager, label,
		// stackHelp and legend.
		return( (ImageButton) ( (Container) bar.getComponent( n ) ).getComponent( 0 ) );
	}

	private void click( Component c )
	{
		// Only press and release are sent, with no MOUSE_CLICKED, so a button has to act on one of
		// these.
		mouse( c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 5, 5, 1 );
		mouse( c, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 5, 5, 1 );
	}

	private void mouse( Component c, int id, int modifiers, int x, int y, int clicks )
	{
		// dispatchEvent runs the listeners on the calling thread, so their effects are visible as
		// soon as it returns.
		c.dispatchEvent( new MouseEvent( c, id, System.currentTimeMillis( ), modifiers, x, y, clicks, false ) );
	}

	// Press on the device's label: its icon may still be loading.
	private void press( int modifiers, Node n, int clicks )
	{
		// Presses 25 px below the node's centre.
		mouse( panel, MouseEvent.MOUSE_PRESSED, modifiers, (int) n.x, (int) n.y + 25, clicks );
	}

	private void move( int x, int y )
	{
		mouse( panel, MouseEvent.MOUSE_MOVED, 0, x, y, 0 );
	}

	private void drag( Node n, int x, int y )
	{
		press( InputEvent.BUTTON1_MASK, n, 1 );
		mouse( panel, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, x, y, 0 );
		// The node ends wherever the panel accepts the drop, which the drag tests read back.
		mouse( panel, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, x, y, 1 );
	}

	// Choose an item of the menu that a right click at (x, y) pops up.
	private void menu( int x, int y, int item ) throws Exception
	{
		// Right press at (x, y) pops the menu.
		mouse( panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, x, y, 1 );
		render( );
		// Rows are 18 px apart from 4 px inside the corner. Item 0 lands at (x+4, y+4) and item 1
		// at (x+4, y+22); the pointer moves there before the left press chooses it.
		move( x + 4, y + 4 + 18 * item );
		mouse( panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, x + 4, y + 4 + 18 * item, 1 );
	}

	private BufferedImage render( ) throws Exception
	{
		// At 1000 px square the image is larger than the 900x600 applet, so nothing is clipped.
		// Pixels the panel leaves unpainted stay black.
		final BufferedImage image = new BufferedImage( 1000, 1000, BufferedImage.TYPE_INT_RGB );
		// invokeAndWait paints on the event thread and blocks until painting ends, so the image is
		// complete on return.
		EventQueue.invokeAndWait( () -> panel.paint( image.getGraphics( ) ) );
		return( image );
	}

	/**
	 * The rectangle must lie inside the image, otherwise getRGB throws.
	 */
	private static int count( BufferedImage image, Color color, Rectangle r )
	{
		int n = 0;
		for ( int x = r.x ; x < r.x + r.width ; x++ )
			for ( int y = r.y ; y < r.y + r.height ; y++ )
				if ( image.getRGB( x, y ) == color.getRGB( ) )
					n++;
		return( n );
	}

	/**
	 * Builds a w by h box centred third/3 of the way along the link. From (400,400) to (100,100)
	 * with third 1, the centre is (300,300), and w 5 gives x from 298 because w/2 is 2.
	 */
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
		// All seven devices of the fixed page must be placed.
		String ips[] = { "192.0.2.1", "192.0.2.2", "192.0.2.3", "192.0.2.4", "192.0.2.10", "192.0.2.11", "192.0.2.12" };
		for ( int i = 0 ; i < ips.length ; i++ )
		{
			Node a = panel.getNode( ips[i] );
			assertTrue( ips[i], a.bPlaced );
			for ( int j = 0 ; j < i ; j++ )
			{
				Node b = panel.getNode( ips[j] );
				// Each device takes a 32x21 box around its centre. j < i checks each pair once.
				assertFalse( ips[i] + " on " + ips[j], new Rectangle( (int) a.x - 16, (int) a.y - 10, 32, 21 ).intersects( new Rectangle( (int) b.x - 16, (int) b.y - 10, 32, 21 ) ) );
			}
		}
		assertSame( panel.getNode( "192.0.2.1" ), panel.centerNode );
		assertEquals( 400, (int) panel.centerNode.x );
		assertEquals( 400, (int) panel.centerNode.y );
		assertEquals( "2916M", panel.centerNode.deviceLbl );
		assertEquals( "cisco 2500 Router", panel.getNode( "192.0.2.10" ).deviceLbl );
		// Edge keys are the two ends' addresses written together, the from end first.
		Edge channel = panel.getEdge( "192.0.2.4192.0.2.12" );
		assertTrue( channel.bFastEthChannel );
		assertEquals( "f0/8", channel.fromPortLbl );
		assertEquals( "f0/1", channel.toPortLbl );
		assertFalse( panel.getEdge( "192.0.2.1192.0.2.10" ).bFastEthChannel );

		BufferedImage map = render( );
		Rectangle stackLink = around( "192.0.2.1", "192.0.2.3", 1, 5, 5 );
		Rectangle plainLink = around( "192.0.2.1", "192.0.2.10", 1, 5, 5 );
		Rectangle channelLink = around( "192.0.2.4", "192.0.2.12", 1, 5, 5 );
		// A stack link fills at least 20 of its 25 sampled pixels with the stack colour. A plain
		// link has none, just a thin black line under 10 pixels, and a channel shows yellow plus
		// the stack colour.
		assertTrue( count( map, STACK_BLUE, stackLink ) >= 20 );
		assertEquals( 0, count( map, STACK_BLUE, plainLink ) );
		assertTrue( count( map, Color.black, plainLink ) > 0 && count( map, Color.black, plainLink ) < 10 );
		assertTrue( count( map, Color.yellow, channelLink ) > 0 && count( map, STACK_BLUE, channelLink ) >= 15 );
	}

	@Test
	public void labelButtonShowsTypesAndPortLabels( ) throws Exception
	{
		open( PAGE );
		BufferedImage before = render( );
		click( button( 2 ) );
		assertTrue( panel.bLabel );
		BufferedImage after = render( );
		// Turning labels on adds text beside the stack link and leaves the channel link area
		// unchanged.
		assertTrue( differences( before, after, around( "192.0.2.1", "192.0.2.3", 1, 30, 10 ) ) > 0 );
		assertEquals( 0, differences( before, after, around( "192.0.2.4", "192.0.2.12", 1, 30, 10 ) ) );
		click( button( 2 ) );
		assertFalse( panel.bLabel );
	}

	@Test
	public void pageButtonsCallThePage( ) throws Exception
	{
		open( PAGE );
		click( button( 0 ) );
		click( button( 1 ) );
		click( button( 3 ) );
		click( button( 4 ) );
		// The lines appear in click order, one call per line, with button 2 skipped.
		assertTrue( said( ).contains( "stackView()\nswitchManager()\nstackHelp()\nlegend()\n" ) );
	}

	@Test
	public void selectsAndDragsDevices( ) throws Exception
	{
		open( PAGE );
		Node router = panel.getNode( "192.0.2.10" ), member = panel.getNode( "192.0.2.2" );
		// 80x25 box above and left of the router, where at least 500 of its 2000 pixels must turn
		// cyan once the router is selected.
		Rectangle tip = new Rectangle( (int) router.x - 40, (int) router.y - 40, 80, 25 );
		press( InputEvent.BUTTON1_MASK, router, 1 );
		assertTrue( count( render( ), Color.cyan, tip ) > 500 );
		mouse( panel, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, (int) router.x, (int) router.y, 1 );

		drag( router, 150, 80 );
		assertEquals( 150, (int) router.x );
		assertEquals( 80, (int) router.y );
		// The centre device does not move when dragged.
		drag( panel.centerNode, 700, 700 );
		assertEquals( 400, (int) panel.centerNode.x );
		// Dropping onto another device leaves the router where it was.
		drag( router, (int) member.x, (int) member.y );
		assertEquals( 150, (int) router.x );
		// Out-of-range drops are held in bounds: x -50 becomes 40 and y 2000 becomes 960.
		drag( router, -50, 2000 );
		assertEquals( 40, (int) router.x );
		assertEquals( 960, (int) router.y );
	}

	@Test
	public void doubleClickOpensTheConsole( ) throws Exception
	{
		open( PAGE );
		Node n = panel.getNode( "192.0.2.4" );
		// A click count of 2 asks the page for the device's console.
		press( InputEvent.BUTTON1_MASK, n, 2 );
		assertTrue( said( ).contains( "console.html?ip=192.0.2.4, 192024)" ) );
	}

	@Test
	public void deviceMenu( ) throws Exception
	{
		open( PAGE );
		Node member = panel.getNode( "192.0.2.2" ), router = panel.getNode( "192.0.2.10" );
		// On a stack member, item 0 fills the DrawGraph form for a device report and item 1 opens
		// the console. On the router, item 0 opens the console.
		menu( (int) member.x, (int) member.y + 25, 0 );
		assertTrue( said( ).contains( "document.DrawGraph.WindowName.value = 192022\ndocument.DrawGraph.DevIpAddr.value = 192.0.2.2\n"
			+ "document.DrawGraph.DevName.value = 2916M\ndocument.DrawGraph.DevInterface.value = 0\n"
			+ "document.DrawGraph.GraphType.value = devReport\nstartGraph(0)\n" ) );
		menu( (int) member.x, (int) member.y + 25, 1 );
		assertTrue( said( ).contains( "console.html?ip=192.0.2.2, 192022)" ) );
		menu( (int) router.x, (int) router.y + 25, 0 );
		assertTrue( said( ).contains( "console.html?ip=192.0.2.10, Document window)" ) );

		// Saves the length so the checks below see only output printed after this point.
		int before = said( ).length( );
		press( InputEvent.BUTTON3_MASK, member, 1 );
		render( );
		move( 900, 900 );
		// A press at (900,900), away from the menu, must send nothing to the page.
		mouse( panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 900, 900, 1 );
		assertFalse( said( ).substring( before ).contains( "DrawGraph" ) );
		assertFalse( said( ).substring( before ).contains( "showDocument" ) );
	}

	@Test
	public void linkMenu( ) throws Exception
	{
		open( PAGE );
		// With zero size the box's corner is simply the point one third along the link.
		Rectangle stackLink = around( "192.0.2.1", "192.0.2.3", 1, 0, 0 );
		menu( stackLink.x, stackLink.y, 0 );
		assertTrue( said( ).contains( "document.DrawGraph.WindowName.value = 192023\ndocument.DrawGraph.DevIpAddr.value = 192.0.2.3\n"
			+ "document.DrawGraph.DevName.value = 2916M\ndocument.DrawGraph.DevInterface.value = f0/1\n"
			+ "document.DrawGraph.GraphType.value = linkReport\ndocument.DrawGraph.EndIpAddr.value = 192.0.2.1\n"
			+ "document.DrawGraph.EndName.value = 2916M\ndocument.DrawGraph.EndInterface.value = f0/2\nstartGraph(0)\n" ) );
		Rectangle outsideLink = around( "192.0.2.11", "192.0.2.2", 1, 0, 0 );
		menu( outsideLink.x, outsideLink.y, 0 );
		assertTrue( said( ).contains( "console.html?ip=192.0.2.11, Document window)" ) );
	}

	@Test
	public void leavesOutLinksPastSixty( ) throws Exception
	{
		String edges = "";
		// 62 links between A and B on ports 1 to 62.
		for ( int i = 1 ; i <= 62 ; i++ )
			edges += ( i > 1 ? ", " : "" ) + "A: FastEthernet0/" + i + " to B: FastEthernet0/" + i + ", A-B/100";
		open( page( "A, switch, a.html, a.html, a.gif, B, switch, b.html, b.html, b.gif", edges, "A", "A" ) );
		// The edge records port 60, the last link taken.
		assertEquals( "f0/60", panel.getEdge( "AB" ).fromPortLbl );
		int warnings = 0;
		// getFrames also lists disposed frames, hence the isShowing filter.
		for ( Frame f : Frame.getFrames( ) )
			if ( f.isShowing( ) && f.getTitle( ).equals( "Warning!" ) )
			{
				warnings++;
				assertEquals( "Maximum device limit reached", ( (Label) find( f, Label.class ) ).getText( ) );
				// Disposed so the warning frame does not linger into later tests.
				f.dispose( );
			}
		assertEquals( 1, warnings );
	}

	@Test
	public void checksTheBrowser( ) throws Exception
	{
		System.setProperty( "browser", "Mozilla" );
		open( PAGE );
		// With Mozilla the applet only reports the browser and adds no components, so panel is
		// null and open skips painting.
		assertTrue( said( ).contains( "Browser not supported" ) );
		assertEquals( 0, viewer.applet.getComponentCount( ) );
		viewer.dispose( );

		System.setProperty( "browser", "ActiveX" );
		open( PAGE );
		// With ActiveX the panel sits directly in the applet with no ScrollPane.
		assertSame( viewer.applet, panel.getParent( ) );
		assertNull( find( viewer.applet, ScrollPane.class ) );
		assertTrue( panel.getNode( "192.0.2.12" ).bPlaced );
		viewer.dispose( );

		// Without room, a device placed above or right of the centre gives up as the others do.
		appletSize = "width=\"300\" height=\"200\"";
		open( page( "A, switch, a.html, a.html, a.gif, B, switch, b.html, b.html, b.gif, C, switch, c.html, c.html, c.gif",
			"A: Ethernet0 to B: Ethernet0, A-B/10, B: Ethernet1 to C: Ethernet0, B-C/10", "A", "A" ) );
		assertTrue( panel.getNode( "C" ).bPlaced );
	}

	@Test
	public void addsALinkGivenTwiceOnTheSamePortsOnce( ) throws Exception
	{
		open( page( "A, switch, a.html, a.html, a.gif, B, switch, b.html, b.html, b.gif",
			"A: FastEthernet0/1 to B: FastEthernet0/2, A-B/100, A: FastEthernet0/1 to B: FastEthernet0/2, A-B/100, "
			+ "B: FastEthernet0/2 to A: FastEthernet0/1, B-A/100", "A", "A" ) );
		// The same link given twice, and once reversed, yields one plain AB edge, no BA edge and a
		// single neighbour for A.
		assertFalse( panel.getEdge( "AB" ).bFastEthChannel );
		assertNull( panel.getEdge( "BA" ) );
		assertEquals( 1, panel.getNode( "A" ).neighbors.size( ) );
	}

	// A click hits a link near the line and between its ends; the menu it pops is closed again.
	private boolean hit( int x, int y )
	{
		boolean onLink = panel.isPointOnLink( x, y );
		move( 0, 0 );
		return( onLink );
	}

	private void link( int fromX, int fromY, int toX, int toY )
	{
		// Moves both ends directly with no new layout, so the hit tests see exactly these
		// coordinates.
		panel.getNode( "A" ).x = fromX;
		panel.getNode( "A" ).y = fromY;
		panel.getNode( "B" ).x = toX;
		panel.getNode( "B" ).y = toY;
	}

	@Test
	public void hitsSteepFlatAndVerticalLinks( ) throws Exception
	{
		open( page( "A, switch, a.html, a.html, a.gif, B, switch, b.html, b.html, b.gif", "A: Ethernet0 to B: Ethernet0, A-B/10", "A", "A" ) );
		link( 100, 100, 130, 300 );
		// Steep line from (100,100) to (130,300) passes x 115 at y 200, so 1 px off hits and 5 px
		// off misses.
		assertTrue( hit( 116, 200 ) );
		assertFalse( hit( 120, 200 ) );
		link( 300, 150, 100, 100 );
		// Flat line from (300,150) to (100,100) passes y 125 at x 200, so 1 px off hits and 6 px
		// off misses. (320,155) lies on the line but beyond A.
		assertTrue( hit( 200, 126 ) );
		assertFalse( hit( 200, 131 ) );
		assertFalse( hit( 320, 155 ) );
		link( 100, 300, 100, 100 );
		// Vertical line x 100 from y 100 to 300, where 2 px off hits, 6 px off misses and y 320 is
		// past the end.
		assertTrue( hit( 102, 200 ) );
		assertFalse( hit( 106, 200 ) );
		assertFalse( hit( 100, 320 ) );
	}
}
