/*
 * MIDlet entry point that creates one canvas, makes it current on the display, and passes pause
 * and start lifecycle calls to its hideNotify and showNotify.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class M extends MIDlet
{
    private static Display display;

    private C canvas;

	/**
	 * Assigned in the constructor, so it holds the running MIDlet for static access.
	 */
	public static M app;

    public M()
    {
		app=this;
        display = Display.getDisplay(this);

        canvas = new C(this);

        display.setCurrent(canvas);
    }
    
    protected void pauseApp()
    {
        canvas.hideNotify();
    }

    protected void startApp() throws MIDletStateChangeException
    {
        canvas.showNotify();
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        // Only clears the run flag on the canvas.
        canvas.allowRun = false;
    }
}
