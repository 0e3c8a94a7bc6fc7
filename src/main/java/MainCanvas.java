/*
 * Runs a front-end screen loop on its own thread, about ten frames a second. Each frame reads the
 * last pressed key, dispatches it by the current screen id, draws that screen and flushes the
 * buffer. The key callbacks only store the key in volatile fields, and run() consumes it once per
 * frame. setScreen switches the screen and prepares that screen's text and images, while loadList
 * fills the server table that screen -5 shows. Picking a server goes to the connecting screen,
 * which after two frames stops the loop and releases every resource the canvas holds.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MainCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
   private boolean musicPaused;
   /**
    * Cycles through 0 to 79 in run(), one step per frame; setScreen(-3) resets it to 0.
    */
   private byte frameCounter;
   private ScreenManager screenManager;
   private Graphics graphics;
   /**
    * The value -1000 means no pending key. It is written on the event thread by the key callbacks
    * and cleared by run() after each frame, so one press is handled at most once.
    */
   private volatile int keyCode;
   private volatile boolean keyHeld;
   private volatile boolean running;
   private String[][] menuItems;
   /**
    * Counts frames on the connecting screen when it was entered with argument -5; it only ever
    * goes from 0 up to 2.
    */
   private int exitTicks;
   private String infoText;
   private String statusText;
   private String errorText;
   /**
    * While this is 1, any key other than -5, -6 or -7 is ignored, and the first accepted key moves
    * it to 2.
    */
   private byte keyStage;
   /**
    * Countdown for the splash screen, decremented once per drawn splash frame.
    */
   private byte splashTimer;
   private byte selectedIndex;
   private String[] splashLines;
   private byte screenId;
   /**
    * The second argument of the last setScreen call. Only the connecting screen reads it, to
    * decide whether to start the title screen and whether to run its two-frame shutdown.
    */
   private byte screenArg;
   private Image splashImage;
   private UiLayout listScreen;
   private MessageBox messageBox;
   private TitleScreen titleScreen;
   private RecordStore recordStore;

   /**
    * The thread is started last, so the loop never sees the graphics, screen manager or title
    * screen before they are set. Full-screen mode is set before getGraphics so the buffer matches
    * the full display.
    */
   public MainCanvas(ScreenManager screenManager) {
      super(false);
      this.musicPaused = false;
      this.frameCounter = 0;
      this.keyCode = -1000;
      this.keyHeld = false;
      this.running = true;
      this.menuItems = null;
      this.exitTicks = 0;
      this.infoText = "";
      this.statusText = "";
      this.errorText = "";
      this.keyStage = 0;
      this.splashTimer = 10;
      this.selectedIndex = 0;
      this.splashLines = null;
      this.screenId = -1;
      this.screenArg = -1;
      this.splashImage = null;
      this.listScreen = null;
      this.messageBox = null;
      this.titleScreen = null;
      this.recordStore = null;
      this.setFullScreenMode(true);
      this.graphics = this.getGraphics();
      this.screenManager = screenManager;
      this.titleScreen = new TitleScreen(this);
      TitleScreen.init();
      // Shows the splash screen when MainMenuScreen.sending is false. Otherwise it goes straight
      // to the title screen with argument -9, and starts it only when auto-connect is on.
      if (!MainMenuScreen.sending) {
         this.setScreen((byte)-1, (byte)-8);
      } else {
         this.setScreen((byte)-8, (byte)-9);
         if (GameConfig.autoConnect) {
            this.titleScreen.start();
         }
      }

      (new Thread(this)).start();
   }

   /**
    * Clearing running ends the loop after the current frame finishes, and it also skips that
    * frame's drawing if it is cleared before the draw step.
    */
   private void stopGame() {
      this.running = false;
      this.screenManager.stop();
   }

   public final void run() {
      while (this.running) {
         // Wraps after 79, so the counter takes 80 values: 0 through 79.
         if (this.frameCounter == 79) {
            this.frameCounter = 0;
         } else {
            ++this.frameCounter;
         }

         long startTime = Draw.time();
         // This is checked every frame, so while the network stays offline and the title screen is
         // idle, setScreen(-4) runs again each frame. The screen id left behind is passed as the
         // argument.
         if (NetworkManager.getInstance().isOffline() && !this.titleScreen.isBusy()) {
            this.setScreen((byte)-4, this.screenId);
         }

         handleInput: {
            // Only a pressed key is handled. keyReleased clears keyHeld, so a release event skips
            // this block and is then discarded by the reset below.
            if (this.keyCode != -1000 && this.keyHeld && !GameConfig.keysBlocked) {
               // in stage 1 only the fire and soft keys are accepted
               if (this.keyStage == 1) {
                  if (this.keyCode != -5 && this.keyCode != -6 && this.keyCode != -7) {
                     break handleInput;
                  }

                  this.keyStage = 2;
               }

               switch(this.screenId) {
               case -8:
                  this.titleScreen.handleKey(this.keyCode);
                  break;
               case -7: {
                  int key = this.keyCode;
                  // On the message-box screen, keys -5 and -6 show an alert with the server URL
                  // and stop the screen manager. Key -7 stops the whole loop, and any other key
                  // goes to the message box.
                  if (key != -6 && key != -5) {
                     if (key == -7) {
                        this.stopGame();
                     } else {
                        this.messageBox.handleKey(key);
                     }
                  } else {
                     Draw.showAlert(this.screenManager.midlet, GameConfig.serverUrl);
                     this.screenManager.stop();
                  }
                  break;
               }
               case -6: {
                  int key = this.keyCode;
                  // Exit confirmation: keys -5 and -6 go on to the message-box screen, key -7
                  // returns to the title screen, and other keys do nothing.
                  if (key != -6 && key != -5) {
                     if (key == -7) {
                        this.setScreen((byte)-8, (byte)-6);
                     }
                  } else {
                     this.setScreen((byte)-7, (byte)-6);
                  }
                  break;
               }
               case -5: {
                  int key = this.keyCode;
                  if (this.listScreen != null) {
                     this.listScreen.handleKey(key);
                     // The list's key handling may move the focus. The selected row is re-read
                     // from the focused table whenever something is focused, and the confirm keys
                     // below use that row.
                     if (this.listScreen.focusIndex != -1) {
                        this.selectedIndex = (byte)((ActionRef)this.listScreen.labels).index;
                     }

                     if (key != -6 && key != -5) {
                        if (key == -7) {
                           if (this.listScreen != null) {
                              this.listScreen.release();
                              this.listScreen = null;
                           }

                           this.setScreen((byte)-8, (byte)-5);
                        }
                     } else if (!this.menuItems[this.selectedIndex][5].equals("")) {
                        GameConfig.showServerNotice = true;
                     } else {
                        GameConfig.serverId = (byte)Integer.parseInt(this.menuItems[this.selectedIndex][0]);
                        ConnectionSettings.url = (new StringBuffer("socket://")).append(this.menuItems[this.selectedIndex][2]).toString();
                        this.setScreen((byte)-3, (byte)-5);
                        if (this.listScreen != null) {
                           this.listScreen.release();
                           this.listScreen = null;
                        }
                     }
                  }
                  break;
               }
               case -4: {
                  int key = this.keyCode;
                  if (key != -6 && key != -5) {
                     break;
                  }

                  // On the error screen, a confirm key after a network failure goes back to the
                  // title screen and clears the reconnect flag. In any other case it stops the
                  // loop.
                  if (NetworkManager.getInstance().hasFailed()) {
                     this.setScreen((byte)-8, (byte)-10);
                     NetworkManager.getInstance().reconnect = false;
                     break;
                  }

                  this.stopGame();
                  break;
               }
               case -2: {
                  int key = this.keyCode;
                  if (key != -3 && key != -1 && key != -4 && key != -2) {
                     if (key == -5) {
                        // Keys -1 to -4 flip the choice between the two rows. Fire stores network
                        // type 0 for the first row and 2 for the second, then re-initialises the
                        // title screen before going back to it.
                        GameConfig.networkType = (byte)(this.selectedIndex == 0 ? 0 : 2);
                        TitleScreen.init();
                        this.setScreen((byte)-8, (byte)-2);
                     }
                  } else {
                     this.selectedIndex = (byte)(this.selectedIndex == 0 ? 1 : 0);
                  }
                  break;
               }
               default:
                  break;
               }
            }
         }

         // Clearing the key here, after the dispatch, means a key that arrives mid-frame but
         // before this line is lost without being handled.
         this.keyCode = -1000;
         if (this.running) {
            this.graphics.setFont(GameConfig.defaultFont);
            switch(this.screenId) {
            case -8:
               this.titleScreen.draw(this.graphics);
               break;
            case -7: {
               Graphics g = this.graphics;
               g.setColor(0);
               g.fillRect(0, 0, 320, 240);
               g.setColor(GameConfig.colorWhite);
               Draw.drawSoftKeys("Xa\u0301c nh\u00e2\u0323n", "Thoa\u0301t", g);
               this.messageBox.draw(g);
               break;
            }
            case -6: {
               Graphics g = this.graphics;
               g.setColor(0);
               g.fillRect(0, 0, 320, 240);
               // The x position centres the text on the 320-pixel width: half its measured width
               // is taken off x = 160.
               Draw.drawText("Xa\u0301c nh\u00e2\u0323n thoa\u0301t?", 160 - (Draw.measureText("Xa\u0301c nh\u00e2\u0323n thoa\u0301t?") >> 1), 120 - Draw.measureText("Xa\u0301c"), GameConfig.anchorTopLeft, GameConfig.colorWhite, g);
               Draw.drawSoftKeys("C\u00f3", "Kh\u00f4ng", g);
               break;
            }
            case -5: {
               Graphics g = this.graphics;
               Draw.drawTitle("Cho\u0323n ma\u0301y chu\u0309", g);
               Draw.drawSoftKeys("Va\u0300o", "quay l\u1ea1i", g);
               if (this.listScreen != null) {
                  this.listScreen.draw(g);
               }

               if (GameConfig.showServerNotice) {
                  Draw.drawNotice(g, this.menuItems[this.selectedIndex][5]);
               }
               break;
            }
            case -4:
               Draw.drawStatusMessage(this.graphics, this.errorText, (byte)0);
               break;
            case -3: {
               Graphics g = this.graphics;
               Draw.drawBackdrop(g);
               Draw.drawText(this.statusText, 160, 130, GameConfig.anchorTopCenter, 16762624, g);
               // after two frames on the connecting screen, hand control back and free everything
               if (this.screenArg == -5 && this.exitTicks < 2) {
                  ++this.exitTicks;
                  if (this.exitTicks == 2) {
                     NetworkManager.getInstance().reset();
                     this.running = false;
                     if (this.listScreen != null) {
                        this.listScreen.release();
                     }

                     this.listScreen = null;
                     this.messageBox = null;
                     this.menuItems = null;
                     this.splashImage = null;
                     this.splashLines = null;
                     this.graphics = null;
                     this.infoText = null;
                     this.statusText = null;
                     this.errorText = null;
                     this.titleScreen.release();
                     this.titleScreen = null;
                     this.screenManager.release();
                     this.screenManager = null;
                  }
               }
               break;
            }
            case -2: {
               Graphics g = this.graphics;
               Draw.fillRect(0, 0, 320, 240, 1184274, g);
               g.drawImage(this.splashImage, 160, 90, 33);
               Draw.drawTextBox(this.infoText, 10, 90, 320, 20, -1, GameConfig.colorWhite, g);
               // The choices start just below the wrapped info text: y = 95 plus one line height
               // per line when the text is wrapped at 300 px. For example, 3 wrapped lines at a
               // 14-pixel line height give y = 137, and the second choice sits 5 px plus one line
               // lower.
               int y = 95 + GameConfig.fontLineHeight * Draw.wrapText(this.infoText, 300).length;
               String mobileLabel;
               String broadbandLabel;
               if (this.selectedIndex == 0) {
                  mobileLabel = "[  Ma\u0323ng di \u0111\u00f4\u0323ng  ]";
                  broadbandLabel = "Ma\u0323ng li\u00ean th\u00f4ng";
               } else {
                  mobileLabel = "Ma\u0323ng di \u0111\u00f4\u0323ng";
                  broadbandLabel = "[  Ma\u0323ng li\u00ean th\u00f4ng  ]";
               }

               // The selected entry is drawn in green and the other in white.
               Draw.drawText(mobileLabel, 160, y, GameConfig.anchorTopCenter, this.selectedIndex == 0 ? GameConfig.colorGreen : GameConfig.colorWhite, g);
               Draw.drawText(broadbandLabel, 160, y + 5 + GameConfig.fontLineHeight, GameConfig.anchorTopCenter, this.selectedIndex == 1 ? GameConfig.colorGreen : GameConfig.colorWhite, g);
               break;
            }
            case -1:
               this.drawSplash(this.graphics);
               break;
            default:
               break;
            }

            this.flushGraphics();
         }

         long elapsed = Draw.time() - startTime;

         try {
            // Each frame is padded to 100 ms. A frame that took 30 ms waits 70 ms, while one that
            // took 100 ms or more only yields, so slow frames are not slowed further.
            if (elapsed < 100L) {
               synchronized(this) {
                  this.wait(100L - elapsed);
               }
            } else {
               Thread.yield();
            }
         } catch (InterruptedException e) {
         }
      }

   }

   public final void keyPressed(int keyCode) {
      this.keyCode = keyCode;
      this.keyHeld = true;
   }

   public final void keyReleased(int keyCode) {
      this.keyCode = keyCode;
      this.keyHeld = false;
   }

   /**
    * The screen id and argument are stored before the switch, so any nested setScreen call below
    * overwrites them. Draw.elapsed is reset on every switch.
    */
   public final void setScreen(byte screenId, byte screenArg) {
      this.screenId = screenId;
      this.screenArg = screenArg;
      Draw.elapsed = 0;
      switch(screenId) {
      case -8:
         // Once the title screen is initialised, this only brings the canvas to the front and
         // skips the cleanup below. Otherwise the splash assets are dropped and the title screen
         // is stopped.
         if (TitleScreen.initialized) {
            this.show();
            return;
         }

         this.splashImage = null;
         this.splashLines = null;
         this.titleScreen.stop();
         break;
      case -7:
         this.messageBox = new MessageBox(null, GameConfig.serverNameText, GameConfig.colorWhite, null, (byte)2);
         break;
      case -6:
         break;
      case -5:
         this.selectedIndex = 0;
         // With no server list loaded, this redirects to the connecting screen with argument -5,
         // which starts the title screen and later runs the two-frame shutdown in run().
         if (this.listScreen == null) {
            this.setScreen((byte)-3, (byte)-5);
            return;
         }
         break;
      case -4:
         // Chooses one of three error texts in priority order: network failure first, then a
         // needed re-login, then a general connection error.
         if (NetworkManager.getInstance().hasFailed()) {
            this.errorText = "Ti\u0300nh tra\u0323ng ma\u0323ng kh\u00f4ng t\u00f4\u0301t, \u0111ang ti\u0300m ma\u0323ng, xin \u0111\u01a1\u0323i";
            return;
         }

         if (NetworkManager.getInstance().needsRelogin()) {
            this.errorText = "Ma\u0323ng l\u00f4\u0303i, ha\u0303y \u0111\u0103ng nh\u00e2\u0323p la\u0323i";
            return;
         }

         this.errorText = "Ma\u0323ng l\u00f4\u0303i, trong ca\u0301ch th\u01b0\u0301c li\u00ean k\u00ea\u0301t ba\u0323n ha\u0303y thay \u0111\u00f4\u0309i thi\u00ea\u0301t l\u00e2\u0323p li\u00ean k\u00ea\u0301t ma\u0323ng.";
         break;
      case -3:
         this.frameCounter = 0;
         // Only arguments -9 and -5 set the status text and start the title screen. Any other
         // argument shows whatever status text was set before.
         if (this.screenArg != -9 && this.screenArg != -5) {
            break;
         }

         this.statusText = "\u0111ang li\u00ean k\u00ea\u0301t...";
         this.titleScreen.start();
         break;
      case -2:
         this.selectedIndex = 0;
         this.infoText = "Ta\u0300i khoa\u0309n di \u0111\u00f4\u0323ng ha\u0303y cho\u0323n ma\u0323ng di \u0111\u00f4\u0323ng, ta\u0300i khoa\u0309n li\u00ean th\u00f4ng cho\u0323n ma\u0323ng li\u00ean th\u00f4ng, \u201cca\u0301ch th\u01b0\u0301c li\u00ean k\u00ea\u0301t\u201d co\u0301 th\u00ea\u0309 ti\u00ea\u0301n ha\u0300nh s\u01b0\u0309a \u0111\u00f4\u0309i thu\u0309 c\u00f4ng khi \u201cB\u0103\u0301t \u0111\u00e2\u0300u tro\u0300 ch\u01a1i\u201d!";
         break;
      case -1:
         this.selectedIndex = 0;
         // The splash image is loaded only once and reused on later visits, but the lines are
         // rebuilt on each visit.
         if (this.splashImage == null) {
            this.splashImage = Draw.loadImage("/loading1.png");
         }

         this.splashLines = new String[]{"Ng\u0103n ch\u0103\u0323n tro\u0300 ch\u01a1i co\u0301 ha\u0323i, C\u01b0\u0323 tuy\u00ea\u0323t ba\u0309n l\u00e2\u0323u.", "chu\u0301 y\u0301 t\u01b0\u0323 ba\u0309o v\u00ea\u0323 ba\u0309n th\u00e2n, \u0110\u00ea\u0300 pho\u0300ng l\u01b0\u0300a \u0111a\u0309o.", "ch\u00ea\u0301 \u0111\u00f4\u0323 ch\u01a1i game v\u01b0\u0300a pha\u0309i, Chu\u0301 y\u0301 s\u01b0\u0301c kho\u0309e.", "s\u0103\u0301p x\u00ea\u0301p th\u01a1\u0300i gian h\u01a1\u0323p ly\u0301, Ba\u0309o \u0111a\u0309m sinh hoa\u0323t."};
         break;
      default:
         break;
      }
   }

   /**
    * setScreen(-1) must have run first, because this reads splashLines and splashImage without
    * checking for null.
    */
   private void drawSplash(Graphics g) {
      int length = this.splashLines.length;
      Draw.fillRect(0, 0, 320, 240, 1184274, g);
      // Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so the image's bottom edge sits at y = 90
      // and the text lines start at that same y, directly beneath it.
      g.drawImage(this.splashImage, 160, 90, 33);

      for(int i = 0; i < length; ++i) {
         Draw.drawText(this.splashLines[i], 160, 90 + i * GameConfig.fontLineHeight, GameConfig.anchorTopCenter, 16763966, g);
      }

      // With the timer starting at 10, eleven frames count it down to -1. The twelfth frame turns
      // off AppFlags.enabled and moves to the title screen, which is about 1.2 s at 100 ms a
      // frame.
      if (this.splashTimer >= 0) {
         --this.splashTimer;
      } else {
         AppFlags.enabled = false;
         this.setScreen((byte)-8, (byte)-1);
      }
   }

   /**
    * A null rows argument leaves the old list and menu items untouched. Otherwise servers becomes
    * the source for the confirm and notice logic, so its row order must match rows.
    */
   public final void loadList(String[][] servers, String[][] rows) {
      if (rows == null) {
         return;
      }

      this.menuItems = servers;
      if (this.listScreen != null) {
         this.listScreen.release();
      }

      this.listScreen = null;
      this.listScreen = new UiLayout();
      this.listScreen.load("/data/ui/SNP_List.bin");
      ActionRef table;
      (table = (ActionRef)this.listScreen.getItem((byte)0)).setHeaders(new String[]{"Ma\u0301y chu\u0309", "Nh\u00e2n v\u00e2\u0323t", "Tra\u0323ng tha\u0301i"}, 7802127, 16762624);

      for(int row = 0; row < rows.length; ++row) {
         // Each row gets one cell per table column, and rows[row] must have at least that many
         // entries. Only column 0 is built with the last setup flag false.
         ListItem[] cells = new ListItem[table.getCount()];

         for(int column = 0; column < table.getCount(); ++column) {
            cells[column] = new ListItem();
            cells[column].setup(null, new int[]{GameConfig.colorPink}, new String[]{rows[row][column]}, null, null, -1, null, column != 0);
         }

         table.setItems(cells);
      }

      // Focus goes to the table's selected tab, and phase is set to 2 after all rows are added.
      this.listScreen.setFocus(table.selectedTab);
      this.listScreen.phase = 2;
   }

   public final void show() {
      Display.getDisplay(this.screenManager.midlet).setCurrent(this);
   }

   /**
    * Music is stopped only when the canvas is hidden on the title screen while AppFlags.enabled is
    * set, and that stop is recorded in musicPaused.
    */
   protected final void hideNotify() {
      if (AppFlags.enabled && this.screenId == -8) {
         GameConfig.musicPlayer.stop();
         this.musicPaused = true;
      }

   }

   /**
    * Replays the title music from the start only if hideNotify paused it, then clears the flag so
    * the next hide and show pair repeats the cycle.
    */
   protected final void showNotify() {
      if (AppFlags.enabled && this.screenId == -8 && this.musicPaused) {
         GameConfig.musicPlayer.play("/mid/0.mid");
         this.musicPaused = false;
      }

   }
}
