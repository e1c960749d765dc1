/**
 * Plain data holder for one edge: endpoints, length, labels, two flags.
 */
class Edge
{
	int		from;
	int		to;
	int		len;
	String	fromLbl;
	String	toLbl;
	String	fromPortLbl;
	String	toPortLbl;
	boolean	bFastEthChannel;
	boolean	bDontLabelMe;
}
