/*
 * Loads one image from a URL relative to a base, waiting for it to arrive, and paints it framed by
 * raised bevels border pixels wide; each mouse release posts an ACTION_EVENT targeting the canvas,
 * as a button would.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

class ImageButton extends Canvas
{
	private		Image		image;
	private		int			border		= 2;

	public ImageButton( URL base, String name )
	{
		try
		{
			image = getToolkit( ).getImage( new URL( base, name ) );
			MediaTracker tracker = new MediaTracker( this );
			tracker.addImage( image, 0 );
			// Blocks until the image finishes loading or fails, so its width and height are known
			// when sizing.
			tracker.waitForID( 0 );
		}
		catch ( Exception e )
		{
			System.out.println( "ImageButton: Can't load " + name + " - " + e );
		}
	}

	public int getBorder( )
	{
		return( border );
	}

	public void setBorder( int border )
	{
		this.border = border;
	}

	public Dimension getPreferredSize( )
	{
		// A 32x16 image with border 2 asks for 36x20.
		return new Dimension( image.getWidth( this ) + 2 * border, image.getHeight( this ) + 2 * border );
	}

	public void paint( Graphics g )
	{
		Dimension d = getSize( );

		g.setColor( getBackground( ) );
		// Each pass insets one more pixel, so border 2 draws two nested bevels.
		for ( int i = 0 ; i < border ; i++ )
			g.draw3DRect( i, i, d.width - 2 * i - 1, d.height - 2 * i - 1, true );
		g.drawImage( image, border, border, this );
	}

	public boolean mouseUp( Event evt, int x, int y )
	{
		postEvent( new Event( this, Event.ACTION_EVENT, null ) );
		return( true );
	}
}
