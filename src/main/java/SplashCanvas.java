/*
 * Shows a full-screen splash image built from the application's byte array and, on a separate
 * thread, waits a delay before passing control to the application through xConst() and xCont().
 * Placement and decoding parameters are single digits of the key string read with digitValue();
 * any failed check or exception ends the application with notifyDestroyed().
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas
        extends Canvas
        implements Runnable
{
    private GameApp app;
    private String key = strings[1];

    private static final String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")) };

    public SplashCanvas(GameApp app)
    {
        setFullScreenMode(true);

        this.app = app;
    }

    public void start2() {
        // The timer thread starts before the canvas is shown, so the delay counts from this call
        // rather than from the first paint.
        new Thread(this).start();

        Display.getDisplay(this.app).setCurrent(this);
    }

    protected void paint(Graphics graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        Image image = loadImage();
        // Draws only when the shifted width and height exceed a key-derived bound and the computed
        // anchor matches a key digit; otherwise the application exits.
        if ((image != null) && (shiftRight(getWidth()) > digitValue(this.key.charAt(digitValue(this.key.charAt(0)))))) { int i = shiftRight(getHeight());
            if (i > digitValue(this.key.charAt(digitValue(this.key.charAt(0)))))
            {
                int j = shiftRight(digitValue(this.key.charAt(0)) * digitValue(this.key.charAt(1)));
                if (j == digitValue(this.key.charAt(digitValue(this.key.charAt(3)))))
                {
                    graphics.drawImage(image, shiftRight(getWidth()), i, j);
                }
                else {
                    exit();
                }
            }
            else
                exit();
        }
        else exit();
    }

    private int shiftRight(int value)
    {
        return value >> digitValue(this.key.charAt(digitValue(this.key.charAt(digitValue(this.key.charAt(3))))));
    }

    private Image loadImage()
    {
        Image image = null;
        try {
            byte[] source = this.app.xBbt;
            byte[] decoded = new byte[source.length];
            for (int i = 0; i < decoded.length; i++) {
                // Each byte is the complement of the source byte minus one key digit, plus one
                // where the index modulo another digit equals a third.
                byte k = (byte)(~source[i] - digitValue(this.key.charAt(1)));
                if (i % digitValue(this.key.charAt(0)) == digitValue(this.key.charAt(2)))
                    k++;
                decoded[i] = k;
            }
            image = Image.createImage(decoded, 0, decoded.length);
        } catch (Exception e) {
            exit();
        }
        return image;
    }

    public int digitValue(char c) {
        // Expects one decimal digit; any other character makes parseInt throw.
        return Integer.parseInt(String.valueOf(c));
    }

    private void exit()
    {
        this.app.notifyDestroyed();
    }

    public void run()
    {
        try {
            // strings[0] gives the delay in milliseconds; a parse failure or interruption exits.
            Thread.sleep(Long.parseLong(strings[0]));

            this.app.xConst();

            this.app.xCont();
        }
        catch (Exception e)
        {
            exit();
        }
    }

    private static char[] decodeChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 'G';
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length; for (int j = 0; j < length; j++) {
            int mask;
            // Each character is XORed with one of five masks picked by position modulo 5.
            switch (j % 5) {
                case 0:
                    mask = 120; break;
                case 1:
                    mask = 57; break;
                case 2:
                    mask = 26; break;
                case 3:
                    mask = 79; break;
                default:
                    mask = 71;
            }
            chars[j] = (char)(chars[j] ^ mask);
        }
        return new String(chars);
    }
}
