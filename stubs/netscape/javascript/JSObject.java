// Stand-in for the Java plug-in's LiveConnect class netscape.javascript.JSObject: the page's
// window, its document, the form DrawGraph and its inputs. It prints what the page receives.
package netscape.javascript;

import java.applet.Applet;

public class JSObject
{
	private		String		path;

	private JSObject( String path )
	{
		this.path = path;
	}

	public static JSObject getWindow( Applet applet )
	{
		return new JSObject( null );
	}

	public Object getMember( String name )
	{
		return new JSObject( path == null ? name : path + "." + name );
	}

	public void setMember( String name, Object value )
	{
		System.out.println( path + "." + name + " = " + value );
	}

	public Object call( String name, Object args[] )
	{
		String list = "";

		for ( int i = 0 ; args != null && i < args.length ; i++ )
			list += ( i > 0 ? ", " : "" ) + args[i];
		System.out.println( name + "(" + list + ")" );
		return( null );
	}
}
