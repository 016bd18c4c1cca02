import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. xConst builds the game and xCont shows it and starts the loop;
 * SplashCanvas calls the same two once its wait is over.
 */
public class GameApp extends MIDlet
{
    /**
     * The splash image that SplashCanvas reads; it isn't part of this source, so it stays empty.
     */
    public byte[] xBbt;

    GameThread game;
    GameScreen screen;

    protected void startApp()
    {
        // The host calls startApp again when it resumes a paused MIDlet; the game is built once.
        if (this.game == null) {
            xConst();
            xCont();
        }
    }

    public void xConst()
    {
        this.game = new GameThread(this, GameThread.LOGO_1);
        this.screen = new GameScreen(this.game);
    }

    public void xCont()
    {
        Display.getDisplay(this).setCurrent(this.screen);
        this.game.start();
    }

    // GameScreen.hideNotify already pauses a running round.
    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        if (this.game != null) {
            this.game.running = false;
        }
        notifyDestroyed();
    }
}
