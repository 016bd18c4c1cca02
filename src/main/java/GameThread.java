/*
 * Runs the game as a thread that ticks about every 50 ms. Each frame it takes at most one event
 * from EventQueue, advances the current screen state, updates the bird, PipeManager and
 * ObstacleField during a round, then asks GameScreen to redraw. The constructor loads the images
 * and reads the saved high score before the loop starts. Code-1 events go through handleKey, which
 * switches screens with setState; setState rebuilds the round objects, so entering GAME_MAIN that
 * way starts a fresh game. scrollX is static, which lets ObstacleField read it.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameThread extends Thread
{
  private static final int KEY_UP	  = -1;
  private static final int KEY_DOWN	  = -2;
  private static final int KEY_LEFT	  = -3;
  private static final int KEY_RIGHT  = -4;
  private static final int KEY_FIRE	  = -5;
  private static final int KEY_SOFT_RIGHT = -6;
  private static final int KEY_SOFT_LEFT  = -7;
  /**
   * Key codes compared with event arguments; they start as the negative constants above.
   */
  private int keyUp	   = KEY_UP;
  private int keyDown  = KEY_DOWN;
  private int keyLeft  = KEY_LEFT;
  private int keyRight = KEY_RIGHT;
  private int keyFire  = KEY_FIRE;
  private int keySoftRight = KEY_SOFT_RIGHT;
  private int keySoftLeft  = KEY_SOFT_LEFT;
  /**
   * Set by the options screen's last item; the next GAME_MAIN key is then discarded and the flag
   * cleared.
   */
  boolean ignoreKey = false;

  public static final byte LOGO_0		 = 0;
  public static final byte LOGO_1		 = 1;
  public static final byte MAIN_MENU		 = 2;
  public static final byte GAME_MAIN		 = 3;
  public static final byte HELP_SCREEN	 = 4;
  public static final byte ABOUT_SCREEN	 = 5;
  public static final byte COPYRIGHT	 = 6;
  public static final byte SPONSOR_SCREEN = 7;
  public static final byte GAME_PAUSE	 = 8;
  public static final byte GAME_ASK	 = 9;
  /**
   * Frames counted since the last setState; the logo screen uses it as its clock.
   */
  public int stateTimer = 0;

  public PipeManager spawner;

  public ObstacleField obstacles;
  /**
   * Sub-states of GAME_MAIN kept in screenState: INIT waits for fire, PLAY runs the round, OPTIONS
   * shows the in-game menu.
   */
  private static final int INIT = 0;
  private static final int PLAY = 1;
  private static final int RESULT = 2;
  private static final int OPTIONS = 3;
  public int screenState = INIT;

   Image  bgImage;
   Image  lastImage;
   Image  yi1Image;
   Image  yi2Image;
   Image  yi3Image;
   Image  aaa0Image;
   Image  aaa1Image;
   Image  aaa2Image;
   Image  syImage;
   Image  whatImage;
   Image  moreImage;
   Image  more1Image;
  public Image  mainMenuImage;
  public Image  backImage;
  public Image  [] menuItemImages;
  public Image runbackImage;
  public Image resultImage;
  public Image [] runImages;
  public Image  menuImage;
  public Image  caidanImage;
  public Bird bird;
  /**
   * Horizontal scroll position, set to 320 for each round.
   */
  public static long scrollX;
  /**
   * While false the loop skips input, updates and redraw but keeps its 50 ms pacing.
   */
  public static boolean updating;
  public static byte state;

  private GameApp midlet;
  public Random random;

  public boolean running;

  /**
   * Selected main-menu item, 0 to 5, wrapping at both ends.
   */
  public int menuIndex;
  public int score;
  public int highScore;

  public int optionIndex;
  /**
   * screenState that the options menu's resume item goes back to, INIT or PLAY.
   */
  public int returnState;

  public int hitY;
  public long hitX;
  /**
   * Counts frames of the pipe-hit effect at hitX/hitY; -1 means no effect is showing.
   */
  public int hitCounter= -1;
  public int hitDirection;

  public int bonusY;
  public long bonusX;
  /**
   * Same scheme for the bonus-pickup effect at bonusX/bonusY.
   */
  public int bonusCounter = -1;

  /**
   * setState and the options menu start or stop midiPlayer according to this flag.
   */
  public boolean soundOn = false;
  public Player midiPlayer;
  public InputStream midiStream;
  Image ffff2Image;
  Image ffff3Image;
  Image runback111Image;
Image sprite1;
Image sprite2;
Image addImage;
  public GameThread(GameApp midlet, byte startState)
  {
    this.midlet = midlet;
    this.running = true;
    this.updating = true;

    this.state = LOGO_1;

    this.stateTimer = 0;

    menuItemImages = new Image[12];
    runImages = new Image[8];

	 try {

     // A failed load is printed and skips every load after it in this block, leaving those images
     // null.
     addImage = Image.createImage("/addadd.png");
      Image.createImage("/logo1.png");
      Image.createImage("/logo2.png");
      bgImage	= Image.createImage("/bg.png");
      lastImage	= Image.createImage("/last.png");
      yi1Image	= Image.createImage("/yi1.png");
      yi2Image	= Image.createImage("/yi2.png");
      yi3Image	= Image.createImage("/yi3.png");


      aaa0Image	= Image.createImage("/aaa0.png");
      aaa1Image	= Image.createImage("/aaa1.png");
      aaa2Image	= Image.createImage("/aaa2.png");
      syImage	= Image.createImage("/sy.png");
      whatImage	= Image.createImage("/what.png");
      moreImage         = Image.createImage("/more.png");
      more1Image	= Image.createImage("/more1.png");
      Image.createImage("/ffff1.png");
      ffff2Image = Image.createImage("/ffff2.png");
      ffff3Image = Image.createImage("/ffff3.png");
      runback111Image = Image.createImage("/runback111.png");
      menuItemImages[0] = Image.createImage("/a0.png");
      menuItemImages[1] = Image.createImage("/e0.png");
      menuItemImages[2] = Image.createImage("/b0.png");
      menuItemImages[3] = Image.createImage("/c0.png");
      menuItemImages[4] = Image.createImage("/d0.png");
      menuItemImages[5] = Image.createImage("/a1.png");
      menuItemImages[6] = Image.createImage("/e1.png");
      menuItemImages[7] = Image.createImage("/b1.png");
      menuItemImages[8] = Image.createImage("/c1.png");
      menuItemImages[9] = Image.createImage("/d1.png");
      menuItemImages[10] = Image.createImage("/e2.png");
      menuItemImages[11] = Image.createImage("/e3.png");
      runbackImage      = Image.createImage("/runback.png");
      resultImage       = Image.createImage("/result.png");
      menuImage	        = Image.createImage("/menu.png");
      caidanImage       = Image.createImage("/caidan.png");
      sprite1           = Image.createImage("/s1.png");
      sprite2           = Image.createImage("/s2.png");
      runImages[0] = Image.createImage("/run0.png");
      runImages[1] = Image.createImage("/run1.png");
      runImages[2] = Image.createImage("/run2.png");
      runImages[3] = Image.createImage("/run3.png");
      runImages[4] = Image.createImage("/run4.png");
      runImages[5] = Image.createImage("/run5.png");
      runImages[6] = Image.createImage("/run6.png");
      runImages[7] = Image.createImage("/run7.png");

	} catch (Exception e) {
      e.printStackTrace();
	}

	 // Seeded from the clock, so obstacle layouts and hit directions differ between runs.
	 random	 = new Random(System.currentTimeMillis());

     try {
      // Creates the store if absent; record 1 is read as a single DataInputStream int, four
      // big-endian bytes.
      RecordStore rs = RecordStore.openRecordStore("data001", true, RecordStore.AUTHMODE_ANY, true);

      // Nothing saved yet, so the high score starts at 0.
      if (rs.getNumRecords() == 0)
	  {
        // initialize game records
        this.highScore = 0;
      }
      else
	  {
        byte[] record = rs.getRecord(1);

        ByteArrayInputStream bis = new ByteArrayInputStream(record);
        DataInputStream dis = new DataInputStream(bis);
        this.highScore = dis.readInt();

        dis.close();
        bis.close();

      }

      rs.closeRecordStore();

    } catch(Exception e) {
      // A store error leaves highScore at its default 0.
      e.printStackTrace();
      return;
    }

  }

  /**
   * Returns once running is false, checked at the top of each pass.
   */
  public final void run()
  {
    long timeStart;
    long timeStop;
    int timeDelta;

     while(true)
	 {
	   if (!running) {
	     break;
	   }

       timeStart = 0;
       timeDelta = 0;

	   // In LOGO_0 nothing runs and timeDelta stays 0, so each pass just sleeps 50 ms.
	   if (state != LOGO_0)
	   {
         timeStart = System.currentTimeMillis();

         if (updating)
		 {

           // Only the head event is handled, so a burst of inputs is spread over consecutive
           // frames, one per 50 ms.
           if (EventQueue.readIndex != EventQueue.writeIndex)
		   {
             // Code 1 goes to handleKey; code 2 undoes what a left or right key set there.
             if (EventQueue.codes[EventQueue.readIndex] == 1)
			 {
               handleKey(EventQueue.args[EventQueue.readIndex]);

               EventQueue.pop(true);
			 }
             else
			 if (EventQueue.codes[EventQueue.readIndex] == 2)
			 {
               int k = EventQueue.args[EventQueue.readIndex];

               switch (state)
			   {
               case GAME_MAIN:
				     switch (screenState)
					 {
                     case INIT:

					   // Returns bird.state from 1 (set by keyLeft) or 2 (keyRight) to 0, only for
					   // the matching key.
					   if (k == keyLeft && bird.state == 1)
					   {
					     bird.state = 0;
					   }
					   else if (k == keyRight && bird.state == 2)
					   {
                         bird.state = 0;
					   }
					   break;

					 case PLAY:

                       // Clears lift only for the matching direction: -5 comes from keyLeft, 5
                       // from keyRight.
                       if (bird.lift < 0 && k == KEY_LEFT)
					   {
					     bird.lift = 0;
					   }
					   else if (bird.lift > 0 && k == KEY_RIGHT)
					   {
                         bird.lift = 0;
					   }
                       break;

		             default:
				       break;
					 }
                   break;

				 default:
				   break;
			   }

               EventQueue.pop(true);
			 }
		   }

		   ++stateTimer;

           switch(state)
		   {
           case LOGO_1:
              // Frames 20 to 29 are skipped: the timer jumps from 20 to 30, reaches 40 on frame 30
              // to load the music, and 90 on frame 80, about 4 s at 50 ms a frame, when the menu
              // opens.
              if (this.stateTimer >= 20 && this.stateTimer < 30) {
                this.stateTimer = 30;
              }
              if (this.stateTimer >= 90) {
                setState(MAIN_MENU);
                break;
              }
              // The player is prefetched and set to loop forever but not started here;
              // setState(GAME_MAIN) starts it when sound is on. On failure midiPlayer stays null
              // and later calls on it land in their catch blocks.
              if (this.stateTimer == 40) {
                try {
                  this.midiStream = getClass().getResourceAsStream("/music.mid");
                  this.midiPlayer = Manager.createPlayer(this.midiStream, "audio/midi");
                  this.midiPlayer.prefetch();
                  this.midiPlayer.setLoopCount(-1);
                } catch(Exception e) {
                  e.printStackTrace();
                }
              }
              break;

	       case GAME_MAIN:

		     switch(screenState)
			 {
               // The world keeps updating before launch too; PLAY adds collisions, scrolling and
               // effect timers.
               case INIT:

                 bird.update();
			     spawner.update();
			     obstacles.update();
			     break;

			   case PLAY:
			   {
			     bird.update();
			     spawner.update();
			     obstacles.update();

			     // bonus pickup
			     if (spawner.phase != -1 && this.overlaps(spawner.targetY, (int)spawner.targetX, 20, 20, bird.y, (int)bird.x-10, 30, 20)) {
			       bonusCounter = 0;
				   bonusY = spawner.targetY;
				   bonusX = spawner.targetX;

                   spawner.phase = -1;
                   // Resets the jump variables the same way a pipe hit does below.
                   bird.jumpNum = 0;
                    bird.speed = 11;
				    bird.fallTime = 0;
				   score += 200;
				}

			     // Tests each of the first 30 pipe slots as a 16 by 16 box against the same bird
			     // box.
			     for (int i = 0; i < 30; ++i)
				 {
				   if (!spawner.active[i])
				     continue;
					 if (overlaps(spawner.startY[i], (int)spawner.startX[i], 16, 16, bird.y, (int)bird.x-10, 30, 20)) {
						   // State 3, set when fire launched the bird, becomes 4 on a hit; other
						   // states are kept.
						   if (bird.state == 3) {
                               bird.state = 4;
                            }
				             bird.jumpNum = 0;
                             bird.speed = 11;
				             bird.fallTime = 0;

							 hitCounter = 0;

							 hitY = spawner.startY[i];
							 hitX = spawner.startX[i];

				             // Deactivating the pipe stops it scoring again on later frames.
				             spawner.active[i] = false;
					         score += 10;

						     int val = 0;
			                 // Java's % can be negative; negating keeps hitDirection in 0 to 3.
			                 if ((val = random.nextInt()%4) <= 0) val = -val;

						     hitDirection = val;
					 }
                   }
				     // Camera follow, skipped in bird state 5: a gap over 220 pulls scrollX back
				     // 14 per frame, never below 320; a gap under 180 pushes it forward 6. For
				     // scrollX 600 and bird.x 350 the gap is 250, so scrollX becomes 586.
				     if (bird.state != 5) {
                   if (scrollX-bird.x > 220) {
                    scrollX -= 14;
                    if (scrollX < 320) {
                      scrollX = 320;
                     }
				     }
				   else if (scrollX-bird.x < 180) {
                    scrollX += 6;
				           }
                  }

               // Effect timers run only in PLAY. A hit sets 0 and this steps it to 1 in the same
               // frame, so refresh sees 1 to 8 over eight frames before -1; bonusCounter's > 8
               // gives the same eight frames.
               if (hitCounter > -1) {
			     ++hitCounter;

				 if (hitCounter >= 9) {
				   hitCounter = -1;
				 }
			   }

			   if (bonusCounter > -1) {
			     ++bonusCounter;

				 if (bonusCounter > 8) {
				   bonusCounter = -1;
				 }
			   }

				   break;
			   }

			   default:
				 break;
			 }

           break;

		   default:
              break;
		   }

		   // Runs after all of this frame's updates, so the redraw shows the state just computed.
		   GameScreen.refresh();

		 }//end if (updating)

         timeStop  = System.currentTimeMillis();
         timeDelta = (int)(timeStop-timeStart);
       }

       // Sleeps the rest of a 50 ms frame, capping at about 20 frames per second; a frame of 50 ms
       // or more runs the next at once.
       if (timeDelta < 50) {
         try {
           sleep(50-timeDelta);
	  } catch(Exception e) {
         }
       }

     }//end while
	}

  /**
   * Applies one key to the current state; states not listed, such as the logo screen, ignore keys.
   */
  private void handleKey(int k)
  {
    switch(this.state) {
    // Soft right makes a platform request through the MIDlet and exits; if that request throws,
    // the app stays open. Soft left just exits.
    case COPYRIGHT:
      if (k == this.keySoftRight) {
        try {
          midlet.platformRequest("http://downloads.example/dn.php?");
          this.midlet.destroyApp(true);
          return;
         	   } catch(Exception e) {
          e.printStackTrace();
         }
      } else if (k == this.keySoftLeft) {
        this.midlet.destroyApp(true);
      }
      break;
    case SPONSOR_SCREEN:
      if (k == this.keySoftLeft) {
        setState(COPYRIGHT);
      } else if (k == this.keySoftRight) {
        setState(MAIN_MENU);
      }
      break;
    case GAME_PAUSE:
      if (k == this.keySoftRight) {
        setState(MAIN_MENU);
      }
      else if (k == this.keySoftLeft) {
        // Assigns state directly rather than through setState, so the round objects, score and
        // timer survive; screenState is still OPTIONS, so play resumes on the options menu.
        this.state = GAME_MAIN;
      }
      break;
    case GAME_ASK:
        if (k == this.keySoftRight) {
          try {
            midlet.platformRequest("http://downloads.example/dn.php?");
            this.midlet.destroyApp(true);
            return;
           } catch(Exception e) {
            e.printStackTrace();
           }
        } else if (k == this.keySoftLeft) {
          setState(MAIN_MENU);
        }
      break;
    case MAIN_MENU:
      // Fire picks 0 play, 1 sound toggle, 2 help, 3 about, 4 platform request then exit, 5
      // sponsor screen.
      if (k == this.keyUp) {
        this.menuIndex -= 1;
        if (this.menuIndex < 0) {
          this.menuIndex = 5;
        }
      }
      else if (k == this.keyDown)
      {
        this.menuIndex += 1;
        if (this.menuIndex == 6) {
          this.menuIndex = 0;
        }
      }
      else if (k == this.keyFire)
      {
        if (this.menuIndex == 0) {
          setState(GAME_MAIN);
        } else if (this.menuIndex == 2) {
          setState(HELP_SCREEN);
        } else if (this.menuIndex == 3) {
          setState(ABOUT_SCREEN);
        } else if (this.menuIndex == 1) {
          // Only flips the flag; the next setState(GAME_MAIN) starts music if it is on.
          this.soundOn = (!this.soundOn);
        }
         else if (this.menuIndex == 5)
		{
			setState(SPONSOR_SCREEN);
		}
		else if (this.menuIndex == 4)
		{
          try
		  {
            this.midlet.platformRequest("http://downloads.example/dn.php?");
            this.midlet.destroyApp(true);
         	  }
		  catch(Exception e)
		  {
            e.printStackTrace();
          }
		}
		}
          break;
    case GAME_MAIN:
      if (ignoreKey)
      {
        ignoreKey = false;
        return;
      }

	  switch (screenState)
	  {
        case INIT:

          // Left and right set bird.state 1 or 2 with started true or false; the matching code-2
          // event in run sets it back to 0. Fire launches with state 3 and PLAY.
          if (k == keyLeft)
		  {
				bird.state = 1;
				bird.started = true;
                bird.tick = 0;
		  }
		  else if (k == keyRight)
		  {
				bird.state = 2;
				bird.started = false;
                bird.tick = 0;
		  }
		  else if (k == keyFire)
		  {
				bird.state = 3;
                bird.tick = 0;
			screenState = PLAY;
				bird.jumpNum = 0;
                bird.lift = 0;
		  }
		  else if (k == keySoftRight)
		  {// options

                // Music stops while the options menu is open; its resume item restarts it.
                screenState = OPTIONS;
                returnState = INIT;
             	optionIndex = 0;

               if (soundOn) {
                    try{
                        midiPlayer.stop();
                    }catch(Exception e){e.printStackTrace();}
                        }
		  }
          break;

		case PLAY:

          // In PLAY left and right steer through lift instead of bird.state; fire does nothing
          // here.
          if (k == keyLeft)
		  {
				bird.lift = -5;
				bird.started = true;
                bird.tick = 0;
		  }
		  else
		  if (k == keyRight)
		  {
				bird.lift = 5;
				bird.started = false;
                bird.tick = 0;
		  }

		  else if (k == keySoftRight)
		  {// options
				screenState = OPTIONS;
				returnState = PLAY;
             	optionIndex = 0;

               if (soundOn) {
                    try{
                        midiPlayer.stop();
                    }catch(Exception e){e.printStackTrace();}
                        }
		  }
		  break;

	  case RESULT:

       			// Soft right goes to the menu keeping the best score; soft left restarts in place
       			// without setState, reusing the bird, spawner and obstacles rather than rebuilding
       			// them.
       			if (k == this.keySoftRight)
                        {
                             setState(MAIN_MENU);

                             if (highScore < score) {
                                 highScore = score;
                             }
                        }

      			 else if (k == this.keySoftLeft)
                        {
                         screenState = INIT;
                         bird.x = 4+bird.height;
                         bird.y = 120-bird.width/2;
                         bird.state = 0;
                         bird.tick = 0;
                         bird.started = false;

                         spawner.reset();
				       obstacles.reset();

                    		scrollX = 320;

                         // The finished score is kept in highScore before score is cleared.
                         if (highScore < score) {
                             highScore = score;
                         }
                         score = 0;
			       }
			 break;

		case OPTIONS:
                // options screen

			  if (k ==this.keyUp)
              {
				// Four items wrap: 0 resume, 1 sound toggle, 2 pause screen, 3 ignore the next
				// key.
				optionIndex--;
				if (optionIndex < 0)
				optionIndex = 3;
			  }
			  else if (k ==this.keyDown)
			  {
				optionIndex++;
				if (optionIndex > 3)
				optionIndex = 0;
			  }
			  else if (k ==this.keyFire)
			  {

				if (optionIndex == 0)// resume
				{
					screenState = returnState;
					if (soundOn) {
					try{
                       midiPlayer.start();
                        }

                        catch(Exception e) {
                       e.printStackTrace();}
                     }
				}
				else if (optionIndex == 1)// toggle sound
				{
					// Only the flag changes; resume starts the player if the flag is then on.
					soundOn = !soundOn;
				}
				else if (optionIndex == 2)
				{
					// screenState stays OPTIONS, so leaving the pause screen with soft left
					// returns here.
					setState(GAME_PAUSE);
				}
				else if (optionIndex == 3)
				{
                    // swallow the next key press
                    this.ignoreKey = true;
				}
			  }

			break;
		}
		break;
    // Any key returns to the menu.
    case HELP_SCREEN:
    case ABOUT_SCREEN:
      setState(MAIN_MENU);
      break;
    }
  }

  /**
   * Resets the frame counter, switches state and runs entry work for the menu and the game; other
   * states need none.
   */
  private void setState(byte state)
  {
    this.stateTimer = 0;
  this.state = state;
    switch (state)
    {
      case MAIN_MENU:

        // A null or failed player throws here; the error is only printed.
        if (this.soundOn) {
          try {
            this.midiPlayer.stop();
          } catch(Exception e) {
            e.printStackTrace();
          }
        }

		hitCounter = -1;
		bonusCounter = -1;

        try{
          // Loaded on the first visit and kept for later ones.
          if (mainMenuImage == null) {
            this.mainMenuImage = Image.createImage("/mainmenu.png");
          }
        } catch(Exception e) {
          e.printStackTrace();
        }

        this.menuIndex = 0;
        break;
      case GAME_MAIN:

        if (this.soundOn) {
          try {
            this.midiPlayer.start();
          } catch(Exception e) {
            e.printStackTrace();
          }
        }

		hitCounter = -1;
		bonusCounter = -1;

	 this.screenState = INIT;

	 // Each entry builds new round objects; ObstacleField.reset draws from random, which the
	 // constructor set.
	 bird	 = new Bird(this);
	 spawner = new PipeManager(this);
	 obstacles = new ObstacleField(this);

	 spawner.reset();
	 obstacles.reset();

     // Same 320 start that the RESULT restart uses and ObstacleField.reset lays obstacles from.
     this.scrollX = 320L;

       try
            {
                if(backImage==null)backImage=Image.createImage("/back.png");
            }
		 catch(Exception e)
			{e.printStackTrace();
			}

        this.score = 0;
        break;
    }
  }

  /**
   * Box test where touching edges count: a box at 0 of size 20 and one at 20 overlap, since 0+20
   * >= 20.
   */
  private static boolean overlaps(int x, int y, int w, int h, int x2, int y2, int w2, int h2)
  {
    return (x+w) >= x2 && x <= x2+w2 && (y+h) >= y2 && y <= y2+h2;
  }

}
