/**
 * Static ten-slot ring buffer of code/argument pairs; push writes at writeIndex and wraps,
 * overwriting the oldest when full, while pop clears and advances readIndex.
 */
public final class EventQueue
{
  public static int[] codes = new int[10];
  public static int[] args = new int[10];

  public static int readIndex = 0;
  public static int writeIndex = 0;

  public static void push(int code, int arg)
  {
    codes [writeIndex] = code;
    args  [writeIndex] = arg;

	if (++writeIndex > codes.length-1) {
	  writeIndex = 0;
	}

    // queue full: drop the oldest entry
    if (writeIndex == readIndex) {
	  if (++readIndex > codes.length-1) {
	    readIndex = 0;
	  }
	}
  }

  public static void pop(boolean erase)
  {
    // Only a slot with a nonzero code is consumed; erase is not read.
    if (codes[readIndex] != 0) {
      codes[readIndex] = 0;

	  if (++readIndex > codes.length-1) {
	    readIndex = 0;
	  }
	}
  }
}
