/*
 * One app is started for the whole class and its loop is frozen, so these tests drive the static
 * EventQueue and fresh ObstacleField and PipeManager objects by hand. When the class ends, stop
 * lets the loop run again so that the app can shut down.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, with the game's loop held still so that it touches none of it. */
public class RulesTest extends Host
{
    @BeforeClass
    public static void startFrozen() throws Exception
    {
        start();
        freeze();
    }

    @AfterClass
    public static void stopApp() throws Exception
    {
        stop();
    }

    @Test
    public void eventQueueDropsTheOldestWhenFull()
    {
        // Setting the read index equal to the write index empties the queue. After 12 pushes only
        // 9 entries are left, and the oldest three, 0 to 2, are gone. n < 10 stops the loop, and
        // read has only nine cells, so a tenth entry would throw.
        EventQueue.readIndex = EventQueue.writeIndex;
        for (int i = 0; i < 12; i++) {
            EventQueue.push(1, i);
        }
        int[] read = new int[9];
        int n = 0;
        while (EventQueue.readIndex != EventQueue.writeIndex && n < 10) {
            read[n++] = EventQueue.args[EventQueue.readIndex];
            EventQueue.pop(true);
        }
        assertArrayEquals(new int[] { 3, 4, 5, 6, 7, 8, 9, 10, 11 }, read);
        assertEquals(9, n);
    }

    @Test
    public void slotsThatScrolledOffGoBehindTheLastOne()
    {
        // At a scroll of 320, an obstacle at -10 and a pipe at 50 both count as scrolled off.
        GameThread.scrollX = 320;

        ObstacleField obstacles = new ObstacleField(game);
        obstacles.reset();
        obstacles.positions[0] = -10;
        obstacles.positions[1] = -10;
        obstacles.update();
        // Slots are recycled in order, so slot 1 goes 15 behind slot 0, which has just been moved;
        // pipes do the same with a step of 65 over their 30 slots.
        assertEquals(obstacles.positions[ObstacleField.COUNT - 1] + 15, obstacles.positions[0]);
        assertEquals(obstacles.positions[0] + 15, obstacles.positions[1]);

        PipeManager pipes = new PipeManager(game);
        pipes.reset();
        pipes.startX[0] = 50;
        pipes.startX[1] = 50;
        pipes.update();
        assertEquals(pipes.startX[29] + 65, pipes.startX[0]);
        assertEquals(pipes.startX[0] + 65, pipes.startX[1]);
    }
}
