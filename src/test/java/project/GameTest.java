/*
 * End-to-end tests that run the MIDlet in the headless emulator through Phone, place cells on an
 * empty board, press keys and check cells, move counts, pages and screenId. Each test starts from
 * Phone.start or Phone.startGame. Board and field changes run on the event thread, and the tests
 * wait until no kiss is flying before reading results.
 */
package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static project.Phone.await;
import static project.Phone.kissesFlying;
import static project.Phone.press;
import static project.Phone.setBoard;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest {

    @Test
    public void startsOnTheIntroWithEveryResourceLoadedThenAnyKeyShowsTheMenu() throws Exception {
        BeachBall game = Phone.start();
        // The constructor stops loading at the first failure: the last resource shows all came in.
        assertNotNull(game.introPlayer);
        assertNotNull(game.fontSmall);
        assertNotNull(game.menuTitle);
        assertEquals(-1, game.currentScreen);
        // On the intro, before any key, screenId reads 111.
        assertEquals(111, BeachBall.screenId);
        press(game, '1');
        assertEquals(1, game.currentScreen);
    }

    @Test
    public void hitsGrowACellAndAFullOneBurstsIntoKissesThatHitTheirNeighbours() throws Exception {
        BeachBall game = Phone.startGame();
        // Cells are {row, column, value}. (0,0) holds 3, so the first hit fills it and the second
        // bursts it. The lone cell at (5,5) keeps the board from being cleared.
        setBoard(game, new int[] { 0, 0, 3 }, new int[] { 0, 1, 4 }, new int[] { 1, 0, 1 }, new int[] { 5, 5, 1 });
        // The phone pauses and resumes the game, as when the window is minimised and restored.
        MIDletBridge.getMIDletAccess(game).pauseApp();
        MIDletBridge.getMIDletAccess(game).startApp();
        press(game, '5');
        assertEquals(4, game.boardGrid[0][0]);
        press(game, '5');
        await(() -> !kissesFlying(game));
        // (0,0) burst; its right kiss burst (0,1), its down kiss grew (1,0); the rest left the board.
        assertEquals(0, game.boardGrid[0][0]);
        assertEquals(0, game.boardGrid[0][1]);
        assertEquals(2, game.boardGrid[1][0]);
        assertEquals(1, game.boardGrid[5][5]);
        assertEquals(2, BeachBall.screenId);
        // Two presses take a level-one game from 15 moves to 13.
        assertEquals(13, game.gameCanvas.moves);
        assertEquals(0, game.gamePage);
    }

    @Test
    public void theFourthBurstOfOnePressGivesAMoveBack() throws Exception {
        BeachBall game = Phone.startGame();
        // Four full cells in row 0 burst one after another from a single press. The move that
        // press spends comes back, so 15 stays 15.
        setBoard(game, new int[] { 0, 0, 4 }, new int[] { 0, 1, 4 }, new int[] { 0, 2, 4 }, new int[] { 0, 3, 4 },
                new int[] { 5, 5, 1 });
        press(game, '5');
        await(() -> !kissesFlying(game));
        assertEquals(15, game.gameCanvas.moves);
        assertEquals(0, BeachBall.screenId);
    }

    @Test
    public void aClearedBoardLeadsToTheLevelUpPageAndFiveToTheNextLevel() throws Exception {
        BeachBall game = Phone.startGame();
        // A single full cell: bursting it leaves the board empty.
        setBoard(game, new int[] { 0, 0, 4 });
        press(game, '5');
        await(() -> game.gamePage == 1);
        press(game, '5');
        assertEquals(2, game.gameCanvas.level);
        // Level 2 opens with 19 moves, where level 1 opened with 15.
        assertEquals(19, game.gameCanvas.moves);
        assertEquals(-1, game.gamePage);
    }

    @Test
    public void noMovesLeftLeadsToGameOverAndFiveToTheMenu() throws Exception {
        BeachBall game = Phone.startGame();
        setBoard(game, new int[] { 0, 0, 1 }, new int[] { 5, 5, 1 });
        // Set on the event thread so the change does not race the game's own updates. With one
        // move left, the next hit spends the last one.
        Phone.onEventThread(game, () -> game.gameCanvas.moves = 1);
        press(game, '5');
        await(() -> game.gamePage == 2);
        press(game, '5');
        assertEquals(1, game.currentScreen);
        await(() -> game.display.getCurrent() == game.menuCanvas);
    }

    @Test
    public void hashPausesTheKissesInFlightAndResumesThem() throws Exception {
        BeachBall game = Phone.startGame();
        // (5,5) keeps the board from being cleared, so the game stays on page 0 while the kisses
        // fly.
        setBoard(game, new int[] { 0, 0, 4 }, new int[] { 5, 5, 1 });
        press(game, '5', '#');
        assertTrue(game.isPaused);
        // kisses[3] is taken as the down-flying kiss, matching kind 3 in Kiss. Its y should move
        // once play resumes.
        Kiss down = game.gameCanvas.kisses[3];
        int y = down.y;
        // 400 ms with no change in y shows that the flight is held while paused.
        Thread.sleep(400);
        assertEquals(y, down.y);
        press(game, '#');
        await(() -> !kissesFlying(game));
        assertTrue(down.y > y);
    }

    @Test
    public void drawTextPlacesTextByItsAnchor() throws Exception {
        BeachBall game = Phone.start();
        Image image = Image.createImage(100, 16);
        Graphics g = image.getGraphics();
        // 16Black's cells are 9 wide with the last column clear; a character outside the strip
        // takes no room.
        game.fontBlack.drawText(g, "A\u00e9B", 50, 0, Graphics.TOP | Graphics.RIGHT);
        game.fontBlack.drawText(g, "C", 65, 0, Graphics.TOP | Graphics.HCENTER);
        game.fontBlack.drawText(g, "D", 75, 0, Graphics.TOP | Graphics.LEFT);
        int[] row = new int[55];
        image.getRGB(row, 0, 55, 30, 8, 55, 1);
        StringBuffer ink = new StringBuffer();
        for (int i = 0; i < row.length; i++) {
            ink.append((row[i] & 0xffffff) == 0 ? '#' : '.');
        }
        // With 9-wide cells and the é skipped, "AB" is 18 wide and right-anchored at 50, so it
        // starts at 32: the row starts with ".." and then has two 8-pixel runs. "C" centred at 65
        // starts at 61, which is index 31. "D" starts at 75, which is index 45.
        assertEquals("..########.########............########......########..", ink.toString());
    }
}
