package project;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Asks the player's name for a score, enters both into the five-slot table, saves the table as the
 * one record of a record store and shows the menu's scores page.
 */
final class ScoreScreen extends TextBox implements CommandListener {

    private static final String STORE = "scores";
    // The separators after each name and score, in the order loadHighScores reads them.
    private static final String SEPARATORS = "@/*~^()!#%";

    static String savedScores;

    private final int score;
    private final BeachBall game;

    ScoreScreen(int score, BeachBall game) {
        super("Your name", "", 10, TextField.ANY);
        this.score = score;
        this.game = game;
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
        game.display.setCurrent(this);
    }

    // Reads the saved record; with no store yet savedScores stays as it is.
    static void loadSavedScores() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            savedScores = new String(store.getRecord(1));
            store.closeRecordStore();
        } catch (RecordStoreException e) { }
    }

    public void commandAction(Command c, Displayable d) {
        enterScore(getString());
        saveScores();
        // The game the score came from is over: 14 is the scores page after saving.
        BeachBall.screenId = 14;
        game.currentScreen = 0;
        game.display.setCurrent(game.menuCanvas);
    }

    // Highest first: the score goes in above the first lower one and the lowest drops out; a
    // score below all five is not entered.
    private void enterScore(String name) {
        for (int i = 0; i < 5; i++) {
            if (score > game.playerScores[i]) {
                for (int j = 4; j > i; j--) {
                    game.playerNames[j] = game.playerNames[j - 1];
                    game.playerScores[j] = game.playerScores[j - 1];
                }
                game.playerNames[i] = name;
                game.playerScores[i] = score;
                return;
            }
        }
    }

    private void saveScores() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            text.append(orEmpty(game.playerNames[i])).append(SEPARATORS.charAt(2 * i));
            text.append(game.playerScores[i]).append(SEPARATORS.charAt(2 * i + 1));
        }
        text.append(orEmpty(game.sessionId)).append('&').append(orEmpty(game.sessionTag)).append('$')
                .append(orEmpty(game.sessionCode)).append('+');
        savedScores = text.toString();
        byte[] data = savedScores.getBytes();
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
