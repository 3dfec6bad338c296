/*
 * Tests saving scores through the menu's Save score item. save() sets the level, opens the game
 * canvas' prompt, answers it, types a name into the TextBox, fires its first command, waits for
 * the scores page and then presses '5' to return to the menu. The first test checks the stored
 * string and that a new BeachBall reads it back from the record store. The second checks where a
 * score lands in a full table.
 */
package project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static project.Phone.await;
import static project.Phone.press;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

public class ScoreTest {

    @Test
    public void savedScoresComeOutHighestFirstAndANewStartReadsThemBack() throws Exception {
        BeachBall game = Phone.start();
        // '1' leaves the intro and '8' moves the cursor down to Save score.
        press(game, '1', '8');
        save(game, 1, "Ann", '*');
        save(game, 3, "Bo", '#');
        assertArrayEquals(new String[] { "Bo", "Ann", null, null, null }, game.playerNames);
        assertEquals("Bo@3/Ann*1~^0()0!#0%&$+", ScoreScreen.savedScores);

        ScoreScreen.savedScores = null;
        BeachBall again = new BeachBall();
        assertEquals("Bo@3/Ann*1~^0()0!#0%&$+", ScoreScreen.savedScores);
        // Slots that were saved empty come back as "" and 0, not null.
        assertArrayEquals(new String[] { "Bo", "Ann", "", "", "" }, again.playerNames);
        assertArrayEquals(new int[] { 3, 1, 0, 0, 0 }, again.playerScores);
    }

    @Test
    public void aLowerSixthScoreIsLeftOutAndAHigherOnePushesTheLowestOut() throws Exception {
        BeachBall game = Phone.start();
        press(game, '1', '8');
        String[] names = { "Ann", "Bo", "Cy", "Di", "Ed" };
        int[] scores = { 50, 40, 30, 20, 10 };
        System.arraycopy(names, 0, game.playerNames, 0, 5);
        System.arraycopy(scores, 0, game.playerScores, 0, 5);
        // 5 is below all five scores, so the table stays as it was.
        save(game, 5, "Low", '*');
        assertArrayEquals(names, game.playerNames);
        assertArrayEquals(scores, game.playerScores);
        save(game, 45, "Hi", '*');
        // 45 goes in above 40 at slot 1. Everything below moves down one and Ed's 10 drops out.
        assertArrayEquals(new String[] { "Ann", "Hi", "Bo", "Cy", "Di" }, game.playerNames);
        assertArrayEquals(new int[] { 50, 45, 40, 30, 20 }, game.playerScores);
    }

    // From the menu at Save score: the prompt, a yes/no key, the name and OK, the scores page, and
    // back to the menu.
    private static void save(BeachBall game, int level, String name, char key) throws Exception {
        // The level is set on the event thread. The stored score equals this level, as the checks
        // on 1 and 3 show.
        Phone.onEventThread(game, () -> game.gameCanvas.level = level);
        press(game, '5');
        await(() -> game.display.getCurrent() == game.gameCanvas);
        assertEquals(4, game.gamePage);
        // Both '*' and '#' are used to answer the prompt, and both lead to the name box.
        press(game, key);
        await(() -> game.display.getCurrent() instanceof TextBox);
        TextBox prompt = (TextBox) game.display.getCurrent();
        prompt.setString(name);
        DisplayAccess display = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
        // The box's first command is the OK that ScoreScreen adds. Firing it runs commandAction
        // with the typed name.
        display.commandAction(((CommandUI) display.getCurrentUI().getCommandsUI().get(0)).getCommand(), prompt);
        await(() -> game.display.getCurrent() == game.menuCanvas);
        assertEquals(0, game.currentScreen);
        assertEquals(14, BeachBall.screenId);
        press(game, '5');
    }
}
