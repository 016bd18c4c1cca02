import javax.microedition.lcdui.Image;

public final class PipeManager
{
    public GameThread gc;
    public int[] startY;
    public long[] bigStartX;
    public boolean[] bigImage;
    private int bigPointer;
    private int bigEndPointer;
    private int margin;
    public int time = 0;
    public int statusBigLineCount;
    public long toX;
    public boolean statusdd;
    public int statusBigLine;
    private boolean bigStart;

    public PipeManager(GameThread gc)
    {
        this.gc = gc;
        this.bigStartX = new long[30];
        this.startY = new int[30];
        this.bigImage = new boolean[30];
        this.bigPointer = (-1);
        this.bigEndPointer = (-1);
        try {
            Image.createImage("/ling.png");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.margin = 40;
    }

    public final void reset()
    {
        this.gc.hitTimer = (-1);
        this.gc.bonusTimer = (-1);
        this.time = 0;
        int random = this.gc.random.nextInt() % (240 - 80);
        if (random < 0) {
            random = -random;
        }
        this.startY[0] = (random + 40);
        this.bigStartX[0] = 160;
        this.bigImage[0] = true;
        for (
        int i = 1; i < 30; i++) {
            do {
                random = this.gc.random.nextInt() % (280 - 210);
                if (random <= 0)
                    random -= this.margin;
                else if (random > 0)
                    random += this.margin;
            }
            while ((this.startY[(i - 1)] + random < 0) ||
                    (this.startY[(i - 1)] + random > 224));

            this.startY[i] = (this.startY[(i - 1)] + random);
            this.bigStartX[i] = (160 + i * 65);
            this.bigImage[i] = true;
        }

        this.bigPointer = 0;
        this.bigEndPointer = 29;
        this.statusBigLine = -1;
        this.bigStart = true;
    }

    public final void update() {
        this.time += 1;
        if (this.time > 10000) {
            this.time = 0;
        }
        int random;
        for (int i = 0; i < 30; i++) {
            this.bigStartX[i] -= 2L;
            if (((GameThread.bigX - this.bigStartX[i] > 220L) &&
                    (GameThread.bigX <= 320L)) ||
                    ((GameThread.bigX - this.bigStartX[i] > 320L) &&
                            (GameThread.bigX > 420L)))
            {
                do {
                    random = this.gc.random.nextInt() % (280 - 210);
                    if (random <= 0)
                        random -= this.margin;
                    else if (random > 0)
                        random += this.margin;
                }
                while ((this.startY[this.bigEndPointer] + random < 0) ||
                        (this.startY[this.bigEndPointer] + random > 224));

                this.startY[i] = (this.startY[this.bigEndPointer] + random);

                this.bigStartX[i] = (this.bigStartX[this.bigEndPointer] + 65L);
                if (this.statusBigLine == -1) {
                    if (this.bigStart) {
                        random = 1;
                        this.bigStart = false;
                    } else {
                        random = this.gc.random.nextInt() % 30;
                        if (random <= 0) {
                            random = -random;
                        }
                    }
                    if (random == 1) {
                        this.statusBigLine = 0;
                        this.statusdd = false;
                        this.statusBigLineCount = 0;
                        this.toX = this.bigStartX[i];
                    }
                }
                this.bigImage[i] = true;
                this.bigEndPointer += 1;
                if (this.bigEndPointer >= 30) {
                    this.bigEndPointer = 0;
                }
                this.bigPointer += 1;
                if (this.bigPointer >= 30)
                    this.bigPointer = 0;
            }
        }
        if (this.statusBigLine > -1) {
            if (GameThread.bigX + 20L < this.toX) {
                this.toX -= 2L;
            }
            this.statusBigLine += 1;
            if (this.statusdd) {
                this.statusBigLineCount -= 5;
                if (this.statusBigLineCount < 0) {
                    this.statusdd = false;
                    this.statusBigLineCount = 0;
                    this.statusBigLine = 0;
                }
            } else {
                this.statusBigLineCount += 5;
                if (this.statusBigLineCount > 220) {
                    this.statusdd = true;
                    this.statusBigLineCount = 220;
                    this.statusBigLine = 0;
                }
            }

            if (this.toX < GameThread.bigX - 320L - 20L)
                this.statusBigLine = (-1);
        }
    }
}
