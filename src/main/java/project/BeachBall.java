/*
 * A MIDlet that loads its fonts, images and intro MIDI when constructed, then starts a thread that
 * repaints either the menu canvas or the game canvas every 80 ms, depending on currentScreen. The
 * constructor also reads saved high scores into five name/score slots and fills a 6x6 board with
 * random values from 0 to 4. The static screenId is shared state: startApp sets it, and
 * drawScrollList changes its layout when it equals 14. startApp shows the menu canvas on the first
 * start only, and quitApp ends the MIDlet.
 */
package project;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class BeachBall extends MIDlet implements Runnable {
    byte mode;

    MenuCanvas menuCanvas;
    KissCanvas gameCanvas;

    Display display;
    private Thread gameThread;
    BitmapFont fontWhite;
    BitmapFont fontWhiteAlt;
    BitmapFont fontBlack;
    BitmapFont fontSmall;

    /**
     * Static, so code holding no BeachBall reference can read and set it; drawScrollList treats
     * value 14 as a special layout.
     */
    public static int screenId;

    Player introPlayer;
    Player sfxPlayer;

    int menuIndex;
    int gamePage;
    /**
     * Picks what the run loop repaints: -1, 0 and 1 repaint the menu canvas, 2 repaints the game
     * canvas, and any other value repaints nothing.
     */
    int currentScreen;
    int timeLeft;

    boolean boardHasBalls;
    
    boolean isPaused, kissesFlying;

    int menuFrame;
    int comboFrames;
    int penaltyValue;
    int targetScore;

    int levelNumber;
    int baseSpawnDelay;
    int spawnDelay;

    /**
     * Rows and columns each run 0 to 5; shuffleBoard stores only the values 0 to 4 here.
     */
    int[][] boardGrid;
    int[] cellFlags;

    Random random;

    /**
     * Five slots, filled by loadHighScores in order 0 to 4; if there is no saved string they stay
     * null, and the matching playerScores stay 0.
     */
    String[] playerNames;
    int[] playerScores;
    String sessionId;

    String sessionTag;
    String sessionCode;

    int screenWidth;
    int screenHeight;

    int lastKeyCode;

    String[] labels;
    Image[] sumoFrames;
    Image menuBackground;
    Image soundIcon;
    Image[] fireFrames;
    Image background;
    Image focusPane;
    Image manSprite;
    Image man2Sprite;
    Image textBox;
    Image[] burstFrames;
    Image comboBonusImage;
    Image saveScoreImage;
    Image gameOverImage;
    Image loadingImage;
    Image introBackground;
    Image menuTitle;

    Image[] numberImages;

    Image[] levelNumberImages;

    Image scoreTextBox;
    Image scoreBackground;
    Image levelUpText;
    Image button;
    Image button1;

    private Image arrowDownIcon;
    private Image arrowUpIcon;

    public BeachBall() {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        this.display = null;
        this.mode = 1;
        this.sfxPlayer = null;
        this.menuIndex = 0;

        this.boardHasBalls = false;
        this.comboFrames = 0;
        this.targetScore = 100;
        this.penaltyValue = 20;
        this.baseSpawnDelay = 70;

        this.levelNumber = 2;
        this.spawnDelay = 28;

        this.boardGrid = new int[6][6];
        this.cellFlags = new int[36];
        this.random = new Random();
        new Preferences();
        this.isPaused = false;

        // Default screen size; drawScrollList centres everything on screenWidth >> 1, which is x =
        // 160 here.
        this.screenWidth = 320;
        this.screenHeight = 240;

        this.menuCanvas = new MenuCanvas(this);
        this.gameCanvas = new KissCanvas(this);
        this.menuCanvas.setFullScreenMode(true);
        this.gameCanvas.setFullScreenMode(true);

        // The thread starts before any image is loaded and before startApp runs; currentScreen is
        // still 0 then, so the loop already repaints the menu canvas.
        this.gameThread = new Thread(this);
        this.gameThread.start();

        this.playerNames = new String[5];
        this.playerScores = new int[5];

        this.sumoFrames = new Image[7];
        this.fireFrames = new Image[4];
        this.numberImages = new Image[10];

        // A failed load stops the rest of this block: every image or font after the failing one
        // stays null, the exception is only printed, and construction goes on to load scores and
        // shuffle.
        try {
            this.introPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            this.introPlayer.prefetch();
            this.introPlayer.realize();

            this.fontWhite = BitmapFont.load("/16White.fnt", 16);
            this.fontWhiteAlt = BitmapFont.load("/16bWhite.fnt", 16);
            this.fontBlack = BitmapFont.load("/16Black.fnt", 16);
            this.fontSmall = BitmapFont.load("/12.fnt", 12);

            Image.createImage("/text/menu1.png");
            Image.createImage("/text/menu2.png");
            Image.createImage("/text/help1.png");
            Image.createImage("/text/help2.png");

            // Frames are stored at index 0 to 3 but named fire1 to fire4, so index i holds the
            // file numbered i + 1.
            for (int i3 = 0; i3 < 4; i3++) {
                this.fireFrames[i3] = Image.createImage("/fire" + (i3 + 1) + ".png");
            }

            for (int i4 = 0; i4 < 7; i4++) {
                this.sumoFrames[i4] = Image.createImage("/sumo" + (i4 + 1) + ".png");
            }

            // Index i holds the image for digit i, so a digit value can pick its own image.
            for (int i5 = 0; i5 < 10; i5++) {
                this.numberImages[i5] = Image.createImage("/numbers/" + i5 + ".png");
            }

            this.button1 = Image.createImage("/btn1.png");
            this.button = Image.createImage("/btn.png");

            this.levelNumberImages = new Image[10];
            for (int i6 = 0; i6 < 10; i6++) {
                this.levelNumberImages[i6] = Image.createImage("/numbers/l" + i6 + ".png");
            }

            this.scoreTextBox = Image.createImage("/numbers/sc_textbox.png");
            this.scoreBackground = Image.createImage("/numbers/scbg.png");
            this.levelUpText = Image.createImage("/numbers/txt_levelup.png");
            this.menuBackground = Image.createImage("/menubg.png");
            this.soundIcon = Image.createImage("/sound.png");
            this.arrowDownIcon = Image.createImage("/arrowd.png");
            this.arrowUpIcon = Image.createImage("/arrowu.png");
            Image.createImage("/numbers/x.png");
            this.loadingImage = Image.createImage("/loading.png");
            this.background = Image.createImage("/bg.png");
            this.focusPane = Image.createImage("/focuspane.png");
            this.manSprite = Image.createImage("/man.png");
            this.man2Sprite = Image.createImage("/man2.png");
            this.textBox = Image.createImage("/textbox.png");

            this.burstFrames = new Image[2];
            this.burstFrames[0] = Image.createImage("/burst0.png");
            this.burstFrames[1] = Image.createImage("/burst1.png");

            Image.createImage("/box.png");
            this.comboBonusImage = Image.createImage("/combo_bonus.png");
            this.saveScoreImage = Image.createImage("/savescore.png");
            this.gameOverImage = Image.createImage("/gameover_LOSE.png");
            this.introBackground = Image.createImage("/intro_bg.png");
            this.menuTitle = Image.createImage("/menu_title.png");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e2) {
            e2.printStackTrace();
        }

        // Must run after playerNames and playerScores are allocated above, since it writes
        // straight into them.
        loadHighScores();

        this.shuffleBoard();
    }

    public void startApp() {
        // The resets and the display belong to the first start only, so a resume keeps
        // whichever canvas and page are current, and the repaint loop keeps serving it.
        if (this.display == null) {
            this.menuFrame = 0;
            screenId = 111;
            this.currentScreen = -1;
            this.gamePage = -1;
            this.display = Display.getDisplay(this);
            this.display.setCurrent(this.menuCanvas);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(final boolean b) {
    }

    /**
     * Drops the thread reference, runs destroyApp(true) for cleanup, then calls notifyDestroyed to
     * tell the platform the MIDlet has ended.
     */
    public final void quitApp() {
        this.gameThread = null;
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    /**
     * Draws up to eight rows of array, starting at index n, 14 px apart, and skips any index
     * outside the array, so a negative n leaves the top rows blank. For example, with 10 items and
     * n = 3, rows 0 to 6 show items 3 to 9 and row 7 stays empty.
     */
    final void drawScrollList(final Graphics graphics, final String[] array, final int n) {
        for (int i = 0; i < 8; ++i) {
            if (i + n >= 0 && i + n < array.length) {
                graphics.setColor(255, 255, 255);
                if (screenId == 14) {
                    // Each row is centred on x = 160 at the default width. Screen 14 draws its rows 10 px higher.
                    this.fontBlack.drawText(graphics, array[i + n], this.screenWidth >> 1, 90 + i * 14, Graphics.TOP | Graphics.HCENTER);
                } else {
                    this.fontBlack.drawText(graphics, array[i + n], this.screenWidth >> 1, 100 + i * 14, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        // Arrows appear only for lists of eight or more. With 10 items, n = 0 shows only the down
        // arrow, n = 3 or more shows only the up arrow, and n = 1 or 2 shows both, except on
        // screen 14, where neither is drawn.
        if (array.length >= 8) {
            if (n == 0 && array.length > 8) {
                graphics.drawImage(this.arrowDownIcon, this.screenWidth >> 1, 144, Graphics.TOP | Graphics.HCENTER);
            } else if (n >= array.length - 7) {
                graphics.drawImage(this.arrowUpIcon, this.screenWidth >> 1, 137, Graphics.TOP | Graphics.HCENTER);
            } else if (screenId != 14) {
                graphics.drawImage(this.arrowUpIcon, this.screenWidth >> 1, 137, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(this.arrowDownIcon, this.screenWidth >> 1, 144, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Runs for the life of the MIDlet with no exit condition, asking for about 12 repaints a
     * second, because each pass sleeps 80 ms even when no canvas is chosen.
     */
    public void run() {
        while (true) {
            switch (this.currentScreen) {
                case -1:
                case 0:
                case 1: {
                    this.menuCanvas.repaint();
                    break;
                }
                case 2: {
                    this.gameCanvas.repaint();
                    break;
                }
            }
            try {
                Thread.sleep(80L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rolls 0 to 12 for each of the 36 cells and maps the roll to a value. Values 0, 1 and 2 each
     * get three rolls (3/13 each), and values 3 and 4 get two (2/13 each), so the two higher
     * values turn up less often.
     */
    public final void shuffleBoard() {
        for (int i = 0; i < 6; ++i) {
            for (int j = 0; j < 6; ++j) {
                switch (Math.abs(this.random.nextInt()) % 13) {
                    case 0:
                    case 1:
                    case 2: {
                        this.boardGrid[i][j] = 0;
                        break;
                    }
                    case 3:
                    case 4:
                    case 5: {
                        this.boardGrid[i][j] = 1;
                        break;
                    }
                    case 6:
                    case 7:
                    case 8: {
                        this.boardGrid[i][j] = 2;
                        break;
                    }
                    case 9:
                    case 10: {
                        this.boardGrid[i][j] = 3;
                        break;
                    }
                    case 11:
                    case 12: {
                        this.boardGrid[i][j] = 4;
                        break;
                    }
                }
            }
        }
    }

    // Splits the saved score string into five name/score pairs and three trailing values,
    // each part delimited by its own separator character.
    private void loadHighScores() {
        ScoreScreen.loadSavedScores();
        // A null or empty saved string skips parsing entirely, so every slot keeps its default.
        if (ScoreScreen.savedScores != null && !ScoreScreen.savedScores.equals("")) {
            try {
                // Each bound comes from indexOf, which finds the first occurrence, so the
                // separators must appear in the order @ / * ~ ^ ( ) ! # % & $ +. For example,
                // "A@10/B*8~..." gives playerNames[0] = "A", playerScores[0] = 10 and
                // playerNames[1] = "B".
                this.playerNames[0] = ScoreScreen.savedScores.substring(0, ScoreScreen.savedScores.indexOf('@'));
                this.playerScores[0] = Integer.parseInt(ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('@') + 1, ScoreScreen.savedScores.indexOf('/')));
                this.playerNames[1] = ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('/') + 1, ScoreScreen.savedScores.indexOf('*'));
                this.playerScores[1] = Integer.parseInt(ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('*') + 1, ScoreScreen.savedScores.indexOf('~')));
                this.playerNames[2] = ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('~') + 1, ScoreScreen.savedScores.indexOf('^'));
                this.playerScores[2] = Integer.parseInt(ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('^') + 1, ScoreScreen.savedScores.indexOf('(')));
                this.playerNames[3] = ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('(') + 1, ScoreScreen.savedScores.indexOf(')'));
                this.playerScores[3] = Integer.parseInt(ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf(')') + 1, ScoreScreen.savedScores.indexOf('!')));
                this.playerNames[4] = ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('!') + 1, ScoreScreen.savedScores.indexOf('#'));
                this.playerScores[4] = Integer.parseInt(ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('#') + 1, ScoreScreen.savedScores.indexOf('%')));
                this.sessionId = ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('%') + 1, ScoreScreen.savedScores.indexOf('&'));
                this.sessionTag = ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('&') + 1, ScoreScreen.savedScores.indexOf('$'));
                this.sessionCode = ScoreScreen.savedScores.substring(ScoreScreen.savedScores.indexOf('$') + 1, ScoreScreen.savedScores.indexOf('+'));
                System.out.println("Gname[0] = " + this.playerNames[0]);
            } catch (Exception ex) {
                System.out.println(ex);
                System.out.println("xxxxxxxxxxxx");
            }
        }
    }

    /**
     * Hands the game canvas's level and this MIDlet to a new ScoreScreen; the new object is not
     * stored here.
     */
    static void showScoreScreen(final BeachBall beachBall) {
        new ScoreScreen(beachBall.gameCanvas.level, beachBall);
    }

}
