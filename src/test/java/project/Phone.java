package project;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator's headless host and presses its keys as the phone does. */
final class Phone {

    static BeachBall start() throws Exception {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "project.BeachBall" });
        BeachBall game = (BeachBall) MIDletBridge.getCurrentMIDlet();
        await(() -> game.display != null && game.display.getCurrent() == game.menuCanvas);
        return game;
    }

    // From the start through the intro and the menu's Play to the board (page 0).
    static BeachBall startGame() throws Exception {
        BeachBall game = start();
        press(game, '1', '5');
        await(() -> game.display.getCurrent() == game.gameCanvas);
        press(game, '5');
        return game;
    }

    // Keys go into the host's event queue, with the paints; this returns once they are handled.
    static void press(BeachBall game, int... keys) throws Exception {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(key);
        }
        onEventThread(game, () -> { });
    }

    static void onEventThread(BeachBall game, Runnable task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        game.display.callSerially(() -> {
            task.run();
            done.countDown();
        });
        assertTrue(done.await(5, SECONDS));
    }

    // An empty board but for the cells given as {row, column, value}.
    static void setBoard(BeachBall game, int[]... cells) throws Exception {
        onEventThread(game, () -> {
            game.boardGrid = new int[6][6];
            for (int[] cell : cells) {
                game.boardGrid[cell[0]][cell[1]] = cell[2];
            }
        });
    }

    static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static boolean kissesFlying(BeachBall game) {
        for (Kiss kiss : game.gameCanvas.kisses) {
            if (kiss != null) {
                return true;
            }
        }
        return false;
    }
}
