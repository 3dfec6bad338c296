/*
 * Paints and handles keys for the three menu pages, switching on game.currentScreen, a field that
 * this class and the game both read and write. The intro page waits for any key. The main menu
 * moves a wrapping cursor in game.menuIndex and acts on the chosen item in pickItem. The scores
 * page builds its rows from the game's name and score arrays and goes back to the menu on -5, '5'
 * or '*'. Play and Save score hand the display to game.gameCanvas after setting currentScreen to
 * 2, a value that neither paint nor keyPressed handles here.
 */
package project;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and drives the menu; game.currentScreen selects the page: -1 intro, 0 scores, 1 main menu.
 */
public final class MenuCanvas extends Canvas {

    /**
     * The order of these labels matches pickItem's case numbers and game.menuIndex, and their
     * count sets the wrap in keyPressed.
     */
    private static final String[] ITEMS = { "Play", "Save score", "Scores", "Sound", "Exit" };

    private final BeachBall game;

    public MenuCanvas(BeachBall game) {
        this.game = game;
    }

    public final void paint(Graphics g) {
        switch (game.currentScreen) {
        case -1: // intro
            g.drawImage(game.introBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(game.loadingImage, game.screenWidth >> 1, game.screenHeight - 40, Graphics.TOP
                    | Graphics.HCENTER);
            return;

        case 1: // main menu
            g.drawImage(game.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(game.menuTitle, game.screenWidth >> 1, 8, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < ITEMS.length; i++) {
                int y = 70 + i * 32;
                // Items are 32 pixels apart from y = 70, so Sound (index 3) sits at 166. The item
                // under the cursor gets button1.
                g.drawImage(i == game.menuIndex ? game.button1 : game.button, game.screenWidth >> 1, y,
                        Graphics.TOP | Graphics.HCENTER);
                // 99 means the player left a running game with '*', so the first item goes back to it.
                String item = i == 0 && BeachBall.screenId == 99 ? "Continue" : ITEMS[i];
                game.fontWhite.drawText(g, item, game.screenWidth >> 1, y + 4, Graphics.TOP | Graphics.HCENTER);
            }
            if (game.mode == 0) {
                // The icon goes beside the Sound row at 70 + 3 * 32 = 166 and is drawn only while
                // mode is 0, which is sound on.
                g.drawImage(game.soundIcon, (game.screenWidth >> 1) + 64, 70 + 3 * 32, Graphics.TOP | Graphics.LEFT);
            }
            return;

        case 0: // scores
            g.drawImage(game.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            game.drawScrollList(g, scoreRows(), 0);
            return;
        }
    }

    // One "name score" row for each filled slot of the saved table.
    private String[] scoreRows() {
        int filled = 0;
        // Counting stops at the first score that is not above zero, so {50, 7, 0, 0, 0} gives two
        // rows. A positive score after a zero slot would not be shown.
        while (filled < game.playerScores.length && game.playerScores[filled] > 0) {
            filled++;
        }
        String[] rows = new String[filled];
        for (int i = 0; i < filled; i++) {
            rows[i] = game.playerNames[i] + " " + game.playerScores[i];
        }
        return rows;
    }

    public final void keyPressed(int i) {
        switch (game.currentScreen) {
        case -1: // intro: any key
            game.currentScreen = 1;
            break;

        case 0: // scores
            // On the scores page only these three keys return to the menu. Any other key leaves
            // the page as it is.
            if (i == -5 || i == '5' || i == '*') {
                game.currentScreen = 1;
            }
            break;

        case 1: // main menu, wrapping round
            if (i == -1 || i == '2') {
                // Adding ITEMS.length - 1 instead of subtracting 1 keeps the remainder from going
                // negative: from Play, (0 + 4) % 5 = 4 lands on Exit.
                game.menuIndex = (game.menuIndex + ITEMS.length - 1) % ITEMS.length;
            } else if (i == -2 || i == '8') {
                game.menuIndex = (game.menuIndex + 1) % ITEMS.length;
            } else if (i == -5 || i == '5') {
                pickItem();
            }
            break;
        }
    }

    private void pickItem() {
        switch (game.menuIndex) {
        case 0: // Play, or Continue the game left with '*'
            // When screenId is 99, the existing canvas and board are kept and shown as they are.
            // Otherwise a new canvas is made first, because pickKissText is called on it.
            if (BeachBall.screenId != 99) {
                game.gameCanvas = new KissCanvas(game);
                game.gameCanvas.setFullScreenMode(true);
                game.shuffleBoard();
                game.gameCanvas.pickKissText();
            }
            showGame();
            break;

        case 1: // Save score: the game canvas' yes/no prompt
            // This opens no dialog here; showGame puts up whichever canvas game.gameCanvas holds,
            // now set to open on page 4.
            game.gamePage = 4;
            showGame();
            break;

        case 2: // Scores
            game.currentScreen = 0;
            break;

        case 3: // Sound: mode 0 is on, 1 off
            // This toggles between 0 and 1. The music is then started or stopped to match.
            game.mode = (byte) (game.mode == 0 ? 1 : 0);
            try {
                if (game.mode == 0) {
                    game.introPlayer.start();
                } else {
                    game.introPlayer.stop();
                }
            } catch (Exception e) { }
            break;

        case 4: // Exit
            game.quitApp();
            break;
        }
    }

    private void showGame() {
        // 2 marks the game screen, which this canvas never paints.
        game.currentScreen = 2;
        game.display.setCurrent(game.gameCanvas);
    }
}
