/*
 * Draws every screen of the game from state kept on a GameThread object and in static GameThread
 * fields, and queues key events on EventQueue instead of acting on them. paint switches on
 * GameThread.state and picks a timed logo animation, a six-row main menu, the play field with its
 * pause menu and end-of-round panel, or a single full-screen image or text prompt. The constructor
 * publishes itself in a static field so the static refresh can repaint without a reference, and
 * refresh does nothing until one screen exists. hideNotify writes pause fields on the shared
 * GameThread that paint later reads. All coordinates assume a 240x320 display.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Canvas {
    /**
     * Every image, counter and flag that paint reads comes through this object. It is set once in
     * the constructor and never reassigned here.
     */
    private GameThread game;
    /**
     * Holds the most recently constructed screen. A second construction replaces it, so refresh
     * only ever repaints the last one built.
     */
    private static GameScreen instance = null;

    public GameScreen(GameThread game) {
        // The hard-coded 240x320 fills and image positions below expect the whole display, so no
        // area is left for a title or commands.
        this.setFullScreenMode(true);
        this.game = game;
        // Publishing the instance is what lets the static refresh reach this canvas. Until this
        // line runs, refresh skips the repaint.
        instance = this;
    }

    /**
     * MIDP calls this when the canvas leaves the display. The fields change only when both
     * conditions hold. returnState then keeps the earlier screenState of 1, and optionIndex 0
     * makes paint highlight the top pause row at y 119.
     */
    public final void hideNotify() {
        // Pause a running game when the screen is hidden
        if (GameThread.state == 3 && this.game.screenState == 1) {
            this.game.screenState = 3;
            this.game.returnState = 1;
            this.game.optionIndex = 0;
        }
    }

    /**
     * The press is not handled on the UI event thread. It is queued as kind 1 with the raw key
     * code for whatever reads EventQueue.
     */
    protected final void keyPressed(int keyCode) {
        EventQueue.push(1, keyCode);
    }

    /**
     * Kind 2 tells a release apart from a press of the same key code in the queue.
     */
    protected final void keyReleased(int keyCode) {
        EventQueue.push(2, keyCode);
    }

    /**
     * Auto-repeat events are dropped, so a held key produces only its press and its release in the
     * queue.
     */
    protected final void keyRepeated(int keyCode) {
    }

    /**
     * paint keeps no state of its own and only reads counters advanced elsewhere. Anchor 20 is
     * Graphics.TOP | LEFT, so every position is a top-left corner. States with no case here draw
     * nothing.
     */
    protected final void paint(Graphics g) {
        switch (GameThread.state) {
            case GameThread.LOGO_1:
                // stateTimer selects the logo stage in bands: under 20, 20 to 39, 40 to 54, 55 to
                // 59, 60 to 64 and 65 to 69. From 70 on this case draws nothing.
                if (game.stateTimer < 20) {
                    g.setColor(0);
                    // Only the first band clears to black. The later bands instead cover the
                    // previous frame by drawing lastImage at the origin first.
                    g.fillRect(0, 0, 240, 320);
                    g.drawImage(game.addImage, 32, 50, 20);
                } else if (game.stateTimer < 40) {
                    g.drawImage(game.lastImage, 0, 0, 20);
                    g.drawImage(game.bgImage, 32, 50, 20);
                    // The three slots sit 52 pixels apart at x 42, 94 and 146. The later bands
                    // reuse these x positions.
                    g.drawImage(game.yi1Image, 42, 124, 20);
                    g.drawImage(game.yi2Image, 94, 124, 20);
                    g.drawImage(game.yi3Image, 146, 124, 20);
                } else if (game.stateTimer < 55) {
                    g.drawImage(game.lastImage, 0, 0, 20);
                    g.drawImage(game.bgImage, 32, 50, 20);
                    // (stateTimer + 1) % 3, which is (stateTimer - 50) % 3 without going negative
                    // below 50, rotates the three aaa images across x 42, 94 and 146 every tick.
                    if ((game.stateTimer + 1) % 3 == 0) {
                        // Example: stateTimer 41 gives (41 + 1) % 3 = 0, so aaa0, aaa1 and aaa2
                        // appear left to right. At 42 the remainder is 1 and each image shifts one
                        // slot left.
                        g.drawImage(game.aaa0Image, 42, 124, 20);
                        g.drawImage(game.aaa1Image, 94, 124, 20);
                        g.drawImage(game.aaa2Image, 146, 124, 20);
                    } else if ((game.stateTimer + 1) % 3 == 1) {
                        g.drawImage(game.aaa1Image, 42, 124, 20);
                        g.drawImage(game.aaa2Image, 94, 124, 20);
                        g.drawImage(game.aaa0Image, 146, 124, 20);
                    } else if ((game.stateTimer + 1) % 3 == 2) {
                        g.drawImage(game.aaa2Image, 42, 124, 20);
                        g.drawImage(game.aaa0Image, 94, 124, 20);
                        g.drawImage(game.aaa1Image, 146, 124, 20);
                    }
                } else if (game.stateTimer < 60) {
                    // From 55 the middle slot holds yi1Image, 6 pixels lower at y 130, while the
                    // outer two keep cycling. Example: stateTimer 56 gives (56 - 50) % 3 = 0, so
                    // aaa0 is on the left and aaa2 on the right.
                    g.drawImage(game.lastImage, 0, 0, 20);
                    g.drawImage(game.bgImage, 32, 50, 20);
                    if ((game.stateTimer - 50) % 3 == 0) {
                        g.drawImage(game.aaa0Image, 42, 124, 20);
                        g.drawImage(game.aaa2Image, 146, 124, 20);
                    } else if ((game.stateTimer - 50) % 3 == 1) {
                        g.drawImage(game.aaa1Image, 42, 124, 20);
                        g.drawImage(game.aaa0Image, 146, 124, 20);
                    } else if ((game.stateTimer - 50) % 3 == 2) {
                        g.drawImage(game.aaa2Image, 42, 124, 20);
                        g.drawImage(game.aaa1Image, 146, 124, 20);
                    }
                    g.drawImage(game.yi1Image, 94, 130, 20);
                } else if (game.stateTimer < 65) {
                    // From 60 the left slot also settles, on syImage, and only the right slot
                    // still cycles. Example: 61 gives 11 % 3 = 2, so aaa1 is drawn at x 146.
                    g.drawImage(game.lastImage, 0, 0, 20);
                    g.drawImage(game.bgImage, 32, 50, 20);
                    if ((game.stateTimer - 50) % 3 == 0) {
                        g.drawImage(game.aaa2Image, 146, 124, 20);
                    } else if ((game.stateTimer - 50) % 3 == 1) {
                        g.drawImage(game.aaa0Image, 146, 124, 20);
                    } else if ((game.stateTimer - 50) % 3 == 2) {
                        g.drawImage(game.aaa1Image, 146, 124, 20);
                    }
                    g.drawImage(game.yi1Image, 94, 130, 20);
                    g.drawImage(game.syImage, 42, 130, 20);
                } else if (game.stateTimer < 70) {
                    // From 65 to 69 all three slots are fixed at y 130: syImage, yi1Image and
                    // whatImage from left to right.
                    g.drawImage(game.lastImage, 0, 0, 20);
                    g.drawImage(game.bgImage, 32, 50, 20);
                    g.drawImage(game.yi1Image, 94, 130, 20);
                    g.drawImage(game.syImage, 42, 130, 20);
                    g.drawImage(game.whatImage, 146, 130, 20);
                }
                break;
            case GameThread.MAIN_MENU:
                // A menuIndex outside 0 to 5 matches no row, so every row is drawn unhighlighted.
                g.drawImage(game.mainMenuImage, 0, 0, 20);
                // There are six rows at y = 106 + i * 30, from 106 to 256. The highlighted row is
                // drawn 5 pixels further left, at x 89, than the others at x 94. Rows 0, 2, 3 and
                // 4 use menuItemImages[i], or [i + 5] when highlighted, so row 3 highlighted
                // draws [8] at y 196.
                for (int i = 0; i < 6; i++) {
                    // Row 1 reflects soundOn. When sound is on it uses images 10 and 11, and when
                    // off it uses 1 and 6, with the larger index meaning highlighted in each pair.
                    if (i == 1) {
                        if (game.soundOn) {
                            if (i == game.menuIndex) {
                                g.drawImage(game.menuItemImages[11], 89, 106 + (i * 30), 20);
                            } else {
                                g.drawImage(game.menuItemImages[10], 94, 106 + (i * 30), 20);
                            }
                        } else if (i == game.menuIndex) {
                            g.drawImage(game.menuItemImages[6], 89, 106 + (i * 30), 20);
                        } else {
                            g.drawImage(game.menuItemImages[1], 94, 106 + (i * 30), 20);
                        }
                    } else if (i == 5) {
                        // Row 5 uses its own pair of images. When not highlighted it sits at x 95,
                        // one pixel right of the other rows.
                        if (i == game.menuIndex) {
                            g.drawImage(game.moreImage, 89, 106 + (i * 30), 20);
                        } else {
                            g.drawImage(game.more1Image, 95, 106 + (i * 30), 20);
                        }
                    } else if (i == game.menuIndex) {
                        g.drawImage(game.menuItemImages[i + 5], 89, 106 + (i * 30), 20);
                    } else {
                        g.drawImage(game.menuItemImages[i], 94, 106 + (i * 30), 20);
                    }
                }
                break;
            case GameThread.GAME_MAIN:
                // While ignoreKey is set, only runbackImage is drawn over the whole screen, the
                // same image as the help screen. This hides both the pause menu and the field.
                if (game.ignoreKey) {
                    g.drawImage(game.runbackImage, 0, 0, 20);
                } else if (game.screenState == 3) {
                    // The pause menu has four rows, 30 pixels apart at y 119, 149, 179 and 209.
                    // optionIndex 0 to 3 highlights them from top to bottom, even though the rows
                    // are tested in a different order.
                    g.drawImage(game.menuImage, 0, 0, 20);
                    if (game.optionIndex == 0) {
                        g.drawImage(game.runImages[1], 98, 119, 20);
                    } else {
                        g.drawImage(game.runImages[0], 98, 119, 20);
                    }
                    if (game.optionIndex == 2) {
                        g.drawImage(game.runImages[2], 98, 179, 20);
                    } else {
                        g.drawImage(game.runImages[3], 98, 179, 20);
                    }
                    // The sound row picks runImages[6] or [7] when sound is on and [4] or [5] when
                    // off. The odd index of each pair is the highlighted one.
                    if (game.optionIndex == 1) {
                        if (game.soundOn) {
                            g.drawImage(game.runImages[7], 98, 149, 20);
                        } else {
                            g.drawImage(game.runImages[5], 98, 149, 20);
                        }
                    } else if (game.soundOn) {
                        g.drawImage(game.runImages[6], 98, 149, 20);
                    } else {
                        g.drawImage(game.runImages[4], 98, 149, 20);
                    }
                    if (game.optionIndex != 3) {
                        g.drawImage(game.sprite2, 98, 209, 20);
                    } else {
                        g.drawImage(game.sprite1, 98, 209, 20);
                    }
                } else {
                    // World coordinates are drawn rotated. An object's scroll-axis value becomes
                    // screen y as scrollX minus that value, and its other coordinate becomes
                    // screen x. Objects therefore move down the screen as scrollX grows.
                    int i;
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);
                    // The background is skipped once scrollX passes 640, where its top edge would
                    // lie below the 320-pixel screen. Example: scrollX 400 puts its top at y 80.
                    if (GameThread.scrollX - 320 <= 320) {
                        g.drawImage(game.backImage, 0, (int) (GameThread.scrollX - 320), 20);
                    }
                    ObstacleField obs = game.obstacles;
                    // Each of the 30 obstacle slots is drawn once scrollX reaches its position,
                    // with no lower cut-off. speeds[i] selects the 30x30 frame at source x 360 +
                    // speeds[i] * 30 on row 270, so speed 2 reads x 420. The -15 offsets on both
                    // axes center the frame on the point.
                    for (i = 0; i < 30; i++) {
                        if (obs.positions[i] <= GameThread.scrollX) {
                            g.drawRegion(obs.game.bird.image, 360 + (obs.speeds[i] * 30), 270, 30, 30, 0, obs.heights[i] - 15, (int) (GameThread.scrollX - obs.positions[i] - 15), 20);
                        }
                    }
                    // Bird frames are 30x30 cells of bird.image, using transform 0, which is no
                    // rotation or mirroring. The frame's top-left corner is placed directly at
                    // (bird.y, scrollX - bird.x), without the centering offset used for obstacles.
                    Bird bird = game.bird;
                    switch (bird.state) {
                        // Each state picks its frames by tick modulo the cycle length. In state 0,
                        // started selects row 30 (x 90, 60, 90, 120) or row 90 (x 240, 270, 240,
                        // 210), each frame held for two ticks of an 8-tick cycle. Example: tick 13
                        // gives 13 % 8 = 5, so x 90 on row 30 is drawn when started.
                        case 0:
                            if (bird.started) {
                                if (bird.tick % 8 < 2) {
                                    g.drawRegion(bird.image, 90, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                } else if (bird.tick % 8 < 4) {
                                    g.drawRegion(bird.image, 60, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                } else if (bird.tick % 8 < 6) {
                                    g.drawRegion(bird.image, 90, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                } else if (bird.tick % 8 < 8) {
                                    g.drawRegion(bird.image, 120, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                }
                            } else if (bird.tick % 8 < 2) {
                                g.drawRegion(bird.image, 240, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 8 < 4) {
                                g.drawRegion(bird.image, 270, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 8 < 6) {
                                g.drawRegion(bird.image, 240, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 8 < 8) {
                                g.drawRegion(bird.image, 210, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            }
                            break;
                        // State 1 steps one frame per tick along row 90, leftward from x 180 to x
                        // 60. Example: tick 7 gives 7 % 5 = 2, so x 120 is drawn.
                        case 1:
                            if (bird.tick % 5 < 1) {
                                g.drawRegion(bird.image, 180, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 5 < 2) {
                                g.drawRegion(bird.image, 150, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 5 < 3) {
                                g.drawRegion(bird.image, 120, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 5 < 4) {
                                g.drawRegion(bird.image, 90, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 5 < 5) {
                                g.drawRegion(bird.image, 60, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            }
                            break;
                        // State 2 runs the mirror sequence on row 30, rightward from x 150 to x
                        // 270, one frame per tick.
                        case 2:
                            if (bird.tick % 5 < 1) {
                                g.drawRegion(bird.image, 150, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 5 < 2) {
                                g.drawRegion(bird.image, 180, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 5 < 3) {
                                g.drawRegion(bird.image, 210, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 5 < 4) {
                                g.drawRegion(bird.image, 240, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 5 < 5) {
                                g.drawRegion(bird.image, 270, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            }
                            break;
                        // States 3 and 4 share frames. A speed of 0 or more alternates two frames
                        // every tick. A negative speed runs a 7-tick cycle of three frames
                        // stepping left, where the first frame holds two ticks and then the
                        // three-frame run repeats once. started selects the row 120 and row 90
                        // set, or the row 30 and row 60 set.
                        case 3:
                        case 4:
                            if (bird.started) {
                                if (bird.speed >= 0) {
                                    if (bird.tick % 2 < 1) {
                                        g.drawRegion(bird.image, 30, 90, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                    } else if (bird.tick % 2 < 2) {
                                        g.drawRegion(bird.image, 300, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                    }
                                } else if (bird.tick % 7 < 2) {
                                    g.drawRegion(bird.image, 270, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                } else if (bird.tick % 7 < 3) {
                                    g.drawRegion(bird.image, 240, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                } else if (bird.tick % 7 < 4) {
                                    g.drawRegion(bird.image, 210, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                } else if (bird.tick % 7 < 5) {
                                    g.drawRegion(bird.image, 270, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                } else if (bird.tick % 7 < 6) {
                                    g.drawRegion(bird.image, 240, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                } else if (bird.tick % 7 < 7) {
                                    g.drawRegion(bird.image, 210, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                }
                            } else if (bird.speed >= 0) {
                                if (bird.tick % 2 < 1) {
                                    g.drawRegion(bird.image, 300, 30, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                } else if (bird.tick % 2 < 2) {
                                    g.drawRegion(bird.image, 30, 60, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                                }
                            } else if (bird.tick % 7 < 2) {
                                g.drawRegion(bird.image, 150, 60, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 3) {
                                g.drawRegion(bird.image, 180, 60, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 4) {
                                g.drawRegion(bird.image, 210, 60, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 5) {
                                g.drawRegion(bird.image, 150, 60, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 6) {
                                g.drawRegion(bird.image, 180, 60, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 7) {
                                g.drawRegion(bird.image, 210, 60, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            }
                            break;
                        // State 5 always uses the started, negative-speed sequence on row 120,
                        // whatever started and speed hold.
                        case 5:
                            if (bird.tick % 7 < 2) {
                                g.drawRegion(bird.image, 270, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 3) {
                                g.drawRegion(bird.image, 240, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 4) {
                                g.drawRegion(bird.image, 210, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 5) {
                                g.drawRegion(bird.image, 270, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 6) {
                                g.drawRegion(bird.image, 240, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            } else if (bird.tick % 7 < 7) {
                                g.drawRegion(bird.image, 210, 120, 30, 30, 0, bird.y, (int) (GameThread.scrollX - bird.x), 20);
                            }
                            break;
                        // A bird state outside 0 to 5 draws no bird, while the rest of the field
                        // still appears.
                        default:
                            break;
                    }
                    // When screenState is 2, pipes, the target, the score and the effects are all
                    // skipped. The result panel is then drawn over the background, obstacles and
                    // bird already on screen.
                    if (game.screenState != 2) {
                        PipeManager spawner = game.spawner;
                        for (i = 0; i < 30; i++) {
                            if (spawner.active[i]) {
                                // Inactive slots are skipped, as are slots off screen. The screen
                                // y must be above -16, so at least a few rows of the 20-pixel tile
                                // show, and below 320. All pipes share one frame because the
                                // animation runs off spawner.time, not per slot.
                                if (GameThread.scrollX - spawner.startX[i] > -16 && GameThread.scrollX - spawner.startX[i] < 320) {
                                    // The 20x20 pipe frames play x 40, 70, 100, 70 on row 160,
                                    // each held four ticks. Example: time 21 gives 21 % 16 = 5, so
                                    // x 70 is drawn.
                                    if (spawner.time % 16 < 4) {
                                        g.drawRegion(spawner.game.bird.image, 40, 160, 20, 20, 0, spawner.startY[i], (int) (GameThread.scrollX - spawner.startX[i]), 20);
                                    } else if (spawner.time % 16 < 8) {
                                        g.drawRegion(spawner.game.bird.image, 70, 160, 20, 20, 0, spawner.startY[i], (int) (GameThread.scrollX - spawner.startX[i]), 20);
                                    } else if (spawner.time % 16 < 12) {
                                        g.drawRegion(spawner.game.bird.image, 100, 160, 20, 20, 0, spawner.startY[i], (int) (GameThread.scrollX - spawner.startX[i]), 20);
                                    } else if (spawner.time % 16 < 16) {
                                        g.drawRegion(spawner.game.bird.image, 70, 160, 20, 20, 0, spawner.startY[i], (int) (GameThread.scrollX - spawner.startX[i]), 20);
                                    }
                                }
                            }
                        }
                        // A phase of -1 means nothing is shown. For phase 0 and up, phase % 6 is 0
                        // to 5, so frames hold for 3, 2 and 1 ticks. targetReturning selects
                        // row 240 instead of row 190.
                        if (spawner.phase > -1) {
                            if (spawner.targetReturning) {
                                // Example: phase 11 gives 11 % 6 = 5, so the third frame is drawn,
                                // x 130 on row 240 when returning and x 100 on row 190 otherwise.
                                if (spawner.phase % 6 < 3) {
                                    g.drawRegion(spawner.game.bird.image, 190, 240, 20, 20, 0, spawner.targetY, (int) (GameThread.scrollX - spawner.targetX), 20);
                                } else if (spawner.phase % 6 < 5) {
                                    g.drawRegion(spawner.game.bird.image, 70, 240, 20, 20, 0, spawner.targetY, (int) (GameThread.scrollX - spawner.targetX), 20);
                                } else if (spawner.phase % 6 <= 6) {
                                    g.drawRegion(spawner.game.bird.image, 130, 240, 20, 20, 0, spawner.targetY, (int) (GameThread.scrollX - spawner.targetX), 20);
                                }
                            } else if (spawner.phase % 6 < 3) {
                                g.drawRegion(spawner.game.bird.image, 40, 190, 20, 20, 0, spawner.targetY, (int) (GameThread.scrollX - spawner.targetX), 20);
                            } else if (spawner.phase % 6 < 5) {
                                g.drawRegion(spawner.game.bird.image, 70, 190, 20, 20, 0, spawner.targetY, (int) (GameThread.scrollX - spawner.targetX), 20);
                            } else if (spawner.phase % 6 <= 6) {
                                g.drawRegion(spawner.game.bird.image, 100, 190, 20, 20, 0, spawner.targetY, (int) (GameThread.scrollX - spawner.targetX), 20);
                            }
                        }
                        // The score is drawn in white in the top-left corner. caidanImage then
                        // starts 22 pixels above the bottom edge, drawn after the field so it
                        // covers anything that has scrolled that far.
                        g.setColor(0xFFFFFF);
                        g.drawString(String.valueOf(game.score), 5, 5, 20);
                        g.drawImage(game.caidanImage, 0, 298, 20);
                        // A hitCounter of -1 means no hit effect. Ticks 0-2, 3-4, 5-6 and 7-8 step
                        // through four 90x90 frames, and from 9 on nothing is drawn. hitDirection
                        // picks the row, so 1 reads row 420. The top-left corner is 30 pixels
                        // before (hitY, scrollX - hitX) on each axis.
                        if (game.hitCounter > -1) {
                            if (game.hitCounter < 3) {
                                g.drawRegion(game.bird.image, 60, 330 + (game.hitDirection * 90), 90, 90, 0, game.hitY - 30, (int) (GameThread.scrollX - game.hitX - 30), 20);
                            } else if (game.hitCounter < 5) {
                                g.drawRegion(game.bird.image, 150, 330 + (game.hitDirection * 90), 90, 90, 0, game.hitY - 30, (int) (GameThread.scrollX - game.hitX - 30), 20);
                            } else if (game.hitCounter < 7) {
                                g.drawRegion(game.bird.image, 240, 330 + (game.hitDirection * 90), 90, 90, 0, game.hitY - 30, (int) (GameThread.scrollX - game.hitX - 30), 20);
                            } else if (game.hitCounter < 9) {
                                g.drawRegion(game.bird.image, 330, 330 + (game.hitDirection * 90), 90, 90, 0, game.hitY - 30, (int) (GameThread.scrollX - game.hitX - 30), 20);
                            }
                        }
                        // A bonusCounter of -1 means no bonus. At 0 and 1 a 38x30 frame is drawn
                        // offset 10 pixels on each axis. From 2 to 8 a wider 100x30 frame is
                        // drawn, shifted 40 pixels left. From 9 on nothing is drawn.
                        if (game.bonusCounter > -1) {
                            if (game.bonusCounter < 2) {
                                g.drawRegion(game.bird.image, 60, 270, 38, 30, 0, game.bonusY - 10, (int) (GameThread.scrollX - game.bonusX - 10), 20);
                                // These returns end paint early, which has the same effect as
                                // reaching the break, because nothing follows the switch.
                                return;
                            } else if (game.bonusCounter <= 8) {
                                g.drawRegion(game.bird.image, 150, 270, 100, 30, 0, game.bonusY - 40, (int) (GameThread.scrollX - game.bonusX - 10), 20);
                                return;
                            } else {
                                return;
                            }
                        }
                        return;
                    }
                    // This is the end-of-round panel, shown when screenState is 2, with the score
                    // and high score drawn in black over resultImage. runImages[3] and [0]
                    // reappear as the bottom-left and bottom-right labels.
                    g.drawImage(game.resultImage, 37, 72, 20);
                    // Black is needed so the numbers show against resultImage. The score sits at y
                    // 132 and the high score 52 pixels below it.
                    g.setColor(0);
                    g.drawString(String.valueOf(game.score), 100, 132, 20);
                    g.drawString(String.valueOf(game.highScore), 100, 184, 20);
                    g.setColor(255);
                    g.drawImage(game.runImages[3], 0, 298, 20);
                    g.drawImage(game.runImages[0], 196, 298, 20);
                }
                break;
            case GameThread.HELP_SCREEN:
                // The help screen is a single full-screen image, the same one drawn while
                // ignoreKey is set during play.
                g.drawImage(game.runbackImage, 0, 0, 20);
                break;
            case GameThread.ABOUT_SCREEN:
                // The about screen is also a single full-screen image, anchored at the origin.
                g.drawImage(game.runback111Image, 0, 0, 20);
                break;
            case GameThread.COPYRIGHT:
            case GameThread.GAME_ASK:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xFFFFFF);
                g.drawString("Скачать другие игры", 25, 120, 20);
                g.drawString("  на русском языке", 25, 150, 20);
                g.drawString("с сайта переводчика?", 25, 180, 20);
                g.drawString("Да", 2, 285, 20);
                g.drawString("Нет", 205, 285, 20);
                break;
            case GameThread.SPONSOR_SCREEN:
                // Each of these two states shows one full-screen image and nothing else.
                g.drawImage(game.ffff2Image, 0, 0, 20);
                break;
            case GameThread.GAME_PAUSE:
                g.drawImage(game.ffff3Image, 0, 0, 20);
                break;
            default:
                break;
        }
    }

    /**
     * repaint only queues a paint request, and serviceRepaints then makes pending paints run
     * before returning, so the caller resumes after the frame is drawn. Before any GameScreen is
     * constructed, instance is null and this call does nothing.
     */
    public static void refresh() {
        if (instance != null) {
            instance.repaint();
            instance.serviceRepaints();
        }
    }
}
