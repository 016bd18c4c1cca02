import javax.microedition.lcdui.Image;

public final class PipeManager
{
    public GameThread game;
    public int[] startY;
    public long[] bigStartX;
    public boolean[] bigImage;
    private int bigPointer;
    private int bigEndPointer;
    private int margin;
    public int time = 0;
    public int statusBigLineCount;
    public long targetX;
    public boolean statusdd;
    public int phase;
    private boolean bigStart;

    public PipeManager(GameThread game)
    {
        this.game = game;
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
        this.game.hitCounter = (-1);
        this.game.bonusCounter = (-1);
        this.time = 0;
        int random = this.game.random.nextInt() % (240 - 80);
        if (random < 0) {
            random = -random;
        }
        this.startY[0] = (random + 40);
        this.bigStartX[0] = 160;
        this.bigImage[0] = true;
        for (
        int i = 1; i < 30; i++) {
            do {
                random = this.game.random.nextInt() % (280 - 210);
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
        this.phase = -1;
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
            if (((GameThread.scrollX - this.bigStartX[i] > 220L) &&
                    (GameThread.scrollX <= 320L)) ||
                    ((GameThread.scrollX - this.bigStartX[i] > 320L) &&
                            (GameThread.scrollX > 420L)))
            {
                do {
                    random = this.game.random.nextInt() % (280 - 210);
                    if (random <= 0)
                        random -= this.margin;
                    else if (random > 0)
                        random += this.margin;
                }
                while ((this.startY[this.bigEndPointer] + random < 0) ||
                        (this.startY[this.bigEndPointer] + random > 224));

                this.startY[i] = (this.startY[this.bigEndPointer] + random);

                this.bigStartX[i] = (this.bigStartX[this.bigEndPointer] + 65L - (this.bigEndPointer > i ? 2L : 0L));
                if (this.phase == -1) {
                    if (this.bigStart) {
                        random = 1;
                        this.bigStart = false;
                    } else {
                        random = this.game.random.nextInt() % 30;
                        if (random <= 0) {
                            random = -random;
                        }
                    }
                    if (random == 1) {
                        this.phase = 0;
                        this.statusdd = false;
                        this.statusBigLineCount = 0;
                        this.targetX = this.bigStartX[i];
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
        if (this.phase > -1) {
            if (GameThread.scrollX + 20L < this.targetX) {
                this.targetX -= 2L;
            }
            this.phase += 1;
            if (this.statusdd) {
                this.statusBigLineCount -= 5;
                if (this.statusBigLineCount < 0) {
                    this.statusdd = false;
                    this.statusBigLineCount = 0;
                    this.phase = 0;
                }
            } else {
                this.statusBigLineCount += 5;
                if (this.statusBigLineCount > 220) {
                    this.statusdd = true;
                    this.statusBigLineCount = 220;
                    this.phase = 0;
                }
            }

            if (this.targetX < GameThread.scrollX - 320L - 20L)
                this.phase = (-1);
        }
    }
}
