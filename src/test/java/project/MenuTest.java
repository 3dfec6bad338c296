/*
 * Tests that drive the menu by key presses from the intro. They cover Play building a new game
 * canvas, '*' and then Continue returning to the same canvas, Sound switching mode and the intro
 * player, and the scores page. Page contents are checked by painting into an offscreen image and
 * counting black pixels in single rows with blackPixels.
 */
package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static project.Phone.await;
import static project.Phone.press;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class MenuTest {

    @Test
    public void playStartsANewGameOnTheSplashPageWithTheLevelOneText() throws Exception {
        BeachBall game = Phone.start();
        KissCanvas before = game.gameCanvas;
        // '1' leaves the intro and '5' picks Play, the item under the cursor at index 0.
        press(game, '1', '5');
        await(() -> game.display.getCurrent() == game.gameCanvas);
        assertNotSame(before, game.gameCanvas);
        assertEquals(2, game.currentScreen);
        assertEquals(-1, game.gamePage);
        assertEquals("Too shy to make", game.labels[0]);
        assertEquals(1, game.gameCanvas.level);
        // A new game starts at level 1 with 15 moves and the level-one text in labels[0].
        assertEquals(15, game.gameCanvas.moves);
    }

    @Test
    public void starInAGameThenContinueComesBackToTheSameGame() throws Exception {
        BeachBall game = Phone.startGame();
        Phone.setBoard(game, new int[] { 0, 1, 1 }, new int[] { 5, 5, 1 });
        KissCanvas playing = game.gameCanvas;
        // '6' steps the cursor to (0,1), as the later check of that cell shows. '5' spends a move
        // there, so 15 becomes 14 and the cell goes from 1 to 2. '*' leaves for the menu.
        press(game, '6', '5', '*');
        await(() -> game.display.getCurrent() == game.menuCanvas);
        assertEquals(99, BeachBall.screenId);
        press(game, '5');
        await(() -> game.display.getCurrent() == playing);
        assertSame(playing, game.gameCanvas);
        assertEquals(0, game.gamePage);
        // Continue keeps the old canvas, so the move count and the grown cell come back unchanged.
        assertEquals(14, playing.moves);
        assertEquals(2, game.boardGrid[0][1]);
    }

    @Test
    public void soundSwitchesTheModeAndTheIntroMusic() throws Exception {
        BeachBall game = Phone.start();
        // Up from the first item wraps round to Exit, then Sound.
        press(game, '1', '2', '2', '5');
        assertEquals(0, game.mode);
        assertEquals(Player.STARTED, game.introPlayer.getState());
        press(game, '5');
        assertEquals(1, game.mode);
        assertNotEquals(Player.STARTED, game.introPlayer.getState());
    }

    @Test
    public void theScoresPageShowsARowForEachFilledSlotOfTheSavedTable() throws Exception {
        BeachBall game = Phone.start();
        game.playerNames[0] = "Ann";
        game.playerScores[0] = 50;
        game.playerNames[1] = "Bo";
        game.playerScores[1] = 7;
        // From Play, two presses of '8' reach Scores at index 2.
        press(game, '1', '8', '8', '5');
        assertEquals(0, game.currentScreen);
        Image page = Image.createImage(320, 240);
        game.menuCanvas.paint(page.getGraphics());
        // Rows are 14 pixels apart from y = 100; each glyph but the space leaves 8 black pixels.
        assertEquals(5 * 8, blackPixels(page, 108));
        assertEquals(3 * 8, blackPixels(page, 122));
        assertEquals(0, blackPixels(page, 136));
        // '*' is one of the three keys that return from the scores page.
        press(game, '*');
        assertEquals(1, game.currentScreen);
    }

    /**
     * A pixel counts as black when its red, green and blue are all zero. Alpha is ignored.
     */
    private static int blackPixels(Image image, int y) {
        int[] row = new int[image.getWidth()];
        image.getRGB(row, 0, row.length, 0, y, row.length, 1);
        int black = 0;
        for (int i = 0; i < row.length; i++) {
            if ((row[i] & 0xffffff) == 0) {
                black++;
            }
        }
        return black;
    }
}
