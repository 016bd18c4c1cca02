/*
 * Keeps 30 obstacle slots in parallel x and y arrays that scroll left 2 pixels per update and are
 * recycled to the far end of the row once they fall far enough behind GameThread.scrollX. reset()
 * must run first to fill the slots and set the ring indices; update() then moves, recycles and may
 * spawn one bouncing target at a recycled slot's position. Random values come from the owning
 * GameThread.
 */
import javax.microedition.lcdui.Image;

public final class PipeManager
{
    public GameThread game;
    public int[] startY;
    public long[] startX;
    public boolean[] active;
    private int firstIndex;
    private int lastIndex;
    /**
     * Minimum vertical step added to each random offset between neighbouring slots.
     */
    private int margin;
    public int time = 0;
    public int targetY;
    public long targetX;
    public boolean targetReturning;
    public int phase;
    private boolean firstBonus;

    public PipeManager(GameThread game)
    {
        this.game = game;
        this.startX = new long[30];
        this.startY = new int[30];
        this.active = new boolean[30];
        this.firstIndex = (-1);
        this.lastIndex = (-1);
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
        // nextInt() % 160 lies in -159..159; taking the absolute value and adding 40 puts the
        // first y in 40..199.
        int random = this.game.random.nextInt() % (240 - 80);
        if (random < 0) {
            random = -random;
        }
        this.startY[0] = (random + 40);
        this.startX[0] = 160;
        this.active[0] = true;
        for (
        int i = 1; i < 30; i++) {
            do {
                random = this.game.random.nextInt() % (280 - 210);
                // The remainder % 70 is -69..69; pushing it away from zero by the 40 margin gives
                // -109..-40 or 41..109, and the loop redraws until the new y stays within 0..224.
                if (random <= 0)
                    random -= this.margin;
                else if (random > 0)
                    random += this.margin;
            }
            while ((this.startY[(i - 1)] + random < 0) ||
                    (this.startY[(i - 1)] + random > 224));

            this.startY[i] = (this.startY[(i - 1)] + random);
            this.startX[i] = (160 + i * 65);
            this.active[i] = true;
        }

        this.firstIndex = 0;
        this.lastIndex = 29;
        this.phase = -1;
        this.firstBonus = true;
    }

    public final void update() {
        this.time += 1;
        if (this.time > 10000) {
            this.time = 0;
        }
        int random;
        for (int i = 0; i < 30; i++) {
            this.startX[i] -= 2L;
            // Recycles a slot more than 220 behind scrollX while scrollX is at most 320, or more
            // than 320 behind once scrollX passes 420; for scrollX 321..420 none is recycled.
            if (((GameThread.scrollX - this.startX[i] > 220L) &&
                    (GameThread.scrollX <= 320L)) ||
                    ((GameThread.scrollX - this.startX[i] > 320L) &&
                            (GameThread.scrollX > 420L)))
            {
                do {
                    random = this.game.random.nextInt() % (280 - 210);
                    if (random <= 0)
                        random -= this.margin;
                    else if (random > 0)
                        random += this.margin;
                }
                while ((this.startY[this.lastIndex] + random < 0) ||
                        (this.startY[this.lastIndex] + random > 224));

                this.startY[i] = (this.startY[this.lastIndex] + random);

                // Placed 65 past lastIndex; if lastIndex comes later in this loop it has not yet
                // shifted by 2, so 2 is subtracted to keep the gap at 65.
                this.startX[i] = (this.startX[this.lastIndex] + 65L - (this.lastIndex > i ? 2L : 0L));
                // One target at a time: the first recycle after reset always spawns it, later ones
                // only when the remainder modulo 30 is 1 or -1.
                if (this.phase == -1) {
                    if (this.firstBonus) {
                        random = 1;
                        this.firstBonus = false;
                    } else {
                        random = this.game.random.nextInt() % 30;
                        if (random <= 0) {
                            random = -random;
                        }
                    }
                    if (random == 1) {
                        this.phase = 0;
                        this.targetReturning = false;
                        this.targetY = 0;
                        this.targetX = this.startX[i];
                    }
                }
                this.active[i] = true;
                this.lastIndex += 1;
                if (this.lastIndex >= 30) {
                    this.lastIndex = 0;
                }
                this.firstIndex += 1;
                if (this.firstIndex >= 30)
                    this.firstIndex = 0;
            }
        }
        // A target scrolls left only while more than 20 ahead of scrollX, bounces between 0 and
        // 220 in steps of 5 restarting phase at each turn, and is dropped once more than 340
        // behind scrollX.
        if (this.phase > -1) {
            if (GameThread.scrollX + 20L < this.targetX) {
                this.targetX -= 2L;
            }
            this.phase += 1;
            if (this.targetReturning) {
                this.targetY -= 5;
                if (this.targetY < 0) {
                    this.targetReturning = false;
                    this.targetY = 0;
                    this.phase = 0;
                }
            } else {
                this.targetY += 5;
                if (this.targetY > 220) {
                    this.targetReturning = true;
                    this.targetY = 220;
                    this.phase = 0;
                }
            }

            if (this.targetX < GameThread.scrollX - 320L - 20L)
                this.phase = (-1);
        }
    }
}
