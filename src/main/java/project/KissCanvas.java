/*
 * Runs a 6 by 6 grow-and-burst board game on a MIDP Canvas, where each paint call both draws the
 * current page and advances its animation counters and flying kisses by one frame. keyPressed
 * fires at the cursor cell through hitCell, which grows the cell or, at stage 4, bursts it and
 * launches up to four kisses. paint moves those kisses and calls hitCell on any occupied cell they
 * reach, so bursts can chain. Board contents, per-cell animation counters, the page number and the
 * kissesFlying and boardHasBalls flags live in the shared BeachBall object, and BeachBall.screenId
 * counts bursts within one chain. paint publishes kissesFlying, which keyPressed checks before
 * allowing another fire, and pickKissText supplies the labels that the splash page scrolls.
 */
package project;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and drives the 6 by 6 board game; game.gamePage selects the page: -1 splash, 0 play,
 * 1 level up, 2 game over, 4 yes/no prompt.
 */
public final class KissCanvas extends Canvas {
	
	/**
	 * Moves left: one is spent per fire, five are added per level and one per four-burst chain. It
	 * is shown as tens and units digits, so 15 draws numberImages[1] then numberImages[5].
	 */
	int moves;
	int level;
	/**
	 * Slots for flying kisses, where null means free; hitCell fills free slots and paint moves and
	 * frees them.
	 */
	Kiss[] kisses;
	/**
	 * The three label lines visible in the splash text box, with index 0 at the top.
	 */
	private String[] textLines;
	/**
	 * Next index of game.labels to scroll in; it runs past the end so that blank lines are pushed
	 * in.
	 */
	int textIndex;
	private BeachBall game;
	/**
	 * Board column and row of the focus pane, each kept in 0 to 5 by wrapping at the edges.
	 */
	private int cursorX, cursorY;
	
	/**
	 * Starts at level 1 with 15 moves on the splash page, with every cell's animation counter
	 * cleared.
	 */
	public KissCanvas(BeachBall game) {
	    this.game = game;
	    textLines = new String[] { "", "", "" };
	    textIndex = 0;
	    level = 1;
	    for (int i = 0; i < 36; i++) {
	      game.cellFlags[i] = 0;
	    }
	    moves = 15;
	    cursorX = 0;
	    cursorY = 0;
	    kisses = new Kiss[36];
	    game.gamePage = -1;
	    game.menuFrame = 0;
	}
	
	/**
	 * Drawing also advances state, so menuFrame, cellFlags, kiss positions and comboFrames move
	 * only as fast as repaints arrive.
	 */
	public final void paint(Graphics g)
	{
	    int i, j;
	    switch (game.gamePage) {

	    case -1: // splash page
	      drawBackground(g);
	      g.drawImage(game.button1, 60, game.screenHeight - 20, Graphics.TOP | Graphics.RIGHT);
	      game.fontWhite.drawText(g, "Menu(*)", 0, game.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
	      game.fontWhite.drawText(g, "Pause(#)", game.screenWidth, game.screenHeight - 25, Graphics.TOP
	          | Graphics.RIGHT);
	      g.drawImage(game.numberImages[moves / 10], 15, 66, Graphics.TOP | Graphics.LEFT);
	      g.drawImage(game.numberImages[moves % 10], 30, 66, Graphics.TOP | Graphics.LEFT);
	      // Level 12, for example, draws levelNumberImages[1] at x 50 and levelNumberImages[2] at
	      // x 62.
	      g.drawImage(game.levelNumberImages[level / 10], 50, 180, Graphics.TOP | Graphics.LEFT);
	      g.drawImage(game.levelNumberImages[level % 10], 62, 180, Graphics.TOP | Graphics.LEFT);
	      // The sprite slides left 4 px per frame while menuFrame is below 54; from 0 it is drawn
	      // at offsets 0, 4, ... 52, and the text box appears once menuFrame reaches 56.
	      if (game.menuFrame < 54) {
	        g.drawImage(game.manSprite, game.screenWidth - game.menuFrame, -10, Graphics.TOP | Graphics.LEFT);
	        game.menuFrame += 4;
	        return;
	      }
	      String[] lines = game.labels;
	      g.drawImage(game.textBox, 50, 20, Graphics.TOP | Graphics.LEFT);
	      // every 18 frames the three visible lines scroll up by one
	      if ((game.menuFrame - 70) % 18 == 0) {
	        textLines[0] = textLines[1];
	        textLines[1] = textLines[2];
	        // Past the last label, blanks are fed so the final lines scroll out of the box.
	        if (textIndex < lines.length) {
	          textLines[2] = lines[textIndex];
	        } else {
	          textLines[2] = "";
	        }
	        textIndex++;
	        // The extra 3 lets three blanks pass through before restarting; with 12 labels,
	        // indices 12 to 14 give blanks and 15 resets to 0.
	        if (textIndex == lines.length + 3) {
	          textIndex = 0;
	        }
	      }
	      g.setColor(0xffffff);
	      // Clipping to y 30..80 cuts off lines as they scroll beyond the box.
	      g.setClip(0, 30, 190, 50);
	      // Lines sit 18 px apart and rise 1 px per frame, so after 18 frames each line reaches
	      // the slot above just as the array shifts. Before menuFrame reaches 70 the Java
	      // remainder is negative (56 gives -14), so the lines start 14 px lower and rise until
	      // the first shift at 70.
	      game.fontSmall.drawText(g, textLines[2], 65, 58 - (game.menuFrame - 70) % 18,
	          Graphics.TOP | Graphics.LEFT);
	      game.fontSmall.drawText(g, textLines[1], 65, 40 - (game.menuFrame - 70) % 18,
	          Graphics.TOP | Graphics.LEFT);
	      game.fontSmall.drawText(g, textLines[0], 65, 22 - (game.menuFrame - 70) % 18,
	          Graphics.TOP | Graphics.LEFT);
	      // Restores the full clip so the sprite and later frames are not cut.
	      g.setClip(0, 0, game.screenWidth, game.screenHeight);
	      g.drawImage(game.man2Sprite, game.screenWidth + 15, -10, Graphics.TOP | Graphics.RIGHT);
	      game.menuFrame++;
	      return;

	    case 4: // yes/no prompt
	      drawBackground(g);
	      g.setColor(0x000000);
	      game.fontWhiteAlt.drawText(g, "Yes(*)", 25, game.screenHeight - 130, Graphics.TOP
	          | Graphics.LEFT);
	      game.fontWhiteAlt.drawText(g, "No(#)", game.screenWidth - 25, game.screenHeight - 130,
	          Graphics.TOP | Graphics.RIGHT);
	      return;

	    case 1: // level up
	      g.setColor(0xe8e4c7);
	      g.fillRect(0, 0, game.screenWidth, game.screenHeight);
	      g.drawImage(game.scoreBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
	      g.setColor(0xffffff);
	      g.drawImage(game.scoreTextBox, 52, 77, Graphics.TOP | Graphics.LEFT);
	      game.fontBlack.drawText(g, "Your kissing skills", 55, 97, Graphics.TOP | Graphics.LEFT);
	      game.fontBlack.drawText(g, "are, improving move", 55, 110, Graphics.TOP | Graphics.LEFT);
	      game.fontBlack.drawText(g, "on to the next level", 55, 123, Graphics.TOP | Graphics.LEFT);
	      g.drawImage(game.numberImages[moves / 10], 100, 162, Graphics.TOP | Graphics.LEFT);
	      g.drawImage(game.numberImages[moves % 10], 115, 162, Graphics.TOP | Graphics.LEFT);
	      g.drawImage(game.saveScoreImage, 0, game.screenHeight, Graphics.LEFT
	          | Graphics.BOTTOM);
	      g.drawImage(game.levelUpText, game.screenWidth - 100, game.screenHeight - 65, Graphics.TOP
	          | Graphics.LEFT);
	      return;

	    case 0: // beach ball game
	      // While paused, only the label is drawn, over whatever the last frame left.
	      if (game.isPaused) {
	        g.drawImage(game.button1, game.screenWidth >> 1, 110, Graphics.TOP | Graphics.HCENTER);
	        game.fontBlack.drawText(g, "PAUSED", game.screenWidth >> 1, 110, Graphics.TOP | Graphics.HCENTER);
	        return;
	      }
	      drawBackground(g);
	      g.setColor(0xa8682b);

	      g.drawImage(game.button1, 60, game.screenHeight - 20, Graphics.TOP | Graphics.RIGHT);
	      game.fontWhite.drawText(g, "Menu(*)", 0, game.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
	      game.fontWhite.drawText(g, "Pause(#)", game.screenWidth, game.screenHeight - 25, Graphics.TOP
	          | Graphics.RIGHT);
	      g.drawImage(game.levelNumberImages[level / 10], 50, 180, Graphics.TOP | Graphics.LEFT);
	      g.drawImage(game.levelNumberImages[level % 10], 62, 180, Graphics.TOP | Graphics.LEFT);
	      boolean boardHasBalls = false;
	      // Scans rows i and columns j; cell value 0 is empty and 1 to 4 are growth stages.
	      for (i = 0; i < 6; i++)
	        for (j = 0; j < 6; j++) {
	          if (game.boardGrid[i][j] != 0) {
	            if (game.boardGrid[i][j] != 1) {
	              // hitCell sets the counter to 20, so a grown cell shows its alternate image,
	              // sumoFrames[value + 2], while the counter runs 20 down to 16 (five frames);
	              // from 15 to 10 it shows the normal image, and at 9 the counter is cleared.
	              if (game.cellFlags[i * 6 + j] > 15) {
	                // Board units are 28 per cell, scaled by 240/176 and offset to x 82, y 5;
	                // column 2 gives (1 + 56) * 240 / 176 + 82 = 159.
	                g.drawImage(game.sumoFrames[(game.boardGrid[i][j] - 1) + 3], (1 + j * 28) * 240 / 176 + 82,
	                    i * 28 * 240 / 176 + 5, Graphics.TOP | Graphics.LEFT);
	              } else {
	                g.drawImage(game.sumoFrames[game.boardGrid[i][j] - 1], (1 + j * 28) * 240 / 176 + 82,
	                    i * 28 * 240 / 176 + 5, Graphics.TOP | Graphics.LEFT);
	                if (game.cellFlags[i * 6 + j] < 10) {
	                  game.cellFlags[i * 6 + j] = 0;
	                }
	              }
	              if (game.cellFlags[i * 6 + j] != 0) {
	                game.cellFlags[i * 6 + j]--;
	              }
	            } else {
	              // Stage-1 cells have no animation, so their counter is cleared every frame.
	              game.cellFlags[i * 6 + j] = 0;
	              g.drawImage(game.sumoFrames[0], (1 + j * 28) * 240 / 176 + 82, i * 28 * 240 / 176 + 5,
	                  Graphics.TOP | Graphics.LEFT);
	            }
	            boardHasBalls = true;
	          }
	          // negative flags count down the burst animation of an emptied cell
	          if (game.cellFlags[i * 6 + j] < 0) {
	            // Unary minus applies before the division: -1 and -2 give frame 0, while -3 to -5
	            // give frame 1. After -5 the decrement reaches -6 and the counter resets, so a
	            // burst lasts five frames.
	            int burstFrame = -game.cellFlags[i * 6 + j] / 3;
	            if (burstFrame == 1 || burstFrame == 0) {
	              g.drawImage(game.burstFrames[burstFrame], (1 + j * 28) * 240 / 176 + 82, i * 28 * 240 / 176 + 5,
	                  Graphics.TOP | Graphics.LEFT);
	            }
	            game.cellFlags[i * 6 + j]--;
	            if (game.cellFlags[i * 6 + j] < -5) {
	              game.cellFlags[i * 6 + j] = 0;
	            }
	          }
	        }

	      // Published after the full scan for the level-clear check below.
	      game.boardHasBalls = boardHasBalls;
	      // Play is entered with menuFrame at 70, so the sprite slides out at offsets 70, 55, 40,
	      // 25 and 10, then stops once the value drops to -5.
	      if (game.menuFrame > 0) {
	        g.drawImage(game.manSprite, game.screenWidth - game.menuFrame, -10, Graphics.TOP | Graphics.LEFT);
	        game.menuFrame -= 15;
	      }
	      // The focus pane uses its own scale: column 2 gives 54 * 240 / 170 + 79 = 155.
	      g.drawImage(game.focusPane, cursorX * 27 * 240 / 170 + 79, cursorY * 27 * 240 / 170,
	          Graphics.TOP | Graphics.LEFT);
	      g.drawImage(game.numberImages[moves / 10], 15, 66, Graphics.TOP | Graphics.LEFT);
	      g.drawImage(game.numberImages[moves % 10], 30, 66, Graphics.TOP | Graphics.LEFT);
	      boolean kissesFlying = false;
	      for (i = 0; i < 36; i++) {
	        if (kisses[i] == null) {
	          continue;
	        }
	        kissesFlying = true;
	        g.drawImage(game.fireFrames[kisses[i].kind], kisses[i].x * 240 / 176 + 82, kisses[i].y * 240 / 176 + 5,
	            Graphics.TOP | Graphics.LEFT);
	        // Kind 0 moves left, 1 up, 2 right and 3 down, 5 units per frame; a kiss is dropped at
	        // the board border before its cell is tested.
	        switch (kisses[i].kind) {
	        case 0:
	          kisses[i].x -= 5;
	          if (kisses[i].x <= 3) {
	            kisses[i] = null;
	          }
	          break;

	        case 2:
	          kisses[i].x += 5;
	          if (kisses[i].x >= 133) {
	            kisses[i] = null;
	          }
	          break;

	        case 1:
	          kisses[i].y -= 5;
	          if (kisses[i].y <= 3) {
	            kisses[i] = null;
	          }
	          break;

	        case 3:
	          kisses[i].y += 5;
	          if (kisses[i].y >= 132) {
	            kisses[i] = null;
	          }
	          break;

	        default:
	          break;
	        }

	        // Left and up kisses test the cell under their top-left corner; right and down kisses
	        // add 33 to test their far edge. The border cut-offs keep that index at most 5: a
	        // right-moving kiss at x 132 tests (132 - 1 + 33) / 28 = 5, and one at 133 was already
	        // removed.
	        boolean hit = false;
	        if (kisses[i] != null) {
	          switch (kisses[i].kind) {
	          case 0:
	          case 1:
	            if (game.boardGrid[kisses[i].y / 28][(kisses[i].x - 1) / 28] != 0) {
	              // Slot i is still occupied during this call, so any kisses a burst spawns go to
	              // other slots; those in later slots are drawn and moved in this same pass.
	              hitCell((kisses[i].x - 1) / 28, kisses[i].y / 28);
	              hit = true;
	            }
	            break;

	          case 2:
	            if (game.boardGrid[kisses[i].y / 28][(kisses[i].x - 1 + 33) / 28] != 0) {
	              hitCell((kisses[i].x - 1 + 33) / 28, kisses[i].y / 28);
	              hit = true;
	            }
	            break;

	          case 3:
	            if (game.boardGrid[(kisses[i].y + 33) / 28][(kisses[i].x - 1) / 28] != 0) {
	              hitCell((kisses[i].x - 1) / 28, (kisses[i].y + 33) / 28);
	              hit = true;
	            }
	            break;
	          }
	          if (hit) {
	            kisses[i] = null;
	          }
	        }

	      }

	      // keyPressed ignores fire while this is true, so a chain finishes before the next move.
	      game.kissesFlying = kissesFlying;
	      // The combo banner stays for as many repaints as hitCell granted (10).
	      if (game.comboFrames != 0) {
	        g.drawImage(game.comboBonusImage, game.screenWidth / 2, game.screenHeight / 2 - 10, Graphics.VCENTER
	            | Graphics.HCENTER);
	        game.comboFrames--;
	      }
	      // The level-clear check runs after the game-over check, so emptying the board with the
	      // last move leads to level up.
	      if (!game.kissesFlying && moves <= 0) {
	        game.gamePage = 2;
	      }
	      if (!game.boardHasBalls && !game.kissesFlying) {
	        game.gamePage = 1;
	      }
	      return;

	    case 2: // the game over page
	      g.drawImage(game.gameOverImage, game.screenWidth / 2, game.screenHeight / 2 - 10, Graphics.VCENTER
	          | Graphics.HCENTER);
	      return;
	    }
	}

	private void drawBackground(Graphics g)
	{
	    // White fill first, so any area the background image leaves uncovered is cleared.
	    g.setColor(0xffffff);
	    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
	    g.drawImage(game.background, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

   public final void keyPressed(int i)
    {
        // The first switch handles fire, pound and star for each page; cursor keys are handled
        // afterward, only if the page is then 0.
        switch (i)
        {
        case -5:
        case KEY_NUM5:
            switch (game.gamePage)
            {
            case -1: 
            	// Setting 70 starts the sprite slide-out that the play page draws.
            	game.menuFrame = 70;
                game.gamePage = 0;
                break;
            case 0: // beach ball game
            	// screenId restarts at 0 so that it counts only the bursts caused by this fire.
            	if(!game.kissesFlying){
                moves--;
                BeachBall.screenId=0;
                hitCell(cursorX, cursorY);
                }
                break;
            case 1: // level up and new ball to be hit
                // Remaining moves carry over plus five, and the splash page replays with a fresh
                // label set scrolling from the top.
                level++;
                pickKissText();
                moves += 5;
                game.comboFrames = 0;
                game.shuffleBoard();
                textIndex = 0;
                game.gamePage = -1;
                break;
            case 2: // game over
                game.currentScreen = 1;
                BeachBall.screenId = 1;
                game.display.setCurrent(game.menuCanvas);
                break;
            }
            break;

        case -22:
        case 22:
        case KEY_POUND:
            switch (game.gamePage)
            {
            case 0: // beach ball game: toggle pause
                // The flag only changes what the play page paints.
                game.isPaused = !game.isPaused;
                System.out.println("pause     " + !game.isPaused);
                break;

            case 4: // yes/no prompt
                BeachBall.showScoreScreen(game);
                break;
            }
            break;
        case -21:
        case 21:
        case KEY_STAR:
            switch (game.gamePage)
            {
            case 0: // beach ball game
            case 1: // next level page
                game.currentScreen = 1;
                BeachBall.screenId = 99;
                game.display.setCurrent(game.menuCanvas);
                break;

            case 4: // yes/no prompt
                BeachBall.showScoreScreen(game);
                break;
            }
            break;
     }
        if (game.gamePage == 0) {
            // The char literals equal Canvas.KEY_NUM2, KEY_NUM4, KEY_NUM6 and KEY_NUM8, which are
            // the digits' ASCII codes.
            switch (i) {
            case -1:
            case '2':
               // Moving up from row 0 adds 5 to wrap to row 5; the other directions wrap the same
               // way.
               cursorY = cursorY <= 0 ? cursorY + 5 : cursorY - 1;
               break;
     
            case -3:
            case '4':
               cursorX = cursorX <= 0 ? cursorX + 5 : cursorX - 1;
               break;
     
            case -4:
            case '6':
               cursorX = cursorX >= 5 ? 0 : cursorX + 1;
               break;
     
            case -2:
            case '8':
               cursorY = cursorY >= 5 ? 0 : cursorY + 1;
               break;
     
            default:
               break;
            }
         }
    }

   // a cell at level 4 bursts and sends kisses out in four directions; any other cell grows by one
   private void hitCell(int x, int y)
    {
        // x is the column and y the row, matching boardGrid[row][column] and cellFlags[row * 6 +
        // column].
        if (game.boardGrid[y][x] == 4) {
            game.boardGrid[y][x] = 0;
            // -1 starts the five-frame burst animation that paint draws for empty cells.
            game.cellFlags[y * 6 + x] = -1;
            // Fills up to four free slots, searching indices 0 to 31 with the fourth argument
            // running 0 to 3. Setting i to 100 ends the loop once four kisses exist; fewer are
            // made if fewer slots are free.
            for (int i = 0, j = 0; i < 32; i++) {
                if (kisses[i] == null) {
                    kisses[i] = new Kiss(game, x, y, j);
                    j++;
                }
                if (j == 4) {
                    i = 100;
                }
            }

            // Every fourth burst since the last fire starts or stops sfxPlayer depending on
            // game.mode, ignoring any exception. It also grants one move, shows the combo banner
            // for 10 frames and restarts the count.
            BeachBall.screenId++;
            if (BeachBall.screenId == 4 )
            {
                if (game.mode == 0)
                {
                    try
                    {
                        if (game.sfxPlayer != null)
                            game.sfxPlayer.start();
                    }
                    catch (Exception e) { }
                }
                else
                if (game.mode == 1)
                {
                    try
                    {
                        if (game.sfxPlayer != null)
                            game.sfxPlayer.stop();
                    }
                    catch (Exception e) { }
                }
                moves++;
                game.comboFrames = 10;
                BeachBall.screenId = 0;
            }
        } else {
            game.boardGrid[y][x]++;
            // The value 20 starts the five-frame alternate image in paint; an empty cell grows to
            // 1, whose counter paint clears.
            game.cellFlags[y * 6 + x] = 20;
        }
    }
    
   public final void pickKissText()
    {
        // Blank visible lines so the new set scrolls into an empty box.
        textLines = (new String[] { "", "", "" });
        // Level 1 gets a fixed introduction; later levels pick one of ten sets at random.
        if (level == 1) {
            game.labels = (new String[] { "Too shy to make", "a move? Run out", "of cool pick up", "lines? Sometimes",
                    "the best way to", "break the ice", "with someone you", "like is to draw", "them into a", "kissing game.",
                    "TryKiss Kiss", "Superkiss " });
            return;
        }
        // If nextInt returns Integer.MIN_VALUE, Math.abs leaves it negative, the remainder is -8,
        // no case matches, and the previous labels stay.
        switch (Math.abs(game.random.nextInt()) % 10) {
        case 0:
            game.labels = (new String[] { "Cheek Kiss -", "A friendly, 'I", "really like you'", "kiss. Often the",
                    "preferred", "kissing method", "of a first", "date. With your", "hands on your", "partner's",
                    "shoulders, gently", "brush your lips", "across her cheek." });
            break;
        case 1:
            game.labels = (new String[] { "Earlobe Kiss -", "Gently sip and", "suck the earlobe.", "Avoid louder",
                    "sucking noises", "as ears are", "sensitized noise", "detectors." });
            break;

        case 2:
            game.labels = (new String[] { "Eskimo Kiss -", "With your faces", "less than a", "breath apart,",
                    "gently rub your", "noses together" });
            break;

        case 3:
            game.labels = (new String[] { "Forehead Kiss -", "The 'motherly'", "kiss or 'just", "friends' kiss.",
                    "The forehead", "kiss can be a", "comforting kiss", "to anyone. Simply", "brush your lips",
                    "lightly across", "the crown of", "their head." });
            break;

        case 4:
            game.labels = (new String[] { "French Kiss -", "The kiss involving", "the tongue. Some", "call this the",
                    "'Soul Kiss' because", "the life and soul", "are thought to pass", "through the mouth's",
                    "breath in the", "exchange across", "tongues.", "Surprisingly, the", "French call this",
                    "'The English Kiss'." });
            break;

        case 5:
            game.labels = (new String[] { "Hand Kiss -", "Gently raise her", "hand to your lips.", "Lightly brush your",
                    "lips across the", "top of her hand.", "Historically this", "kiss was performed",
                    "with a bow, which", "showed deference", "to a lady." });
            break;

        case 6:
            game.labels = (new String[] { "Letter Kiss -", "Send your lover", "a kiss in a love", "letter by writing",
                    "the letter x", "several times in", "a row at the bottom", "of a letter such", "as XXXXX." });
            break;

        case 7:
            game.labels = (new String[] { "Sip Kiss -", "Take a small sip", "of your favorite", "drink. Leaving a",
                    "little bit of it", "on your lips,", "kiss your partner.", "It is a unique way",
                    "to create a sensual", "feeling and your", "partner will", "enjoy it. " });
            break;

        case 8:
            game.labels = (new String[] { "Virtual Kiss -", "For Internet", "lovers. Send an", "e-card or a kiss",
                    "via email with", "this symbol: :-* " });
            break;

        case 9:
            game.labels = (new String[] { "Mistletoe Kiss -", "Surprise your", "lover by capturing", "them with a gentle",
                    "holiday kiss under", "the mistletoe.", "This is also a", "good method for",
                    "shyer individuals", "to steal a kiss", "from a potential", "lover." });
            break;
        }
    }
    

}
