import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts GameApp in MicroEmulator's headless host, feeds keys through GameScreen as the phone does
 * and waits for the 50 ms loop by polling.
 */
abstract class Host
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_RIGHT = -6, SOFT_LEFT = -7;
    static final String DOWNLOADS = "http://downloads.example/dn.php?";

    /** What the host was asked to show, platformRequest's address among it. */
    static final List<String> messages = new ArrayList<String>();

    static GameApp app;
    static GameThread game;

    static
    {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                synchronized (messages) {
                    messages.add(text);
                }
            }
        });
    }

    interface Condition
    {
        boolean holds() throws Exception;
    }

    static void await(String what, Condition condition) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    static void start() throws Exception
    {
        synchronized (messages) {
            messages.clear();
        }
        Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "GameApp" });
        await("GameApp started", () -> MIDletBridge.getCurrentMIDlet() instanceof GameApp
                && ((GameApp) MIDletBridge.getCurrentMIDlet()).game != null);
        app = (GameApp) MIDletBridge.getCurrentMIDlet();
        game = app.game;
    }

    static void stop() throws Exception
    {
        GameThread.updating = true;
        if (game.running) {
            app.destroyApp(true);
        }
        game.join(1000);
    }

    static void menu() throws Exception
    {
        await("main menu", () -> GameThread.state == GameThread.MAIN_MENU);
    }

    /** Presses and releases each key, each time waiting until the loop has taken the event or the app has ended. */
    static void press(int... keys) throws Exception
    {
        for (int key : keys) {
            app.screen.keyPressed(key);
            awaitHandled();
            app.screen.keyReleased(key);
            awaitHandled();
        }
    }

    static void awaitHandled() throws Exception
    {
        await("key handled", () -> EventQueue.readIndex == EventQueue.writeIndex || !game.running);
    }

    /** Stops the loop's work between two ticks, so that a test can place things without racing it. */
    static void freeze() throws Exception
    {
        GameThread.updating = false;
        await("loop idle", () -> game.getState() == Thread.State.TIMED_WAITING);
    }

    static void thaw()
    {
        GameThread.updating = true;
    }

    static boolean asked(String url)
    {
        synchronized (messages) {
            for (String message : messages) {
                if (message.contains(url)) {
                    return true;
                }
            }
        }
        return false;
    }
}
