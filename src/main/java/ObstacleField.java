/**
 * Keeps 30 obstacles spaced 15 apart that move left 3 per update while each height bobs on its own
 * timer. An obstacle more than 320 behind GameThread.scrollX is moved 15 past the last one, gets a
 * new random height and speed, and restarts its timer; firstIndex and lastIndex then rotate. reset
 * must run before update, since the constructor leaves all arrays at zero.
 */
public final class ObstacleField
{
  public static final int COUNT = 30;

  public GameThread game;
  public long[] positions;
  public int[] heights;
  public int[] speeds;
  private int firstIndex;
  private int lastIndex;
  private int[] timers;

  public ObstacleField(GameThread game)
  {
    this.game = game;
    positions = new long[COUNT];
	heights = new int[COUNT];
	speeds = new int[COUNT];
	timers = new int[COUNT];
	firstIndex = 0;
	lastIndex = COUNT-1;
  }

  public final void reset()
  {
    firstIndex = 0;
	lastIndex = COUNT-1;

	for(int i = 0; i < COUNT; ++i) {
      // Lays slots out left to right, 320 to 755, with random heights 0 to 239, speeds 0 to 3 and
      // timers 0 to 39.
      positions[i] = 320+i*15;

	  int val = 0;
	  if ((val = game.random.nextInt()%240) <= 0) val = -val;

	  heights[i] = val;

	  if ((val = game.random.nextInt()%4) <= 0) val = -val;

	  speeds[i] = val;

	  if ((val = game.random.nextInt()%40) <= 0) val = -val;

	  timers[i] = val;
	}
  }

  public final void update()
  {
    for(int i = 0; i < COUNT; ++i) {
      // Speed 0 to 3 gives a period of 27 to 36 ticks; for speed 1, r is 30, so height rises while
      // the timer's remainder is 0 to 14 and falls for 15 to 29.
      int r = (speeds[i]+9)*3;

	  if ((timers[i]%r) < (r/2)) {
	    ++heights[i];
	  } else {
	    --heights[i];
	  }

	  positions[i] -= 3;

	  // recycle obstacles that scrolled off screen behind the last one
	  if (GameThread.scrollX-positions[i] > 320) {
        // Placed 15 after positions[lastIndex], keeping the 15-unit spacing that reset lays out;
        // a lastIndex after i has not moved its 3 yet this tick.
        positions[i] = positions[lastIndex]+15-(lastIndex > i ? 3 : 0);

	    int val = 0;
	    if ((val = game.random.nextInt()%240) <= 0) val = -val;

        heights[i] = val;

	    if ((val = game.random.nextInt()%4) <= 0) val = -val;

		speeds[i] = val;

        timers[i] = 0;

	    if (++firstIndex >= COUNT) firstIndex = 0;
	    // Slots leave in index order from reset's layout, so wrapping lastIndex keeps it on the
	    // slot just recycled.
	    if (++lastIndex >= COUNT) lastIndex = 0;
	  }

	  ++timers[i];
	}
  }
}
