import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

/**
 * Lays out devices in rings spreading outward from the stack captain, draws them through an
 * offscreen image, and handles dragging and the right-button menus. The layout runs once on a
 * thread started by start().
 */
class StackTopoPanel extends Panel implements Runnable
{
    private final int MAX_EDGES=60; 
    private final int MAX_NODES=40; 
    private final int MAX_STACK_NODES=10; 

	// center node (i.e. the Stack Captain)
	public  Node      centerNode; 
	public  JSObject  docWindow; 
	public  boolean   bLabel; 
	public  boolean   bIsBrowserIE;
	private Dimension mySize;
	private Frame     myFrame;
	private Applet    myApplet;
	private StackTopo sTopo;

    private int nStackNodes;
    private int nnodes;
    private Hashtable nodes = new Hashtable(20);
    private Hashtable stackNodes = new Hashtable(20);
    private int nedges;
    private Hashtable edges = new Hashtable(20);
    private Node curNode;
    private Edge curEdge;
    private Node currSelNode;
    private Node endNode;  // end node of selected neighbor link
    private Point curPoint = new Point(0,0); 
    private boolean bCurrSelNodeFixed;
    private String selectedInterface; // interface of selected item 
    private String endNodeInterface;  // interface of the end node of selected item 
    private Thread initialDrawThread;

	private boolean bDeviceClicked=false;
	private boolean bLinkClicked=false;
	private boolean layoutCompleted=false;

    private Graphics          offgraphics;
    private Image             offscreen;
    private Dimension         offscreensize;

    private final Color fixedColor=Color.cyan;
    private final Color selectColor=Color.pink;
    private final Color edgeColor=Color.black;
    private final Color nodeColor=new Color(250,220,100);
    private final Color ciscoBlue=new Color(0x54, 0x74, 0x8C);
    private final Color medGray=new Color(204,204,204);

	private boolean nodeCapacityReached=false;
	private boolean edgeCapacityReached=false;

    private final int EDGE_LEN=150;  
    private final int ABOVE=0;
    private final int BELOW=1;
    private final int LEFT=2;
    private final int RIGHT=3;

// The following MENU_TYPE_* are menu types.
// Each menu type (switch node, link, or endnode) has its own choices.
    private static final int MENU_TYPE_RESET=-2;
    private static final int MENU_TYPE_NONE=-1;
    private static final int MENU_TYPE_SNODE=0;
    private static final int MENU_TYPE_LINK=1;
    private static final int MENU_TYPE_ENODE=2;
    private static final int MAX_MENUS=3;

    private static final int SUBMENU_TYPE_REPORT=0;
    private static final int SUBMENU_TYPE_CONSOLE=1;

// SubMenu is an array of strings (menu item labels)
    private String SubMenu[][];
    private String SubMenuURL[][];

// Menu Areas are stored in arrays (each element of array specifies
// one of 3 menus: 0 = Snode, 1 = Link, 2 = Endnode).
    private int MenuAreaX[] = new int[MAX_MENUS];
    private int MenuAreaY[] = new int[MAX_MENUS];
    private int MAWidth[] = new int[MAX_MENUS];
    private int MAHeight[] = new int[MAX_MENUS];

	/**
	 * -1 means the hint is off for good (set on the first right click). 0 means it is hidden, and
	 * 1 means it is drawn at curPoint on the next paint.
	 */
	private int semLeftMouseInfo;

    /**
     * -2 is a pending reset that topoMouseMoved turns into -1 after one repaint. -1 means no menu,
     * and 0..2 index the menu arrays.
     */
    private int curMenu=MENU_TYPE_NONE; 
    private int curSubMenu;
    private String curURL;
	// numItems[j] is number of menu items for menu j.
    private int numItems[] = {2, 1, 1};
	
// Menu font and its metrics
    private Font f;
    private FontMetrics fm;

    private int currOldX=-1;
    private int currOldY=-1;

	/**
	 * Walks the parent chain and keeps the nearest Applet and Frame. sTopo must sit inside an
	 * Applet, because myApplet is used at once.
	 */
	public StackTopoPanel(StackTopo sTopo)
	{
		this.sTopo=sTopo;
		// work your way back up to Applet
		Container parent=sTopo;
		while (parent!=null)
		{
			if (myApplet==null && parent instanceof Applet)
			{
				myApplet=(Applet)parent;
			}
			if (myFrame==null && parent instanceof Frame)
			{
				myFrame=(Frame)parent;
			}
			parent=parent.getParent();
		}
		myApplet.getAppletContext().showStatus("Contoso Stack Topology Map");
		setBackground(Color.lightGray);

		// Initialize menu structure
		SubMenu = new String[MAX_MENUS][];
		SubMenuURL = new String[MAX_MENUS][];
		for (int i = 0; i < MAX_MENUS; i++)
		{
		    SubMenu[i] = new String[numItems[i]];
		    SubMenuURL[i] = new String[numItems[i]];
		}
		// Strings below are displayed as menu items
		// First dimension is the menu type (one of MENU_TYPE_SNODE,MENU_TYPE_LINK,MENU_TYPE_ENODE).
		// For each menu type, there are N item which appear in the corresponding menu, where
		// N = numItems[menuType]
		SubMenu[MENU_TYPE_SNODE][0] = "Device Report...";
		SubMenu[MENU_TYPE_SNODE][1] = "Switch Manager...";  
		SubMenu[MENU_TYPE_LINK][0] = "Link Report...";
		SubMenu[MENU_TYPE_ENODE][0] = "Device Web Page...";

		SubMenuURL[MENU_TYPE_SNODE][0] = "Display Device Inventory"; 
		SubMenuURL[MENU_TYPE_SNODE][1] = "Launch Web Console";
		SubMenuURL[MENU_TYPE_LINK][0] = "Display Link Characteristics"; 
		SubMenuURL[MENU_TYPE_ENODE][0] = "Display Device Web Page";

// Pick the largest Dialog font (up to size 15) whose height fits in 15 pixels.
       int maxFontHeight=15;

	   // Takes the largest size from 15 down to 4 whose height fits. If none fits, size 4 is kept.
	   for(int i = maxFontHeight; i > 3; i--)
	   {
	        f = new Font("Dialog", Font.PLAIN, i);
	        fm  = getFontMetrics(f);

	        if(fm.getHeight() <= maxFontHeight) break;
    	}

		// Menu sizes are fixed width; height follows the number of items.
		for (int i = 0; i < MAX_MENUS; i++)
	    {
			MAWidth[i] = 150;
			// For example, ascent 11 gives (11+2)*2+4 = 30 pixels for the switch-node menu.
			MAHeight[i]=(fm.getAscent() + 2 ) * numItems[i] + 4;  // (+4 for border)
		}

        return;
	}


// return number of node with specified label, or -1
    public int findNode(String ipLbl) 
    {
        int node;
        Node n;
        
        if ((n = getNode(ipLbl)) != null) 
        {
            node = n.nodeNum;
        }
        else
        {
			node = -1;
            System.out.println("StackTopoPanel: findNode(" + ipLbl + ") FAILED!!!");
        }

        return node;
    } // findNode


// Add node with specified labels, but don't add dups.
    public int addNode(String ipLbl, String deviceLbl, URL devUrl, URL consoleUrl, Image img) 
    {
        Node n = null;

		if (nodes.get(ipLbl) == null) 
        {
            n = new Node();
            n.x = 10;
            n.y = 10;
            n.ipLbl = ipLbl;
            n.deviceLbl = deviceLbl;
            n.devUrl = devUrl;
            n.consoleUrl = consoleUrl;
            n.img = img;
            n.bFixed = false;
            n.bStack = false;
            n.bPlaced = false;
            n.bNeighborsPlaced = false;
            n.nodeNum = nnodes;

            nodes.put(ipLbl, n);
            nnodes++;
        }

        return nnodes;
    } // addNode

// Add edge with specified labels, but don't add dup edges.
// But do display channels which have a different port label.
// Additional channels are displayed as a wide line
// without port labels.
    public void addEdge(String fromLbl, String toLbl, int len, String fromPortLbl, String toPortLbl) 
    {
        int from = -1;
        int to = -1;

		boolean bFastEthernet=false;
		boolean bAlreadyLinked=false;  // nodes are already neighbors

		if (nedges == MAX_EDGES)
		{
			if (edgeCapacityReached) ;
			else
			{
				edgeCapacityReached=true;
				String errorMsg = "Maximum device limit reached\n";
				errorMsg += "\n";
				errorMsg += "Some devices in your network may not appear properly in the Network View!";

				AttentionDialog dlg=new AttentionDialog("Warning!", errorMsg); 
				dlg.show();
			}
			return;
		}

        from = findNode(fromLbl);
        to = findNode(toLbl);
        if (from == -1 || to == -1 || from == to) 
		{
            return;
        }


		// If there is already an edge between these two nodes and
		// the interfaces are different, flag the new edge as BOTH 
		// a "bFastEth" and "bDontLabelMe" edges, so we can draw it
		// differently and not have repeated channel interface labels.
		Edge e = null;
		if ( (e=getEdge(fromLbl + toLbl)) != null)
		{
			bAlreadyLinked=true;
			if( e.fromPortLbl.compareTo(fromPortLbl)==0 )  
			{
				return;  // don't add, it is the same edge
			}
			else
			{
				bFastEthernet=true;
				e.bDontLabelMe=true;
			}
				
		}
		else if ( (e=getEdge(toLbl + fromLbl)) != null)
		{
			bAlreadyLinked=true;
			if( e.fromPortLbl.compareTo(toPortLbl)==0 )  
			{
				return;  // don't add, it is the same edge
			}
			else
			{
				bFastEthernet=true;
				e.bDontLabelMe=true;
			}
		}

        Edge edge = new Edge();
        edge.from = from;
        edge.to = to;
        edge.len = len;
        edge.fromLbl = fromLbl;
        edge.toLbl = toLbl;
        edge.fromPortLbl = fromPortLbl;
        edge.toPortLbl = toPortLbl;
        edge.bFastEthChannel = bFastEthernet;
        edge.bDontLabelMe = bFastEthernet;


		// A node pair is entered in the neighbor lists once, however many channels join it, so the
		// layout treats parallel links as one.
		if (!bAlreadyLinked)
		{
	        getNode(edge.fromLbl).neighbors.addElement(edge.toLbl);
	        getNode(edge.toLbl).neighbors.addElement(edge.fromLbl);
		}

        edges.put(fromLbl + toLbl, edge);
        nedges++;
        return;
    } // addEdge


    /**
     * Stack nodes are also fixed, which colors them cyan. Unknown or repeated addresses are
     * ignored.
     */
    public void addStackNode(String ip) 
    {
        Node n;
        if ((n = getNode(ip)) != null)
        {
            if (getStackNode(ip) == null) {
                n.bStack = true;
                n.bFixed = true;
                nStackNodes++;
                stackNodes.put(ip, n);
            }
        }
        return;
    } // addStackNode

    public Edge getEdge(String ip) 
    {
        return (Edge) edges.get(ip);
    }

    public Node getNode(String ip) 
    {
        return (Node) nodes.get(ip);
    }

    public Node getStackNode(String ip) 
    {
        return (Node) stackNodes.get(ip);
    }


    private int computePositionRelToCaptain(Node n) 
    {
    double theta;

    int position=4;  // 4 = the node is the center node itself

		if (n==centerNode)
		{
 			position = 4;
		}
		else
		{
	        // This is the sine of the node's angle, taken over the length of the edge that placed
	        // it. Because screen y grows downward, a node with a smaller y is above the captain.
	        // If |theta| comes out at 1 or more, the node falls into ABOVE/BELOW.
	        theta=(n.y - centerNode.y)/n.primaryEdgeLen;

    	    // Position indicates part of screen (of the center node) to place affiliate node in
        	if ( theta > -0.707 && theta < 0.707 )  // within 45 degrees of the horizontal
        	{
            	if ( n.x < centerNode.x ) 
				{
                	position = LEFT;
				}
            	else 
				{
                	position = RIGHT;
				}
        	}
    	    else 
    	    {
        	    if ( n.y < centerNode.y ) 
        	    {
            	    position = ABOVE;
        	    }
				else 
				{
         	       position = BELOW;
				}
        	}
		}

        return position;
    }

    private int getNumNeighbors(Node n) 
    {
        return n.neighbors.size();
    }

    private int getNumStackNeighbors(Node n) 
    {
        int i, nneighbors = getNumNeighbors(n);
		int stackNeighbors=0;
        Node neighbor = null;

		for (i = 0; i < nneighbors; i++)
		{
			neighbor = getNode( (String) n.neighbors.elementAt(i));
			if (neighbor!=null && neighbor.bStack)
			{
				stackNeighbors++;
			}
		}
        return stackNeighbors;
    }

    private boolean isDeviceOutOfBounds(Node n) 
	{
        Dimension d = getSize();
        boolean bMovedOutOfBounds=false;

        if (n.x > d.width || (int) n.x < 0 ||  n.y > d.height || (int) n.y < 0) 
		{
            bMovedOutOfBounds = true;
        }
        return bMovedOutOfBounds;
    }

    private void computeCoordinates(Node n, Node primaryNeighbor, int edgeLen, double newAngle) 
    {
        n.x = primaryNeighbor.x + edgeLen * Math.cos(newAngle);
        // y is subtracted because screen y grows downward, so angles turn counterclockwise on
        // screen. Angle pi/2 with length 120 from (400,400) gives (400,280).
        n.y = primaryNeighbor.y - edgeLen * Math.sin(newAngle);
        n.posWRTPrimaryNeighbor = newAngle;

        return;
    }

    // This function checks whether this node, at the proposed angle (i.e. from
    // the primaryNeighbor), is on the same path as another node's link
    // (ignoring dist. from primaryNeighbor).
    private boolean isLinkOnAnotherLink(Node n, Node primaryNeighbor, double proposedAngleWRTPrimaryNeighbor) 
	{
        int i, nneighbors;
        boolean bLinkOnAnotherLink=false;
        double twoPi=2*Math.PI;
        Node neighbor;

        nneighbors = getNumNeighbors(primaryNeighbor);

        for (i = 0; i < nneighbors && !bLinkOnAnotherLink; i++) 
		{
            neighbor = getNode((String) primaryNeighbor.neighbors.elementAt(i));

            if (neighbor != n && neighbor.bPlaced) 
			{
                // This compares n.posWRTPrimaryNeighbor, which computeCoordinates has just set;
                // the proposed-angle argument is not read. Only exactly equal remainders count as
                // the same path. Java's % keeps the sign, so pi and -pi are treated as different
                // angles.
                if ((n.posWRTPrimaryNeighbor % twoPi) == (neighbor.posWRTPrimaryNeighbor % twoPi)) 
				{
                    bLinkOnAnotherLink = true;
                }
            }
        }
        return bLinkOnAnotherLink;
    }


// This function places a node so its link is on a unique path:
//   The angle is stepped until the link does not run along another
//   link and the device is on the screen and clear of other devices.
//   After each full turn the step shrinks; once it is below 10 degrees,
//   half and then one and a half the edge length are tried before giving up.
    public void setCoordinates(Node n, Node primaryNeighbor, int edgeLen, 
                               double startingAngle, double d)
    {
        int niters=0;
		double r=1.0;
		double r_incr=0.25;
		double oldAngle=startingAngle;
		double tryThisAngle=d;
		double tryThisEdgeLen=edgeLen;

        // An already placed node is only moved again when both it and the neighbor placing it are
        // stack nodes.
        if (n.bPlaced && !(n.bStack && primaryNeighbor.bStack)) return;

        // First try pathway along edgeLen + primaryNeighbor angle.
        computeCoordinates(n, primaryNeighbor, (int)tryThisEdgeLen, oldAngle);
        while (isLinkOnAnotherLink(n, primaryNeighbor, oldAngle) ||
               isDeviceOutOfBounds(n) || isDeviceUnderCursor(n) )
        {
            niters++;

            //check whether we've tried every angle: 2PI radians = 360 degrees
            if (niters * tryThisAngle * Math.signum(d) >= 2*Math.PI)
            {
                // The step is d times 1.0, then 0.75, 0.5, 0.25, and so on. The first pass after a
                // full turn repeats the original step. For d = pi/4 a full turn takes 8 steps, and
                // the steps go pi/4, 3pi/16, pi/8, pi/16 before one falls below 10 degrees.
                tryThisAngle = d*r;
				r=r-r_incr;
                niters=0;

                // step below 10 degrees: try another edge length
                if (tryThisAngle * Math.signum(d) < Math.PI/18)
                {
                    // Lengths are tried in the order edgeLen, 0.5 x edgeLen, 1.5 x edgeLen. After
                    // the last one the node stays at its last tried spot and is still marked
                    // placed below. For example, 125 gives 62 (truncated by the int cast) and then
                    // 187.
                    if (tryThisEdgeLen == 1.5*edgeLen)
                    {
                    	System.out.println("Topology too crowded.. Giving up");
                    	break;
                    }
                    if (tryThisEdgeLen == edgeLen) tryThisEdgeLen = edgeLen*0.5;
                    else tryThisEdgeLen = edgeLen*1.5;
                    tryThisAngle = d;
                    oldAngle = startingAngle;
                    computeCoordinates(n, primaryNeighbor, (int)tryThisEdgeLen, oldAngle);
                }
            }

            // find new coordinates
            oldAngle = oldAngle + tryThisAngle;
            computeCoordinates(n, primaryNeighbor, (int)tryThisEdgeLen, oldAngle);
         }

        n.bPlaced = true;
		// computePositionRelToCaptain later divides by this value. It records the length actually
		// used, which may be 0.5 or 1.5 times the requested one.
		n.primaryEdgeLen=(int)tryThisEdgeLen;

		return;
	}



	private synchronized void placeNeighbors(Node n) 
	{
		int i;
		int nneighbors = getNumNeighbors(n);
		int nstackneighbors = getNumStackNeighbors(n);

		double maxTwist=0;

		int edgeLen=0;	// edge length
		int position=0;	  // rel to node
		int startingEdgeLen;

		Node neighbor;

		int nnonstackneighbors=nneighbors-nstackneighbors;

		double stackTwist=0;	
		double nonstackTwist=0;	
		double stackAngle=0;	
		double nonstackAngle=0;	
		double startingAngle=0;
		int stackTwistDirection=1;
		int nonstackTwistDirection=1;

		// Links get longer when a node has many neighbors
		if (nneighbors>6) startingEdgeLen = (int)(120.0*nneighbors/6.0);
		else startingEdgeLen = 120;
		if (n==centerNode)
		{
			if (nneighbors>12) startingEdgeLen = (int)(EDGE_LEN*nneighbors/12.0);
			else startingEdgeLen = EDGE_LEN;
		}

		if (!n.bNeighborsPlaced)
		{
			// Compute position of node relative to captain (i.e. center node)
			position = computePositionRelToCaptain(n);


			// Off the captain, k neighbors of a kind are spread pi/(k-1) apart, so they span
			// exactly a half turn. A single one uses pi/4.
			if (nstackneighbors>1) 
			{
				stackTwist = Math.PI/(nstackneighbors-1);
			}
			else
			{
				stackTwist = Math.PI/4;
			}
			if (nnonstackneighbors>1) 
			{
				nonstackTwist = Math.PI/(nnonstackneighbors-1);
			}
			else
			{
				nonstackTwist = Math.PI/4;
			}
			
				
	        // Each case picks a start and a turning direction so the neighbors fan over the
	        // half-plane facing away from the captain. Angle pi/2 points up on screen. ABOVE
	        // starts at pi and turns clockwise through up to 0. BELOW starts at -pi and turns
	        // counterclockwise through down. LEFT turns from up towards the left, and RIGHT turns
	        // from up towards the right.
	        switch (position) 
			{
    	        case ABOVE:
            	    startingAngle = 1*Math.PI;
	                stackTwistDirection=-1;
    	            nonstackTwistDirection=-1;
        	        break;
            	case BELOW:
                	startingAngle = -1*Math.PI;
    	            break;
        	    case LEFT:
            		startingAngle = 0.5*Math.PI;
    	            break;
        	    case RIGHT:
					startingAngle = 0.5*Math.PI;
    	            stackTwistDirection=-1;
					nonstackTwistDirection=-1;
	                break;
    	        default:
            	    // center node: spread neighbors all the way around
	        		startingAngle = 0.5*Math.PI;
					maxTwist = 2*Math.PI;
					if (nstackneighbors>1) 
	        		{
						// Around the captain k neighbors are spread 2pi/k apart over the full
						// circle. For example, 5 give 72 degrees each, starting straight up.
						stackTwist = maxTwist/nstackneighbors;
					}
					else
					{
						stackTwist = Math.PI/4;
					}

					if (nnonstackneighbors>1) 
	        		{
						nonstackTwist = maxTwist/nnonstackneighbors;
					}
					else
					{
						nonstackTwist = Math.PI/4;
					}
					break;
    	        }

			stackTwist=stackTwist*stackTwistDirection;  // twist counterclockwise or clockwise
			nonstackTwist=nonstackTwist*nonstackTwistDirection;  // twist counterclockwise or clockwise

			stackAngle = startingAngle;
			nonstackAngle = startingAngle;

			
	        // Stack neighbors are placed first so they get the first angles of the sweep. Other
	        // devices fill in afterwards.
	        for (i = 0; i < nneighbors; i++) 
			{
				neighbor = getNode( (String) n.neighbors.elementAt(i));
				if (neighbor.bPlaced) continue;
				if (neighbor.bStack)
				{
		            if (neighbor.neighbors.size()>6)
        		    {
		            	// Multiplication comes before the integer division: 120*8/6 = 160.
		            	edgeLen = startingEdgeLen * neighbor.neighbors.size()/6;
        		    }
		        	else
        		    {
		            	edgeLen = startingEdgeLen;
            		}

					setCoordinates(neighbor, n, edgeLen, stackAngle, stackTwist);
					stackAngle = stackAngle + stackTwist;
				}
		    }
	        for (i = 0; i < nneighbors; i++) 
			{
				neighbor = getNode( (String) n.neighbors.elementAt(i));
				if (neighbor.bPlaced) continue;
				if (!neighbor.bStack)
				{
		            if (neighbor.neighbors.size()>6)
        		    {
		            	edgeLen = startingEdgeLen * neighbor.neighbors.size()/6;
        		    }
		        	else
        		    {
		            	edgeLen = startingEdgeLen;
            		}
					setCoordinates(neighbor, n, edgeLen, nonstackAngle, nonstackTwist);
					nonstackAngle = nonstackAngle + nonstackTwist;
				}
		    }
			// This is set before recursing, so a cycle back to this node returns at once. Without
			// it, the recursion would not end.
			n.bNeighborsPlaced = true;

			// Keep on shooting
	        for (i = 0; i < nneighbors; i++) 
			{
				neighbor = getNode( (String) n.neighbors.elementAt(i));
				placeNeighbors(neighbor);
		    }
		}
	    return;
	}

	private synchronized void drawInitialNodes() 
    {
	    // centerNode must be set before start(). Setting layoutCompleted last means paint draws
	    // nothing until every node has coordinates.
	    centerNode.x=400;
		centerNode.y=400;
	    centerNode.bPlaced=true;
		centerNode.posWRTPrimaryNeighbor=-1;

		placeNeighbors(centerNode);
		layoutCompleted=true;
	}

    private void paintNode(Graphics g, Node n, FontMetrics fm)
    {
		int w,h,len,labelH;
        int x = (int) n.x,
            y = (int) n.y;
		String lb="";

		if (bLabel)
		{
			lb=n.deviceLbl;
		}
		else
		{
			lb=n.ipLbl;
		}
		if (n == currSelNode)
		{
        	g.setColor(selectColor);
		}
		else
		{
			if (n.bFixed) g.setColor(fixedColor);
			else g.setColor(nodeColor);
		}

		w=h=0;
	    // With no image, w and h stay 0 and the label sits 10 pixels under the node's point.
	    if (n.img != null) 
		{
	        w = n.img.getWidth(this);
    	    h = n.img.getHeight(this);
	        g.drawImage(n.img, x - w / 2, y - h / 2, w, h, Color.black, this);
		}


        // draw label (device name or ip address) below the icon
        len = fm.stringWidth(lb) + 10;
        labelH = fm.getHeight() + 4;

        x = (int)n.x - len/2;
        y = (int)n.y + h / 2 + 10;

        g.fillRect(x, y, len, labelH);
        g.setColor(Color.black);
        g.drawRect(x, y, len - 1, labelH - 1);

        x += 5;
        y += fm.getAscent() + 2;
        g.drawString(lb, x, y);
        return;
    } // paintNode


    private void paintEdge(Graphics g, Edge e, FontMetrics fm) 
    {
        int x1 = (int) getNode(e.fromLbl).x,
            y1 = (int) getNode(e.fromLbl).y,
            x2 = (int) getNode(e.toLbl).x,
            y2 = (int) getNode(e.toLbl).y;

        int w, h,
            x,y,
            len;

		// A second channel between the same nodes is drawn as a wide band with a yellow core.
		// Links to a stack node get a narrower band. The style depends only on the to-node.
		if ( e.bFastEthChannel )
		{
			g.setColor(ciscoBlue);
			g.drawLine(x1 - 3, y1, x2 - 3, y2);
			g.drawLine(x1 - 2, y1, x2 - 2, y2);
			g.drawLine(x1 - 1, y1, x2 - 1, y2);
			g.drawLine(x1 + 1, y1, x2 + 1, y2);
			g.drawLine(x1 + 2, y1, x2 + 2, y2);
			g.drawLine(x1 + 3, y1, x2 + 3, y2);
			g.drawLine(x1, y1 - 3, x2, y2 - 3);
			g.drawLine(x1, y1 - 2, x2, y2 - 2);
			g.drawLine(x1, y1 - 1, x2, y2 - 1);
			g.drawLine(x1, y1 + 1, x2, y2 + 1);
			g.drawLine(x1, y1 + 2, x2, y2 + 2);
			g.drawLine(x1, y1 + 3, x2, y2 + 3);

			g.setColor(Color.yellow);
			g.drawLine(x1, y1, x2, y2);
		}
		else if (!getNode(e.toLbl).bStack)
		{
			g.setColor(edgeColor);
			g.drawLine(x1, y1, x2, y2);
		}
		else
		{
			g.setColor(ciscoBlue);

			g.drawLine(x1 - 2, y1, x2 - 2, y2);
			g.drawLine(x1 - 1, y1, x2 - 1, y2);
			g.drawLine(x1, y1, x2, y2);
			g.drawLine(x1 + 1, y1, x2 + 1, y2);
			g.drawLine(x1 + 2, y1, x2 + 2, y2);
			g.drawLine(x1, y1 - 2, x2, y2 - 2);
			g.drawLine(x1, y1 - 1, x2, y2 - 1);
			g.drawLine(x1, y1 + 1, x2, y2 + 1);
			g.drawLine(x1, y1 + 2, x2, y2 + 2);
		}

		
		if (bLabel && !e.bDontLabelMe)
		{

        	// print port labels at 1/3 and 2/3 of the link
	       	len = fm.stringWidth(e.fromPortLbl) + 10;
			w = len;
			h = fm.getHeight() + 4;

    		// Port labels sit at 1/3 and 2/3 of the link: from (100,100) to (400,400) gives
    		// (200,200) and (300,300).
    		x = x1 + (x2 - x1) / 3;
    	    y = y1 + (y2 - y1) / 3;

    		g.setColor(Color.lightGray);
    		g.fillRect(x - w/2, y - h/2, w, h);
			g.setColor(Color.black);

			g.drawString(e.fromPortLbl, x - (w-10)/2, y - (h-4)/2 + fm.getAscent()); 

	       	len = fm.stringWidth(e.toPortLbl) + 10;
			w = len;
			h = fm.getHeight() + 4;

    		x = x1 + 2*(x2 - x1) / 3;
    	    y = y1 + 2*(y2 - y1) / 3;

    		g.setColor(Color.lightGray);
    		g.fillRect(x - w/2, y - h/2, w, h);
			g.setColor(Color.black);

			g.drawString(e.toPortLbl, x - (w-10)/2, y - (h-4)/2 + fm.getAscent()); 
		}
        return;
    } // paintEdge


    private void drawLeftMouseInfo(Graphics g)
    {
        String s1,
               s2,
               s3;

        int w, h,
            x,y;

	    g.setFont(f);

        s1 = new String("Use the right mouse button");
        s2 = new String("to access the menu for real-time");
        s3 = new String("reports.");

        w = fm.stringWidth(s2) + 20; h = fm.getHeight() + 4;
        x = curPoint.x - w/2; 
		y = curPoint.y - h*3;

        g.setColor(Color.cyan);
        g.fillRect(x, y-10, w, h*3);

		g.setColor(Color.white);
		g.drawLine(x,y-10,x+w,y-10);
		g.drawLine(x,y-10,x,y-10+h*3);
        g.setColor(Color.black);
		g.drawLine(x,y-10+h*3,x+w,y-10+h*3);
		g.drawLine(x+w,y-10,x+w,y-10+h*3);
		

		g.setColor(Color.blue);
        x+=10;
        y+=10;
        g.drawString(s1, x, y);
        g.drawString(s2, x, y + (fm.getAscent() + 2));
        g.drawString(s3, x, y + 2*(fm.getAscent() + 2));
	}



    private void drawMenu(Graphics g)
    {
        // The menu is anchored 2 pixels above and left of the click so the pointer starts inside
        // it.
        MenuAreaX[curMenu] = curPoint.x-2; MenuAreaY[curMenu] = curPoint.y-2;

		int maxX = MAWidth[curMenu]+MenuAreaX[curMenu];
		int maxY = MAHeight[curMenu]+MenuAreaY[curMenu];

	    g.setFont(f);
        g.setColor(medGray);
        g.fillRect(MenuAreaX[curMenu], MenuAreaY[curMenu], MAWidth[curMenu], MAHeight[curMenu]);

		g.setColor(Color.white);
		g.drawLine(MenuAreaX[curMenu],MenuAreaY[curMenu], maxX, MenuAreaY[curMenu]);
		g.drawLine(MenuAreaX[curMenu],MenuAreaY[curMenu], MenuAreaX[curMenu], maxY);
        g.setColor(Color.black);
		g.drawLine(maxX,MenuAreaY[curMenu], maxX, maxY);
		g.drawLine(MenuAreaX[curMenu],maxY, maxX, maxY);

        if (curSubMenu >= 0)
        { 

            for (int i = 0; i < numItems[curMenu]; i++)
            {
            	if (curSubMenu == i) g.setColor(Color.blue);
            	else if (curSubMenu == i-1) g.setColor(Color.black);
            	else g.setColor(Color.black);

				g.drawString(SubMenu[curMenu][i], MenuAreaX[curMenu] + 4,
                  MenuAreaY[curMenu] + (i + 1) * (fm.getAscent() + 2));
            }
		}
        return;
    } // drawMenu


    /**
     * Skips AWT's background clear, so the offscreen image is copied without a flash.
     */
    public synchronized void update(Graphics g)
    {
		paint(g);
		return;
	}

    public void paint(Graphics screenGraphics)
    {
	    FontMetrics fm;
		Enumeration en;
		Graphics g;

		if (!layoutCompleted) return;

		Dimension d = getSize();
		mySize=d;

        // The buffer is rebuilt only when the panel size changes.
        if ((offscreen == null) || (d.width != offscreensize.width) 
             || (d.height != offscreensize.height)) 
		{
           offscreen = createImage(d.width, d.height);
           offscreensize = d;
		   offgraphics = offscreen.getGraphics();
           offgraphics.setFont(getFont());
        }

		g=offgraphics;
		
// draw border around given space
int nRect=0;

g.setColor(Color.black); g.drawRect(nRect,nRect,d.width-2*nRect,d.height-2*nRect);nRect++;
g.setColor(Color.white); g.drawRect(nRect,nRect,d.width-2*nRect,d.height-2*nRect);nRect++;
g.setColor(Color.black); g.drawRect(nRect,nRect,d.width-2*nRect,d.height-2*nRect);nRect++;
g.setColor(getBackground()); g.fillRect(nRect,nRect,d.width-2*nRect,d.height-2*nRect);nRect++;

		// Edges are drawn first so the icons and labels cover the line ends, and the menu last so
		// it stays on top.
		fm = g.getFontMetrics();
	    en = edges.elements();
	    while (en.hasMoreElements())
		{
			paintEdge(g,(Edge)en.nextElement(),fm);
		}
	    en = nodes.elements();
    	while (en.hasMoreElements())
	    {
			paintNode(g,(Node)en.nextElement(),fm);
		}	
		if (semLeftMouseInfo>0 )
		{
			drawLeftMouseInfo(g);
		}

	    if (curMenu >= 0)
	    {
			drawMenu(g);
		}
		screenGraphics.drawImage(offscreen, 0, 0, null);

		return;
	}

    private void ProcessMenuSelection()
    {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try
        {
			if (curMenu==MENU_TYPE_ENODE)
			{
			    sTopo.getAppletContext().showDocument(curNode.consoleUrl, "Document window");
			}
			else if (curMenu==MENU_TYPE_LINK || curSubMenu==SUBMENU_TYPE_REPORT)
			{
				if( curNode.bStack )
				{
					JSObject JSInterface = (JSObject) ( (JSObject)docWindow.getMember("document") ).getMember("DrawGraph");
					String wn=removeChars(curNode.ipLbl,".");

					// Fill in every input of the DrawGraph form (they are HTML inputs)
					JSObject JSContent = (JSObject) JSInterface.getMember("WindowName");
						JSContent.setMember("value", wn);
					JSContent = (JSObject) JSInterface.getMember("DevIpAddr");
						JSContent.setMember("value", curNode.ipLbl);
					// Spaces become '~' in every text value passed to the form.
					String dn=curNode.deviceLbl.replace(' ', '~');
					JSContent = (JSObject) JSInterface.getMember("DevName");
						JSContent.setMember("value", dn); 

					if (selectedInterface!=null)
					{
						selectedInterface=selectedInterface.replace(' ', '~');
					}
					else selectedInterface=new String("0");
					JSContent = (JSObject) JSInterface.getMember("DevInterface");
						JSContent.setMember("value", selectedInterface);

					JSContent = (JSObject) JSInterface.getMember("GraphType");
					{
						String s=null;
						if (bDeviceClicked)   s=new String("devReport");
						else s=new String("linkReport");
						JSContent.setMember("value", s);
					}
					
					if (endNode!=null) 
					{
						JSContent = (JSObject) JSInterface.getMember("EndIpAddr");
							JSContent.setMember("value", endNode.ipLbl); 
						dn = endNode.deviceLbl.replace(' ', '~');
						JSContent = (JSObject) JSInterface.getMember("EndName");
							JSContent.setMember("value", dn);

						if (endNodeInterface!=null)
						{
							endNodeInterface=endNodeInterface.replace(' ', '~');
						}
						JSContent = (JSObject) JSInterface.getMember("EndInterface");
							JSContent.setMember("value", endNodeInterface); 
					}

					Object args[] = new Object[1];
					Integer nodeType = new Integer(0);
					args[0]=nodeType;

					// Every form input is filled before startGraph is called, so the page script
					// reads complete values.
					docWindow.call("startGraph", args);
				}
				else  // just open device's web page (non-stack)
				{
				    sTopo.getAppletContext().showDocument(curNode.consoleUrl, "Document window");
				}
			}
			else if (curSubMenu==SUBMENU_TYPE_CONSOLE)
			{
                String wn=removeChars(curNode.ipLbl,".");
			    sTopo.getAppletContext().showDocument(curNode.consoleUrl, wn);
			}
        }
        catch (Exception ee) 
		{ 
			System.out.println("StackTopoPanel: ProcessMenuSelection():: Exception performing popup menu action: "+ee.getMessage());
			ee.printStackTrace();
        }

		// reset flags
		curSubMenu = -1;
		curMenu = MENU_TYPE_NONE;
		curNode = null;
		curEdge = null;
		selectedInterface=null;
		return;

	} // ProcessMenuSelection


    // see if a device icon or label was selected
    private Node deviceClicked(int x, int y)
    {
	    Node node=null,tmp_n=null;
	    Enumeration en;
		boolean exit;
		String lb="";
		int w,h;
		int len;

		exit=false;

	    en = nodes.elements();
	    while (en.hasMoreElements() && !exit)
		{
			tmp_n=(Node)en.nextElement();

		    if (bLabel) lb=tmp_n.deviceLbl; 
			else lb=tmp_n.ipLbl;

		    w = tmp_n.img.getWidth(this);
    		h = tmp_n.img.getHeight(this);

			// A hit is either the icon box or the label box; the label is taken as centered 25
			// pixels below the node's point. The first match in table order wins. Every node must
			// have an image.
			if (  (x > tmp_n.x - w / 2) && (x < tmp_n.x + w / 2) &&
		   	(y > tmp_n.y - h / 2) && (y < tmp_n.y + h / 2) 
				|| 
                (x > tmp_n.x - (len = fm.stringWidth(lb) + 10)/2) && (x < tmp_n.x + len/2) &&
        	    (y > tmp_n.y - (h = fm.getHeight() + 4)/2 + 25.0) && 
				(y < tmp_n.y + h/2 + 25.0) )
			{
				node=tmp_n;
				exit=true;
			}
		}
			return node;

	} 

    // see if this device overlaps another one; used when a node
    // is placed and when a dragged node is let go.
    private boolean isDeviceUnderCursor(Node n)
    {
	    Node tmp_n=null;
	    Enumeration en;
        String lb="";
        boolean bUnderCursor=false;

        int w=0,
            h=0;

        int labelW=0,
            labelH=0,
            labelLen=0;

        Rectangle imageRegion;
		Rectangle labelRegion;
		Rectangle currImageRegion = new Rectangle();
		Rectangle currLabelRegion = new Rectangle();

		// Get the size of the currently moving (selected) node
        w = n.img.getWidth(this);
       	h = n.img.getHeight(this);
        // An image not yet loaded reports -1, so default 32 x 21 sizes are used.
        if (w==-1) w=32;
        if (h==-1) h=21;

		// use ip address or device label?
	    if (bLabel) lb=n.deviceLbl; 
		else lb=n.ipLbl;

		// Get the size of the label of the currently moving (selected) node
        labelLen=fm.stringWidth(lb) + 10;
        labelW = labelLen; labelH = fm.getHeight() + 4;

		// Compare the icon and label rectangles of this node
		// with those of every other node.
		currImageRegion.x=(int)n.x; currImageRegion.y=(int)n.y-h/2; currImageRegion.height=h; currImageRegion.width=w;
		currLabelRegion.x=(int)(n.x - labelLen/2); currLabelRegion.y=(int)(n.y + h/2 + 10); currLabelRegion.width=labelLen; currLabelRegion.height=labelH;
		
	    en = nodes.elements();

        while (en.hasMoreElements() && !bUnderCursor)
        {
        	tmp_n=(Node)en.nextElement();
            if (tmp_n == n) 
			{
				continue;
			}

		    if (bLabel) lb=tmp_n.deviceLbl; 
			else lb=tmp_n.ipLbl;

            w = tmp_n.img.getWidth(this);
       	    h = tmp_n.img.getHeight(this);
            if (w==-1) w=32;
            if (h==-1) h=21;

            labelLen=fm.stringWidth(lb) + 10;
            labelW = labelLen; labelH = fm.getHeight() + 4;

			imageRegion = new Rectangle();
			labelRegion = new Rectangle();
			imageRegion.x=(int)tmp_n.x; imageRegion.y=(int)tmp_n.y - h/2; imageRegion.width=w; imageRegion.height=h;
			labelRegion.x=(int)(tmp_n.x - labelLen/2); labelRegion.y=(int)(tmp_n.y + h/2 + 10); labelRegion.width=labelW; labelRegion.height=labelH;

			// Icons may not touch other icons or labels. Label-only overlap is allowed.
			if ( imageRegion.intersects(currImageRegion) || imageRegion.intersects(currLabelRegion) 
				|| labelRegion.intersects(currImageRegion) )
			{
				bUnderCursor=true;
			}
			else if (imageRegion.x==n.x && imageRegion.y==n.y)  // same position
			{
				bUnderCursor=true;
			}
			else if (labelRegion.intersects(currLabelRegion))	// overlapping labels alone are tolerated
			{
				
			}
		}
			return bUnderCursor;

	}


	/* 	AWT only reports mouse actions on rectangular regions, so links
		(which are not rectangular) are hit-tested here by their distance
		from the mouse position.
	*/
	boolean isPointOnLink(int x, int y)
	{
		Enumeration en;
		int proxRange=3;
		int fXI, fYI;
		int tXI, tYI;
		int interceptI;
		boolean slopeOfthisOrThatFound=false;
		double slope;

		bLinkClicked=false;
		int tmp=0;

	    en = edges.elements();
	    while (en.hasMoreElements())
		{
			Edge e = (Edge)en.nextElement();

			slopeOfthisOrThatFound=false;
			fXI=(int)getNode(e.fromLbl).x; fYI=(int)getNode(e.fromLbl).y;
			tXI=(int)getNode(e.toLbl).x; tYI=(int)getNode(e.toLbl).y;

			if (fXI==tXI)	// then, it's a vertical line
			{
				if (x>=fXI-proxRange && x<=fXI+proxRange)	// within proximity
				{
					if (tYI>fYI)  // normal, common case...
					{
						if (y>=fYI && y<=tYI)
						{
							LinkIsSelected(e,x,y);
						}
					}
					else if (fYI>tYI) 
					{
						if (y<=fYI && y>=tYI)
						{
							LinkIsSelected(e,x,y);
						}
					}
					else {}	   // degenerate line (edge length = 0) -- identical points
				}
			}
			else	// non-vertical lines
			{
				// For example, from (100,100) to (300,200): slope 0.5, intercept 50. At x = 200
				// the line is at y = 150, so y 147..153 hits.
				slope=(tYI-fYI)/(double)(tXI-fXI);  
				interceptI=(int)(tYI-slope*(tXI));

				// Shallow lines are tested along y and steep ones along x. This keeps the 3-pixel
				// tolerance meaningful, since a near-vertical line changes many pixels of y per
				// pixel of x.
				if (slope>=-1&&slope<=1) // lines up to 45 degrees: test y against the line
				{
					tmp=(int)(slope*x+interceptI);	
					if (y>=tmp-proxRange && y<=tmp+proxRange)
					{
						slopeOfthisOrThatFound=true;
					}
				}
				else	// steeper lines: test x against the line
				{

					tmp=(int)((y-interceptI)/(slope));	// invert, as our slope is bigger than 1
					if (x>=tmp-proxRange && x<=tmp+proxRange)	// within proximity
					{
						slopeOfthisOrThatFound=true;
					}
				}
				// the point must also lie between the two end points
				if( slopeOfthisOrThatFound ) 
				{
					if (tXI>fXI)
					{
						if (fYI>tYI)
						{
							if (x>=fXI-proxRange && x<=tXI+proxRange)
							{
								if (y>=tYI-proxRange && y<=fYI+proxRange)
								{
									LinkIsSelected(e,x,y);
								}
							}
						}
						else
						{
							if (x>=fXI-proxRange && x<=tXI+proxRange)
							{
								if (y>=fYI-proxRange && y<=tYI+proxRange)
								{
									LinkIsSelected(e,x,y);
								}
							}
						}
					}
					// "mirror of the normal case"
					else if (x<=fXI+proxRange && x>=tXI-proxRange)
					{
						if (fYI>tYI)
						{
							if (y>=tYI-proxRange && y<=fYI+proxRange)
							{
								LinkIsSelected(e,x,y);
							}
						}
						else
						{
							if (y>=fYI-proxRange && y<=tYI+proxRange)
							{
								LinkIsSelected(e,x,y);
							}
						}
					}
				}
			}
		}
		return bLinkClicked;

    }

	/**
	 * If a link or end-node menu is already open (curMenu above zero), this click only closes it.
	 * A switch-node menu (zero) is not closed here.
	 */
	void LinkIsSelected(Edge e, int x, int y)
	{
		if (curMenu>0) 
		{
			curMenu=MENU_TYPE_NONE;
			curEdge=null;
			curNode=null;
            return;
		}

		bLinkClicked=true;

	    // set the current edge
	    curSubMenu=0;
	    curMenu=MENU_TYPE_LINK;

	    curPoint.x = x;
	    curPoint.y = y;
	    curEdge = e;

		// get end nodes and their interfaces
		Node fn=getNode( curEdge.fromLbl );
		Node tn=getNode( curEdge.toLbl );

		if (fn.bStack)
		{
			// On a link between the captain and another stack node, the other node becomes
			// curNode, so the report is for the non-captain switch.
			if (fn==centerNode && tn.bStack)
			{
				curNode=tn;
				endNode=fn;
				selectedInterface=curEdge.toPortLbl;
				endNodeInterface=curEdge.fromPortLbl;
			}
			else
			{
		    	selectedInterface=curEdge.fromPortLbl;
				endNodeInterface=curEdge.toPortLbl;
	    		curNode=fn;
				endNode=tn;
			}
		}
		else 
		{
    	    selectedInterface=curEdge.fromPortLbl;
		   	endNodeInterface=curEdge.toPortLbl;
	    	curNode=fn;
			endNode=tn;
   		}
		return;
	}


    /**
     * Drops every occurrence of any character in the set: dots removed from "a.b.c" give "abc".
     * Empty input gives "".
     */
    private String removeChars(String in, String charsToBeRemoved)
    {
		String out = new String("");
        StringTokenizer st = new StringTokenizer(in, charsToBeRemoved);

        while (st.hasMoreTokens()) 
        {
            out += st.nextToken();    //concatenate string
        }
        return out;
    }


		void topoMousePressed(MouseEvent evt)
		{
		    int x = evt.getX();
		    int y = evt.getY();
		    Node node=null;
		    String s=null;

			if (semLeftMouseInfo!=-1) semLeftMouseInfo=0;

			// AWT reports the right button with the same bit as META_MASK. Because this is an
			// exact comparison, a right click with another modifier held (e.g. shift) is handled
			// as a left click.
			if( evt.getModifiers() != MouseEvent.META_MASK)
			{
    	    	curPoint.x = x;
        		curPoint.y = y;

		    	if (curMenu >= 0) // ie, a submenu item has been selected in a previously popped menu 
		    	{
        	    	ProcessMenuSelection();
				}
				else	// ie, no menu is popped up
				{
						currSelNode=null;
				
					    if( (node=deviceClicked(x,y)) != null)
					    {
							currSelNode=node;
							currOldX=(int)node.x;
							currOldY=(int)node.y;
							if (semLeftMouseInfo!=-1) semLeftMouseInfo=1;
						}
						else if (isPointOnLink(x,y))
						{
							if (semLeftMouseInfo!=-1) semLeftMouseInfo=1;
					    	curMenu = MENU_TYPE_NONE;
						    curEdge = null;
						    curNode = null;
						}

						if (currSelNode!=null)
						{
							// keep the node fixed while it is dragged
							bCurrSelNodeFixed=currSelNode.bFixed;
							// The old fixed state is saved so release can restore it; the drag
							// itself marks the node fixed.
							currSelNode.bFixed = true;

					    	if (!currSelNode.bStack) setCursor(new Cursor(Cursor.MOVE_CURSOR));

							// A double click opens the device's console in a window named after
							// its address without dots.
							if (evt.getClickCount()==2)
							{
								setCursor(new Cursor(Frame.WAIT_CURSOR));
								try 
								{
									s=removeChars(currSelNode.ipLbl,".");
									System.out.println("Window name = "+s);  
					        	    sTopo.getAppletContext().showDocument(currSelNode.consoleUrl, s);
    					    	} 
								catch (Exception e) 
								{ 
									System.out.println("StackTopoPanel: mouseDown():: Exception showing URL! - "+e.getMessage());
									e.printStackTrace();
    	    					}
					    	}
			    		}
					}
			}
			else if ( evt.getModifiers() == MouseEvent.META_MASK)
			{
				Node tmp_n=null;

				bDeviceClicked=false;
	    		curNode = null;
				if (semLeftMouseInfo!=-1) semLeftMouseInfo=-1;

			    if ( (tmp_n=deviceClicked(x,y)) ==null)
				{
					isPointOnLink(x,y);
				}
				else
				{
			    	if (curMenu > 0) 
					{
    	    			curMenu = MENU_TYPE_NONE;
			    		curNode = null;
					}
					else
					{
			    		// set the current node

			    		curSubMenu=0;
			    	
						if (tmp_n.bStack)
						{
							curMenu=MENU_TYPE_SNODE;
						}
						else	// if (!tmp_n.bStack)
						{
							curMenu=MENU_TYPE_ENODE;
						}

			    		curPoint.x = x;
			    		curPoint.y = y;

			    		curNode = tmp_n;
				    	endNode=null; // it's just 1 node, no endnode
						bDeviceClicked=true;
					}
				}

			}

			repaint();
		}


		void topoMouseReleased(MouseEvent evt)
		{
			if (currSelNode!=null)
			{
				// Don't let them drag it to outside of grid, for now.
				//
			    if (currSelNode.x<0.0) currSelNode.x = 40;
			    if (currSelNode.x>mySize.width) currSelNode.x = mySize.width - 40;
			    if (currSelNode.y<0.0) currSelNode.y = 40;
			    if (currSelNode.y>mySize.height) currSelNode.y = mySize.height - 40;

				if (isDeviceUnderCursor(currSelNode))
				{
					currSelNode.x=currOldX;
					currSelNode.y=currOldY;
				}

		    	// we're done moving this node
		    	currSelNode.bFixed = bCurrSelNodeFixed;

		    	currSelNode = null;

				repaint();
			}
			setCursor(new Cursor(Frame.DEFAULT_CURSOR));

		}

		void topoMouseMoved(MouseEvent evt)
		{
			int x = evt.getX();
		    int y = evt.getY();

			// Is mouse within menu area?
			if (curMenu>=0)
			{
				if (x>MenuAreaX[curMenu] && x<MenuAreaX[curMenu]+MAWidth[curMenu] &&
			   	      y>MenuAreaY[curMenu] && y<MenuAreaY[curMenu]+MAHeight[curMenu] || curMenu == (y/23)) 
				{
    	    		// Leaving the menu area sets the reset value, so the block below repaints once
    	    		// to remove the menu.
    	    		curSubMenu = (y-MenuAreaY[curMenu]) / (fm.getAscent() + 4);
					if (curSubMenu<0 || curSubMenu>numItems[curMenu]-1)
					{
						System.out.println("StackTopoPanel: mouseMove(): curSubMenu ERROR! curMenu="+curMenu+", curSubMenu="+curSubMenu+", numItems["+curMenu+"]="+numItems[curMenu]+", y="+y+", MenuAreaY["+curMenu+"]="+MenuAreaY[curMenu]+", fm.getAscent()="+fm.getAscent());
						curSubMenu=0;
					}
						curURL=SubMenuURL[curMenu][curSubMenu];
				}
				else 
				{
					// Someone didn't select from the menu, so abort this operation
					curMenu=MENU_TYPE_RESET;
					curNode = null;
					curEdge = null;
				}
			}
			myApplet.getAppletContext().showStatus("Contoso Stack Topology Map");

			// If curMenu==-1, there's nothing to see here
			//
			if (curMenu>=0 || curMenu==MENU_TYPE_RESET)  // menu is currently popped up?
			{
				// reset or no curMenu?
				if (curMenu==MENU_TYPE_RESET) curMenu=MENU_TYPE_NONE;

				repaint();  
			}


    	}

    void topoMouseDragged(MouseEvent evt)
    {
		int x = evt.getX();
		int y = evt.getY();

		// Is a menu popped up?
		if (curMenu<0)
		{
	    	// see if a device was selected (the center node can't be moved)
	        if (currSelNode != null && currSelNode!=centerNode) 
			{

	            try
    	        {
					if (semLeftMouseInfo!=-1) semLeftMouseInfo=0;

   	        		currSelNode.x = x;
           		 	currSelNode.y = y;
					repaint();  
	            }
    	        catch (Exception ee) 
				{ 
					if (currSelNode==null)
						System.out.println("StackTopoPanel: mouseDrag():: Exception "+ evt.toString()+
											" currSelNode=null!\n");
					else
						System.out.println("StackTopoPanel: mouseDrag():: Exception, currSelNode!=null!\n");
					ee.printStackTrace();
	            }
			}
		}

        return;
	}

	public void start()
	{
		initialDrawThread = new Thread(this, "StackTopoPanel initialDrawThread");  
		initialDrawThread.start();
		return;
	}

	public void stop()
	{
		initialDrawThread.stop();
		return;
	}

	public void run() 
	{
		drawInitialNodes();
		initialDrawThread.stop();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(1000,1000);
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(200,200);
	}

	public Dimension getMaximumSize()
	{
		return new Dimension(1000,1000);
	}

}  // end of class StackTopoPanel
