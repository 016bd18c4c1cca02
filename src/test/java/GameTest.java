/*
 * Each test starts its own GameApp in the headless host, drives it only through key presses and
 * the game's own fields, and stops it afterwards. The helpers build on one another: enterRound and
 * clearField open a round with an empty field, freezeWithBirdAhead holds the loop at a point where
 * the bird can still meet something, and pipeAtBird and bonusAtBird place an object there before
 * thawing. freeze and thaw bracket every direct write to the spawner, so the game loop never
 * changes the same arrays at the same time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test a job of the game, each on a GameApp of its own in the headless host. */
public class GameTest extends Host
{
    @Before
    public void startApp() throws Exception
    {
        // Fills the shared static app and game, so every test sees a fresh game that was just
        // started.
        start();
    }

    @After
    public void stopApp() throws Exception
    {
        // stop lets a frozen loop run again, so the thread can finish and the join returns.
        stop();
    }

    /** Fire on menu row 0, into a round whose bird flies free. */
    static void enterRound() throws Exception
    {
        // FIRE starts a round only when the menu is on row 0, which is where the main menu opens.
        press(FIRE);
        assertEquals(GameThread.GAME_MAIN, GameThread.state);
        assertEquals(0, game.screenState);
        clearField();
    }

    /** Clears the pipes and the bonus; the ones recycled later come far beyond the bird's reach. */
    static void clearField() throws Exception
    {
        // The spawner is written while the loop is held, so no tick can respawn or move a slot
        // halfway through.
        freeze();
        for (int i = 0; i < 30; i++) {
            game.spawner.active[i] = false;
        }
        // bonusAtBird sets phase 0 to place a bonus, so -1 leaves no bonus on the field.
        game.spawner.phase = -1;
        thaw();
    }

    /**
     * Waits until the flying bird is past x 105, where a pipe or bonus put at it is not recycled
     * and is met on the next tick, and freezes the loop there.
     */
    static void freezeWithBirdAhead() throws Exception
    {
        // The bird can move or be reset between the await and the freeze, so its position is
        // checked again once the loop is held, and the wait starts over if it has dropped back
        // below 105.
        while (true) {
            await("bird past x 105", () -> game.bird.x >= 105);
            freeze();
            if (game.bird.x >= 105) {
                return;
            }
            thaw();
        }
    }

    /** Puts a pipe where the bird flies, its y moved by dy. */
    static void pipeAtBird(int dy) throws Exception
    {
        freezeWithBirdAhead();
        // Slot 0 is used here; the round test later checks that this same slot is turned off once
        // it is hit.
        game.spawner.startY[0] = game.bird.y + dy;
        game.spawner.startX[0] = game.bird.x;
        game.spawner.active[0] = true;
        thaw();
    }

    static void bonusAtBird() throws Exception
    {
        freezeWithBirdAhead();
        // Phase 0 together with a target places the bonus exactly on the bird.
        game.spawner.phase = 0;
        game.spawner.targetY = game.bird.y;
        game.spawner.targetX = game.bird.x;
        thaw();
    }

    /** A round from the menu that hits one pipe and ends on the result panel with 10 points. */
    static void roundToResult() throws Exception
    {
        enterRound();
        // After enterRound the bird is on the start line in screenState 0; FIRE launches it into
        // state 1, where a pipe can be hit.
        press(FIRE);
        pipeAtBird(0);
        await("result panel", () -> game.screenState == 2);
        assertEquals(10, game.score);
    }

    /** The loop is told to stop and the host has taken the MIDlet off. */
    static void assertGameEnded() throws Exception
    {
        assertFalse(game.running);
        // The host can take a few polls to remove the MIDlet after destroyApp, so this waits for
        // it instead of checking once.
        await("the host to take the MIDlet off", () -> MIDletBridge.getCurrentMIDlet() != app);
    }

    @Test
    public void startShowsTheLogoWithTurningReelsThenTheMainMenu() throws Exception
    {
        assertEquals(GameThread.LOGO_1, GameThread.state);
        assertNotNull("the last image the constructor loads", game.runImages[7]);

        // Frames are painted by hand while the loop is held, so stateTimer stays at the tick being
        // tested and is restored before the logo carries on.
        freeze();
        int ticks = game.stateTimer;
        Image frame = Image.createImage(240, 320);
        int[] reel = new int[1];
        int[] back = new int[1];
        for (int t = 40; t < 55; t++) {
            game.stateTimer = t;
            app.screen.paint(frame.getGraphics());
            // The pixel at 60,150 is where a reel is drawn, and 10,300 gives the background it is
            // compared with.
            frame.getRGB(reel, 0, 1, 60, 150, 1, 1);
            frame.getRGB(back, 0, 1, 10, 300, 1, 1);
            assertTrue("a reel is drawn at tick " + t, reel[0] != back[0]);
        }
        game.stateTimer = ticks;
        thaw();

        // menu only waits, so the logo has to reach the menu by itself within the fifteen-second
        // limit of await.
        menu();
        assertEquals(0, game.menuIndex);
    }

    @Test
    public void menuMovesOverSixRowsAndWraps() throws Exception
    {
        menu();
        // UP from row 0 gives 5 and DOWN from 5 gives 0, so the rows run from 0 to 5.
        press(UP);
        assertEquals(5, game.menuIndex);
        press(DOWN);
        assertEquals(0, game.menuIndex);
        press(DOWN);
        assertEquals(1, game.menuIndex);
    }

    @Test
    public void soundRowFlipsSound() throws Exception
    {
        menu();
        // Sound starts off, so the first FIRE on row 1 turns it on.
        press(DOWN, FIRE);
        assertTrue(game.soundOn);
        press(FIRE);
        assertFalse(game.soundOn);
    }

    @Test
    public void helpAndAboutReturnToTheMenuOnAnyKey() throws Exception
    {
        menu();
        // Help returns to the menu at row 0, so three UPs go 0, 5, 4, 3, which makes row 3 the
        // about screen.
        press(DOWN, DOWN, FIRE);
        assertEquals(GameThread.HELP_SCREEN, GameThread.state);
        press(LEFT);
        assertEquals(GameThread.MAIN_MENU, GameThread.state);
        press(UP, UP, UP, FIRE);
        assertEquals(GameThread.ABOUT_SCREEN, GameThread.state);
        press(FIRE);
        assertEquals(GameThread.MAIN_MENU, GameThread.state);
    }

    @Test
    public void roundMovesLaunchesScoresAndEnds() throws Exception
    {
        menu();
        enterRound();
        Bird bird = game.bird;
        int y = bird.y;
        // LEFT and RIGHT change bird.y, not bird.x, so the side movement is measured on y.
        app.screen.keyPressed(LEFT);
        await("bird moving left", () -> bird.y < y);
        app.screen.keyReleased(LEFT);
        await("bird stopped", () -> bird.state == 0);
        int left = bird.y;
        app.screen.keyPressed(RIGHT);
        await("bird moving right", () -> bird.y > left);
        app.screen.keyReleased(RIGHT);
        await("bird stopped", () -> bird.state == 0);

        // The round stays in state 1 while the bird flies, and it returns to 0 when the bird lands
        // without a hit.
        press(FIRE);
        assertEquals(1, game.screenState);
        await("bird landed", () -> game.screenState != 1);
        assertEquals("a bird that touched nothing is back on the start line", 0, game.screenState);
        assertEquals(0, game.score);

        press(FIRE);
        // The bonus is worth 200 and a pipe 10, so after both the score is 210.
        bonusAtBird();
        await("bonus taken", () -> game.score != 0);
        assertEquals(200, game.score);

        pipeAtBird(0);
        await("pipe hit", () -> game.score != 200);
        assertEquals(210, game.score);
        assertFalse("a hit pipe is deactivated", game.spawner.active[0]);
        await("result panel", () -> game.screenState == 2);
    }

    @Test
    public void roundThatBeatsTheHighScoreStoresIt() throws Exception
    {
        menu();
        roundToResult();
        // A new GameThread reads the stored high score when it is built, which shows that the
        // result was saved.
        assertEquals(10, new GameThread(app, GameThread.LOGO_1).highScore);
    }

    @Test
    public void resultSoftKeysStartAgainOrGoToTheMenuRaisingTheHighScore() throws Exception
    {
        menu();
        roundToResult();
        press(SOFT_LEFT);
        assertEquals(GameThread.GAME_MAIN, GameThread.state);
        assertEquals(0, game.screenState);
        assertEquals(0, game.score);
        assertEquals(10, game.highScore);

        // A restarted round can spawn pipes again, so the field is cleared before the bird is
        // launched.
        clearField();
        press(FIRE);
        bonusAtBird();
        await("bonus taken", () -> game.score == 200);
        pipeAtBird(0);
        await("result panel", () -> game.screenState == 2);
        press(SOFT_RIGHT);
        assertEquals(GameThread.MAIN_MENU, GameThread.state);
        // Going back to the menu raises the high score from 10 to 210.
        assertEquals(210, game.highScore);
    }

    @Test
    public void optionsWrapResumeToggleSoundPauseAndHelp() throws Exception
    {
        menu();
        enterRound();
        // SOFT_RIGHT opens the options with row 0 selected; UP from 0 gives 3, so the four rows
        // wrap around.
        press(SOFT_RIGHT);
        assertEquals(3, game.screenState);
        assertEquals(0, game.optionIndex);
        press(UP);
        assertEquals(3, game.optionIndex);
        press(DOWN);
        assertEquals(0, game.optionIndex);
        press(FIRE);
        // Resume goes back to the state the round was in, here the start line, and below to
        // flight.
        assertEquals("resumed to INIT", 0, game.screenState);

        press(FIRE, SOFT_RIGHT);
        assertEquals(3, game.screenState);
        press(DOWN, FIRE);
        assertTrue(game.soundOn);
        press(UP, FIRE);
        assertEquals("resumed to PLAY", 1, game.screenState);

        press(SOFT_RIGHT, DOWN, DOWN, FIRE);
        assertEquals(GameThread.GAME_PAUSE, GameThread.state);
        // Leaving the pause returns to the options with row 2 still selected, so the next DOWN
        // reaches help on row 3.
        press(SOFT_LEFT);
        assertEquals(GameThread.GAME_MAIN, GameThread.state);

        press(DOWN, FIRE);
        assertTrue(game.ignoreKey);
        press(DOWN);
        // optionIndex stays at 3, which shows that the DOWN was swallowed and not applied.
        assertEquals("the key after help is swallowed", 3, game.optionIndex);
        assertFalse(game.ignoreKey);
        // UP selects pause again, and SOFT_RIGHT from the pause screen returns to the main menu.
        press(UP, FIRE, SOFT_RIGHT);
        assertEquals(GameThread.MAIN_MENU, GameThread.state);
    }

    @Test
    public void hidingTheScreenDuringPlayOpensTheOptions() throws Exception
    {
        menu();
        enterRound();
        press(FIRE);
        // Showing another Displayable hides GameScreen, and hiding it while the bird flies opens
        // the options; FIRE on row 0 then resumes the flight.
        Display.getDisplay(app).setCurrent(new Form("call"));
        await("options", () -> game.screenState == 3);
        Display.getDisplay(app).setCurrent(app.screen);
        press(FIRE);
        assertEquals(1, game.screenState);
    }

    @Test
    public void moreGamesAsksTheHostForTheAddressAndEnds() throws Exception
    {
        menu();
        // From row 0, two UPs reach row 4, which asks the host to open DOWNLOADS and then ends the
        // app.
        press(UP, UP, FIRE);
        await("address asked", () -> asked(DOWNLOADS));
        assertGameEnded();
    }

    @Test
    public void sponsorLeadsBackOrToTheDownloadPromptWhoseYesAsksAndEnds() throws Exception
    {
        menu();
        // A single UP from row 0 reaches row 5, the sponsor screen; after SOFT_RIGHT the menu is
        // back on row 0, so the same keys reach it again.
        press(UP, FIRE);
        assertEquals(GameThread.SPONSOR_SCREEN, GameThread.state);
        press(SOFT_RIGHT);
        assertEquals(GameThread.MAIN_MENU, GameThread.state);
        press(UP, FIRE, SOFT_LEFT);
        assertEquals(GameThread.COPYRIGHT, GameThread.state);
        press(SOFT_RIGHT);
        await("address asked", () -> asked(DOWNLOADS));
        assertGameEnded();
    }

    @Test
    public void downloadPromptNoEndsTheApp() throws Exception
    {
        menu();
        press(UP, FIRE, SOFT_LEFT);
        assertEquals(GameThread.COPYRIGHT, GameThread.state);
        // SOFT_LEFT on the download prompt is the no answer; the test checks only that the app
        // ends.
        press(SOFT_LEFT);
        assertGameEnded();
    }

    @Test
    public void pipeTouchedEdgeToEdgeCounts() throws Exception
    {
        menu();
        enterRound();
        press(FIRE);
        // A y offset of 30 puts the pipe edge to edge with the bird. The wait ends on a landing
        // too, so a miss fails the score check instead of timing out.
        pipeAtBird(30);
        await("pipe hit or bird landed", () -> game.score != 0 || game.screenState == 0);
        assertEquals(10, game.score);
    }
}
