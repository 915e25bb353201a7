/*
 * Wires the game board to the screen's texts and buttons. Start and Continue hide both buttons and
 * hand control to the board through startGame or playContinue. The board reports back through the
 * OnGameEvent callbacks this activity implements: level and loss messages go to the status text,
 * and the four running figures go to the figures text. A loss brings both buttons back, with Start
 * relabelled.
 */
package com.talverex.memorytest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talverex.memorytest.widget.LayoutGame;

/**
 * Launcher screen: the board, its figures and status, Start (New game after a loss) and Continue.
 */
public class MainActivity extends Activity implements LayoutGame.OnGameEvent {

    private LayoutGame layoutGame;
    private TextView textFigures;
    private TextView textStatus;
    private Button buttonStart;
    private Button buttonContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The lookups must come after setContentView, since before it there is no view hierarchy
        // to search and each lookup would return null.
        layoutGame = findViewById(R.id.layoutGame);
        textFigures = findViewById(R.id.textFigures);
        textStatus = findViewById(R.id.textStatus);
        buttonStart = findViewById(R.id.buttonStart);
        buttonContinue = findViewById(R.id.buttonContinue);
        layoutGame.setOnGameEvent(this);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons stay hidden while a game runs; only lostGame shows them again.
                showButtons(false);
                layoutGame.startGame();
            }
        });
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showButtons(false);
                layoutGame.playContinue();
            }
        });
    }

    /**
     * True shows both buttons and false hides both; GONE, unlike INVISIBLE, also frees their space
     * in the layout.
     */
    private void showButtons(boolean lost) {
        buttonStart.setVisibility(lost ? View.VISIBLE : View.GONE);
        buttonContinue.setVisibility(lost ? View.VISIBLE : View.GONE);
    }

    @Override
    public void playLevel(int level) {
        textStatus.setText(getString(R.string.play_level, level));
    }

    @Override
    public void lostGame(int level, int points) {
        textStatus.setText(getString(R.string.lost_game, level, points));
        // Nothing here sets the label back, so once a game is lost Start keeps the new-game text.
        buttonStart.setText(R.string.new_game);
        showButtons(true);
    }

    @Override
    public void playContinued() {
        textStatus.setText(R.string.play_continued);
    }

    @Override
    public void onUpdate(int currentLevel, int live, int combo, int points) {
        textFigures.setText(getString(R.string.figures, currentLevel, live, combo, points));
    }
}
