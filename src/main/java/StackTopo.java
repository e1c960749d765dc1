/*
 * Builds an applet that draws a node-and-edge topology. init checks the browser and Java runtime,
 * puts a column of image buttons in the west region and a StackTopoPanel in the center (inside a
 * ScrollPane unless bIE is set), then reads nodes, edges, a center node and stack members from
 * applet parameters into that panel. The applet listens for the panel's mouse and motion events
 * and hands each one to the panel's topo* methods. It also repaints the panel whenever a scrollbar
 * moves. Button clicks arrive through action(Event, Object) and either toggle label drawing or
 * call a named JavaScript function in the page window kept in topoPanel.docWindow. The static
 * topoPanel is the state every method goes through, so init must run before start, stop, action or
 * any listener callback.
 */
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

/**
 * Acts as its own AdjustmentListener for the scrollbars and as MouseListener and
 * MouseMotionListener for topoPanel. Only press, release, move and drag are forwarded; the other
 * mouse callbacks are empty.
 */
public class StackTopo extends java.applet.Applet 
									implements AdjustmentListener,
												MouseListener,
												MouseMotionListener
{
	private		String						sourceVersion				= new String("Aug 07, 1998  6:00pm");
	/**
	 * Shared background for the button column and for each button's wrapper panel, so the gaps
	 * around the buttons match the column.
	 */
	private			final Color					buttonPanelBkgrnd = new Color( 204, 204, 153 ) ;
	/**
	 * Static, so every applet instance loaded by the same class loader shares one panel; init
	 * replaces it and all other methods assume it is set.
	 */
	private			static StackTopoPanel		topoPanel ;
	private			Panel						buttonpanel ;
	private			GridLayout					buttonPanelGridLayout ;
	/**
	 * Preferred width of the button column, measured in init and used only to compute the initial
	 * horizontal scroll offset.
	 */
	private			int							buttonPanelWidth ;
    private 		ImageButton					imgButtonStackView;
    private 		ImageButton					imgButtonSwitchManager;
    private 		ImageButton					imgButtonStackReport;
    private 		ImageButton					imgButtonLabel;
    private 		ImageButton					imgButtonHelp;
    private 		ImageButton					imgButtonLegend;
    private			ScrollPane					scrollPane;
    /**
     * Scrollbars of scrollPane; set only when bIE is false, and this applet is registered on both.
     */
    private			Adjustable					vAdj;
    private			Adjustable					hAdj;
    private			AdjustmentListener			adjVListener;
    /**
     * Set true by IsBrowserJavaValid for any browser outside the first branch, then copied to
     * topoPanel. It selects direct layout instead of a ScrollPane, and a one-third center position
     * instead of one-half.
     */
    private			boolean						bIE							= false ;

	// Check browser version and java.version
	private boolean IsBrowserJavaValid( ) 
	{
		// Returns false only when a version check fails. If a property is blocked
		// (SecurityException) or a version string doesn't parse as a double
		// (NumberFormatException), the checks stop and the method falls through to true.
		String browser = System.getProperty("browser");

		// This branch checks that browser.version is at least 4.0, then checks java.version and
		// java.class.version; every other browser is treated as bIE.
		if ( browser.indexOf("Netscape") != -1 )
		{
			try
			{
				String browserVersion = System.getProperty("browser.version");
				if ( (Double.valueOf(browserVersion)).doubleValue() < 4.0 )
				{
					System.out.println( "StackTopo: IsBrowserJavaValid():: Netscape browser.version = " + browserVersion + ", should be 4.0 or greater" );
					return( false );
				}
	
				browserVersion = System.getProperty("java.version");
	
	            int length = browserVersion.length();
				// A java.version such as "1.1.5" contains "1.1." at offset 0, so only the text
				// after it, "5", is parsed; that gives 5.0, which passes. A value without "1.1.",
				// such as "1.2", is parsed whole.
				int n = browserVersion.indexOf("1.1.");
	
	            if ( n != -1 )
	                browserVersion = new String(browserVersion.substring(n+4,length));
	
				double javaVersion = (Double.valueOf(browserVersion)).doubleValue();

				if ( javaVersion < 1.1 )
				{
					System.out.println( "StackTopo: IsBrowserJavaValid():: Netscape java.version = " + browserVersion + ", should be 1.1.5 or greater" );
					return( false );
				}
				else
				{
					browserVersion = System.getProperty("java.class.version");
	
	                // The class-file version string must contain "45.3"; any other value fails.
	                if ( browserVersion.indexOf("45.3") == -1 )
	                {
	                    System.out.println( "StackTopo: IsBrowserJavaValid():: Netscape java.class.version = " + browserVersion + " " +
	                         "(" + javaVersion + ") , should be 45.3 ???" );
	                    return( false );
	                }
	
				}
			}
			catch ( SecurityException se )
			{
				System.out.println( "StackTopo: IsBrowserJavaValid():: SecurityException: se = " + se );

				se.printStackTrace( );
			}
			catch ( NumberFormatException nfe )
			{
				System.out.println( "StackTopo: IsBrowserJavaValid():: NumberFormatException: nfe = " + nfe );

				nfe.printStackTrace( );
			}
		}
		else
		{
			try
			{
				// Set before any check, so bIE stays true even when this method returns false or a
				// check throws.
				bIE = true;

				String browserVersion = System.getProperty("browser");

				// In this branch the browser property itself must contain the marker tested here.
				if ( browserVersion.indexOf("ActiveX") == -1 )
				{
					System.out.println( "StackTopo: IsBrowserJavaValid():: IE browser = " + browserVersion + ", should be ActiveX..." );
					return( false );
				}
	
				browserVersion = System.getProperty("java.version");
	
				// Here java.version is parsed whole, so a three-part value such as "1.1.4" throws
				// NumberFormatException. The silent catch below then lets the method return true.
				if ( (Double.valueOf(browserVersion)).doubleValue() < 1.1 )
				{
					System.out.println( "StackTopo: IsBrowserJavaValid():: IE java.version = " + browserVersion + ", should be 1.1 or greater" );
					return( false );
				}
				else
				{
					browserVersion = System.getProperty("java.class.version");
	
	                if ( browserVersion.indexOf("45.3") == -1 )
	                {
	                    System.out.println( "StackTopo: IsBrowserJavaValid():: IE java.class.version = " + browserVersion + ", should be 45.3 ???" );
	                    return( false );
	                }
	            }
            }
            catch ( SecurityException se )
            {
            }
            catch ( NumberFormatException nfe )
            {
            }
        }

		return( true );
    }

    private void CreateImageButtons( )
    {
		// Five rows and one column, so the buttons stack top to bottom in add order. Each button
		// sits in its own centered FlowLayout panel because GridLayout stretches a direct child to
		// fill its cell, while FlowLayout keeps the button at its preferred size.
		buttonPanelGridLayout	= new GridLayout( 5, 1 );
		buttonpanel = new Panel( ) ;
		buttonpanel.setLayout( buttonPanelGridLayout );
		Panel stackViewPanel = new Panel( ) ;
		stackViewPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
		stackViewPanel.setBackground( buttonPanelBkgrnd );
		// Button images are loaded relative to the applet's code base.
		imgButtonStackView = new ImageButton( getCodeBase(), "stackView.gif" );
		imgButtonStackView.setBorder( imgButtonStackView.getBorder( ) );
		stackViewPanel.add( imgButtonStackView );
		Panel switchManagerPanel = new Panel( ) ;
		switchManagerPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
		switchManagerPanel.setBackground( buttonPanelBkgrnd );
		imgButtonSwitchManager = new ImageButton( getCodeBase(), "switchManager.gif" );
		imgButtonSwitchManager.setBorder( imgButtonSwitchManager.getBorder( ) );
		switchManagerPanel.add( imgButtonSwitchManager );
		Panel labelPanel = new Panel( ) ;
		labelPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
		labelPanel.setBackground( buttonPanelBkgrnd );
		imgButtonLabel = new ImageButton( getCodeBase(), "Label.gif" );
		imgButtonLabel.setBorder( imgButtonLabel.getBorder( ) );
		labelPanel.add( imgButtonLabel );
		Panel helpPanel = new Panel( ) ;
		helpPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
		helpPanel.setBackground( buttonPanelBkgrnd );
		imgButtonHelp = new ImageButton( getCodeBase(), "Help.gif" ) ;
		imgButtonHelp.setBorder( imgButtonHelp.getBorder( ) );
		helpPanel.add( imgButtonHelp ) ;
		Panel legendPanel = new Panel() ;
		legendPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
		legendPanel.setBackground( buttonPanelBkgrnd );
		imgButtonLegend = new ImageButton( getCodeBase(), "Legend.gif" );
		imgButtonLegend.setBorder( imgButtonLegend.getBorder( ) );
		legendPanel.add( imgButtonLegend ) ;
		// This add order fixes the top-to-bottom order of the buttons.
		buttonpanel.add( stackViewPanel ) ;
		buttonpanel.add( switchManagerPanel ) ;
		buttonpanel.add( labelPanel ) ;
		buttonpanel.add( helpPanel ) ;
		buttonpanel.add( legendPanel ) ;
		// The column goes in the west region of the BorderLayout that init sets before calling
		// this method.
		add( "West", buttonpanel ) ;
		buttonpanel.setBackground( buttonPanelBkgrnd );
    }

    // Get node/edge info that was passed in as applet parameters
	private void ReadHtmlParams( )
	{
		int n;

		// Each node takes five comma-separated tokens in a fixed order: name, type, page URL,
		// port-info URL and image. The code expects the nodes, edges and stack parameters to be
		// set, since each is passed straight to StringTokenizer.
		String nodeDetail = getParameter( "nodes" );

		StringTokenizer nodeDetailTokens = new StringTokenizer( nodeDetail , "," ) ;

		while ( nodeDetailTokens.hasMoreTokens( ) )
		{
			String  nodeName        = nodeDetailTokens.nextToken().trim() ;
			// Name and type are read outside the try, so a missing token here is not caught in
			// this method.
			String  nodeType        = nodeDetailTokens.nextToken().trim() ;
			String  prefix          = new String("cisco WS-") ;
			String  desc            = nodeType;
			int     ntLen           = prefix.length() ;
			int     ndx             = desc.indexOf(prefix) ;

			// When the type contains the prefix, it is cut to the characters from offset ntLen+1
			// up to the first "-XL", both counted from the start of desc. Such a type must
			// therefore also contain "-XL", or substring throws outside the try.
			if ( ndx != -1 )
				nodeType            = new String(desc.substring(ntLen+1,desc.indexOf("-XL")));

			URL nodeURL = null ;
			URL portInfoURL = null ;
			Image nodeImage = null ;

			try
			{
				String  nodeURLStr      = nodeDetailTokens.nextToken().trim() ;

				// Page URLs are resolved against the code base. A value starting with "http:" is
				// kept as is. A "file:" prefix is dropped, so "file:a.html" becomes code base +
				// "a.html". Anything else is appended to the code base unchanged.
				if ( !(nodeURLStr.startsWith("http:")) )
				{
					if ( nodeURLStr.startsWith("file:" ) )
						nodeURLStr = new String(getCodeBase()+nodeURLStr.substring(5,nodeURLStr.length())) ;
					else
						nodeURLStr = new String(getCodeBase()+nodeURLStr) ;
				}

				nodeURL = new URL( nodeURLStr ) ;

				String  portInfo = nodeDetailTokens.nextToken().trim() ;

				// The port-info URL follows the same three cases.
				if ( !(portInfo.startsWith("http:")) )
				{
					if ( portInfo.startsWith("file:" ) )
						portInfo = new String(getCodeBase()+portInfo.substring(5,portInfo.length())) ;
					else
						portInfo = new String(getCodeBase()+portInfo) ;
				}

				portInfoURL = new URL( portInfo ) ;

				// Load the image
				String nodeImageStr = nodeDetailTokens.nextToken().trim();
				// Unlike the two URLs, a non-absolute image name is resolved against the document
				// base. A failed load leaves nodeImage null, and the node is still added.
				if ( nodeImageStr.startsWith("http://") )
				{
					try
					{
						nodeImage = getImage( new URL( nodeImageStr ) );
					}
					catch ( Exception ex )
					{
						System.out.println( "StackTopo: ReadHtmlParams():: Can't find " + nodeImageStr );
						ex.printStackTrace() ;
					}
				}
				else
				{
					try
					{
						nodeImage = getImage( getDocumentBase() , nodeImageStr );
					}
					catch ( Exception ex )
					{
						System.out.println( "StackTopo: ReadHtmlParams():: Can't getImage(" + nodeImageStr + ")" ) ;
						ex.printStackTrace() ;
					}
				}

				// Add node to the topology
				topoPanel.addNode( nodeName , nodeType , nodeURL , portInfoURL , nodeImage );
			}
			catch ( Exception ex )
			{
				// A failure in the last three tokens, or a bad URL, skips only this node. Consumed
				// tokens are not replayed, so reading resumes at whatever token follows the
				// failure.
				System.out.println( "StackTopo: ReadHtmlParams():: nextToken failed - " + ex.getMessage() ) ;
				ex.printStackTrace() ;
			}
		}

		int idx = 0 ;
		int edgeSpeed = 0 ;
		String link;
		String spd ;
		// fromPort and toPort live outside the loop, so a link token without " to " keeps the
		// previous edge's ports (empty for the first edge).
		String fromPort = new String() ;
		String toPort = new String() ;

		// Edges come as pairs of tokens: a link description, then a speed token.
		String edgeDetail = getParameter( "edges" );

		StringTokenizer edgeDetailTokens = new StringTokenizer( edgeDetail , "," ) ;

		while ( edgeDetailTokens.hasMoreTokens( ) )
		{
			link = edgeDetailTokens.nextToken().trim();

			idx = 2 + link.indexOf(": ") ;

			if ( idx != -1 )
			{
				idx = link.indexOf(" to ");

				if ( idx != -1 )
				{
					// For "sw1: FastEthernet0/1 to sw2: FastEthernet0/2", fromPort is the text
					// between the first ": " and " to ", which is "FastEthernet0/1". toPort starts
					// just after the space before "to", and then only the text after its first ":
					// " is kept, which is "FastEthernet0/2".
					fromPort = link.substring(2 + link.indexOf(": "),idx);

					toPort  = link.substring(idx+1);
					idx = 2 + toPort.indexOf(": ");
					toPort  = toPort.substring(idx);
				}
			}

			// Make sure we match the name in the SW_PORT table!
			// In the 'fromPort' and 'toPort' parameters, replace "FastEthernet" with "f"
			String  fastE   = "FastEthernet";
			int     feLen   = fastE.length( );
			// Only the first "FastEthernet" in each port is shortened, so the example ports become
			// "f0/1" and "f0/2".
			if ( (idx = fromPort.indexOf(fastE)) != -1 )
			{
				fromPort   = new String( fromPort.substring( 0 , idx ) + "f" + fromPort.substring( idx + feLen ) );
			}
			if ( (idx = toPort.indexOf(fastE)) != -1 )
			{
				toPort = new String( toPort.substring( 0 , idx ) + "f" + toPort.substring( idx + feLen ) );
			}

			// The speed token is "from-to" or "from-to/speed". For example, "sw1-sw2/100" gives
			// speed 100 with endpoints "sw1" and "sw2", while "sw1-sw2" keeps the default of 50.
			spd = edgeDetailTokens.nextToken().trim();

			idx = spd.indexOf('-');

			// A speed token with no '-', or one starting with '-', adds no edge; its link token
			// has still been consumed.
			if ( idx > 0 )
			{
				edgeSpeed = 50;

				n = spd.indexOf('/');

				if ( n > 0 )
				{
					// A non-numeric speed after '/' throws NumberFormatException, which nothing in
					// this method catches.
					edgeSpeed   = (Integer.valueOf(spd.substring(n+1))).intValue();
					spd         = spd.substring( 0 , n ) ;
				}

				// Add topo edge
				topoPanel.addEdge(spd.substring(0,idx),spd.substring(idx+1),edgeSpeed,fromPort,toPort);
			}
		}

		// Set center node (graph anchor point)
		String cn = getParameter( "center" ) ;

		// Without a center parameter, no node is fixed.
		if ( cn != null )
		{
			topoPanel.centerNode = topoPanel.getNode( cn ) ;

			// An unknown center name stops the panel and returns before the stack nodes are read.
			if ( topoPanel.centerNode == null )
			{
				System.out.println( "StackTopo: ReadHtmlParams():: centerNode is invalid!!!  Aborting!!!" );
				stop( );
				return;
			}

		 	// The center node is placed at one third of the panel's preferred size when bIE is
		 	// set, and at the middle otherwise; bFixed marks it as the anchor.
		 	if ( bIE )
		 	{
				topoPanel.centerNode.x  = topoPanel.getPreferredSize().width / 3 ;
				topoPanel.centerNode.y  = topoPanel.getPreferredSize().height / 3 ;
				topoPanel.centerNode.bFixed     = true ;
		 	}
		 	else
		 	{
				topoPanel.centerNode.x  = topoPanel.getPreferredSize().width / 2 ;
				topoPanel.centerNode.y  = topoPanel.getPreferredSize().height / 2 ;
				topoPanel.centerNode.bFixed     = true ;
		 	}
		}

		// Collect switch stack nodes
		String sn = getParameter( "stack" ) ;

		// Each comma-separated name is trimmed and passed to addStackNode.
		StringTokenizer stackNodeTokens = new StringTokenizer( sn , "," ) ;

		while ( stackNodeTokens.hasMoreTokens( ) )
		{
			String  stackNode = stackNodeTokens.nextToken().trim() ;
			topoPanel.addStackNode( stackNode ) ;
		}
	} 

	// Applet subroutines
	public void init( )
	{
		// BorderLayout must be set before CreateImageButtons adds the column to the west region.
		setLayout( new BorderLayout( ) ) ;

		Dimension applet_size = getSize( ) ;

		// Is this browser capable of running our java applet???
		if ( !(IsBrowserJavaValid( )) )
		{
			System.out.println("\n ***** Browser not supported.  Contact Acme Technical Support. *****");
			return;
		}

		CreateImageButtons( );

		// The panel is created after the button column, and bIE is copied to it before it is
		// placed.
		topoPanel = new StackTopoPanel( this ) ;
		topoPanel.bIsBrowserIE = bIE;

		// Calculate the width of the button area
		buttonPanelWidth = buttonPanelGridLayout.preferredLayoutSize( this ).width;

 	    // When bIE is set, the panel goes straight into the center region. Otherwise it goes into
 	    // a ScrollPane sized to the applet, which shows scrollbars only when the panel is larger.
 	    if ( bIE )
 	        add( "Center", topoPanel ) ;
        else
        {
 	        scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
 	        scrollPane.setBounds( 0 , 0 , applet_size.width , applet_size.height ) ;
 	        scrollPane.add( topoPanel ) ;
 	        scrollPane.doLayout();

 	        vAdj = scrollPane.getVAdjustable();
 	        hAdj = scrollPane.getHAdjustable();
 	        // Each arrow click scrolls 20 times the default unit.
 	        vAdj.setUnitIncrement(vAdj.getUnitIncrement() * 20);
 	        hAdj.setUnitIncrement(hAdj.getUnitIncrement() * 20);

 	        add( "Center", scrollPane ) ;
 	        // From here on, scrolling calls adjustmentValueChanged, which repaints the panel.
 	        vAdj.addAdjustmentListener( this );
 	        hAdj.addAdjustmentListener( this );

 	        // Center center node in "world"
 	        Dimension   topoPanelSize   = topoPanel.getPreferredSize() ;

        int         v               = 100;
        // The initial view starts 100 pixels down and halfway across the width left after the
        // applet width, the button width and 16 pixels. For example, a 2000-wide panel in a
        // 600-wide applet with a 100-wide button column gives (2000 - 716) / 2 = 642.
        int         h               = (topoPanelSize.width - (applet_size.width + buttonPanelWidth + 16)) / 2 ;

 	        try
 	    	{
			scrollPane.setScrollPosition(h,v) ;	
 	        	scrollPane.doLayout();
 	    	}
 	    	catch ( IllegalArgumentException iae )
 	    	{
 	    		// A rejected position is only logged, and init carries on.
 	    		System.out.println( "StackTopo: init():: setScrollPosition() FAILED!!" + iae );

 	    		iae.printStackTrace();
 	    	}
        }

 	    // Read node/edge info that was passed in as applet parameters
 	    ReadHtmlParams( ) ;
 
		// Set up for calls into javascript (imgButton*)
 		topoPanel.docWindow = JSObject.getWindow(this) ;

		// Make *this* listen to mouse events on topoPanel and forward them
		topoPanel.addMouseListener(this) ;
		// These listeners are added after ReadHtmlParams, so forwarding begins once nodes and
		// edges are loaded. The window object from JSObject.getWindow, set just above, is what
		// action uses for its JavaScript calls.
		topoPanel.addMouseMotionListener(this) ;
	}

    public void adjustmentValueChanged( AdjustmentEvent e )
    {
        // Any scrollbar movement repaints the whole panel and resets the status bar text.
        topoPanel.repaint( );
 	    showStatus("Acme Stack Topology Map");
    }

	/**
	 * start and stop only forward to the panel; stop is also called from ReadHtmlParams when the
	 * center node is invalid.
	 */
	public void start( )
	{
		topoPanel.start( );
	}

	public void stop( )
	{
		topoPanel.stop( ) ;
	}

	/**
	 * Uses the older AWT event model: evt.target is compared by identity with each button. The
	 * method returns true for every event, handled or not, so none is passed on to the container.
	 */
	public boolean action( Event evt , Object arg )
	{
	   	if ( evt.target == imgButtonLabel )
	   	{
	        // The label button only flips bLabel and repaints; it makes no JavaScript call.
	        topoPanel.bLabel = !topoPanel.bLabel ;

	        topoPanel.repaint( ) ;
	    }
	    else if ( evt.target == imgButtonStackView )
	    {
			try
			{
				// Each of the other buttons calls a JavaScript function in the page by name, with
				// no arguments. Any exception from the call is caught and logged, and the applet's
				// state is left unchanged.
				topoPanel.docWindow.call("stackView",null);
			}
			catch ( Exception e )
			{
				System.out.println( "StackTopo: action():: Call to JavaScript stackView() FAILED!!" );

				e.printStackTrace( );
			}
	    }
	    else if ( evt.target == imgButtonSwitchManager )
	    {
			try
			{
				topoPanel.docWindow.call("switchManager",null);
			}
			catch ( Exception e )
			{
				System.out.println( "StackTopo: action():: Call to JavaScript switchManager() FAILED!!" );

				e.printStackTrace( );
			}
		}
		else if ( evt.target == imgButtonStackReport )
		{
			try
			{
				topoPanel.docWindow.call("stackReport",null);
			}
			catch ( Exception e )
			{
				System.out.println( "StackTopo: action():: Call to JavaScript stackReport() FAILED!!" );

				e.printStackTrace( );
			}
		}
		else if ( evt.target == imgButtonHelp )
		{
			try
			{
				topoPanel.docWindow.call("stackHelp",null);
			}
			catch ( Exception e )
			{
				System.out.println( "StackTopo: action():: Call to JavaScript stackHelp() FAILED!!" );

				e.printStackTrace( );
			}
		}
		else if ( evt.target == imgButtonLegend )
		{
			try
			{
				topoPanel.docWindow.call("legend",null);
			}
			catch ( Exception e )
			{
				System.out.println( "StackTopo: action():: Call to JavaScript legend() FAILED!!" );

				e.printStackTrace( );
			}
		}
		return( true ) ;
	}

	/**
		 *Event routines
		 */
	public void mouseDragged( MouseEvent e )
	{
		// The events forwarded here have topoPanel as their source, because the listener is
		// registered on the panel and not on the applet.
		topoPanel.topoMouseDragged( e ) ;
	}

	/**
	 * Enter, exit and click are unused; the interaction runs through press, release, move and
	 * drag.
	 */
	public void mouseEntered( MouseEvent e )
	{
	}

	public void mouseExited( MouseEvent e )
	{
	}

	public void mouseMoved( MouseEvent e )
	{
		topoPanel.topoMouseMoved( e ) ;
	}

	public void mousePressed( MouseEvent e )
	{
		topoPanel.topoMousePressed( e ) ;
	}

	public void mouseReleased(MouseEvent e)
	{
		topoPanel.topoMouseReleased( e ) ;
	}

	public void mouseClicked(MouseEvent e)
	{
	}
}
