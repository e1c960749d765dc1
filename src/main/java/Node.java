import java.awt.Image;
import java.net.URL;
import java.util.Vector;

/**
 * Mutable data holder for one device: position, labels, page URLs, image, layout flags and
 * neighbor list.
 */
class Node
{
	double	x;
	double	y;
	String	ipLbl;
	String	deviceLbl;
	URL		devUrl;
	URL		consoleUrl;
	Image	img;
	boolean	bFixed;
	boolean	bStack;
	boolean	bPlaced;
	boolean	bNeighborsPlaced;
	int		nodeNum;
	int		primaryEdgeLen;
	double	posWRTPrimaryNeighbor;
	Vector	neighbors = new Vector();
}
