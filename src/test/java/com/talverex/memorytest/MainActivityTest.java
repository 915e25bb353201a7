/*
 * Plays the launcher activity under Robolectric with native drawing, pressing its buttons and
 * tiles and moving the main looper's clock forward. The helpers build on one another: launch opens
 * the screen, advance lets time pass while drawing so tile flips run, and tap picks tiles by
 * status. clearLevel, loseLife and loseAllLives combine these into whole turns. Each test checks
 * the status and figures texts against the app's own formatted strings, so the expected numbers
 * trace the scoring turn by turn.
 */
package com.talverex.memorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talverex.memorytest.widget.LayoutGame;
import com.talverex.memorytest.widget.SquareView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Milliseconds waited after a start, a cleared level or a lost life before the next taps; the
     * start test splits it as 1000 plus the rest.
     */
    private static final long TO_PLAY = 4100L;
    private Activity activity;
    private Bitmap screen;

    /** Opens the activity that the manifest's launcher intent names. */
    private void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity to a resumed, visible state, so the decor view is laid out
        // and has a size for the bitmap below.
        activity = Robolectric.buildActivity(launcher, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Moves the clock on in 50 ms steps, drawing the screen so that flips run. */
    private void advance(long millis) {
        // Runs in whole 50 ms steps, rounding up: 400 gives eight steps and 4100 gives eighty-two.
        for (long time = 0; time < millis; time += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // View animations advance only while their view is drawn, so without this draw
            // FlipAnimation would never swap a tile's faces.
            activity.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    /**
     * Read afresh on each call because the tile count changes between levels, nine at levels 1 and
     * 2 and sixteen at level 3.
     */
    private List<SquareView> tiles() {
        LayoutGame layoutGame = activity.findViewById(R.id.layoutGame);
        List<SquareView> tiles = new ArrayList<SquareView>();
        for (int i = 0; i < layoutGame.getChildCount(); i++) {
            tiles.add((SquareView) layoutGame.getChildAt(i));
        }
        return tiles;
    }

    /** Taps up to count unchecked tiles of the status, letting each flip run. */
    private void tap(SquareView.STATUS status, int count) {
        for (SquareView tile : tiles()) {
            // Checked tiles are passed over so that no tile is tapped twice, and the 400 ms wait
            // outlasts the 300 ms flip.
            if (count > 0 && tile.getStatus() == status && !tile.isChecked()) {
                tile.performClick();
                advance(400);
                count--;
            }
        }
    }

    private void clearLevel() {
        // The tile count is only an upper bound, so every unchecked CORRECT tile gets tapped.
        tap(SquareView.STATUS.CORRECT, tiles().size());
        advance(TO_PLAY);
    }

    private void loseLife() {
        // Three wrong taps cost one life; the first alone only resets the combo to 1, as
        // tapsScoreAdvanceAndCostLives checks.
        tap(SquareView.STATUS.NOT_CORRECT, 3);
        advance(TO_PLAY);
    }

    private void loseAllLives() {
        for (int life = 0; life < 3; life++) {
            loseLife();
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void assertText(int id, int resId, Object... args) {
        assertEquals(activity.getString(resId, args), ((TextView) activity.findViewById(id)).getText().toString());
    }

    private void assertFigures(int level, int lives, int combo, int points) {
        assertText(R.id.textFigures, R.string.figures, level, lives, combo, points);
    }

    private void startAndPlay() throws Exception {
        launch();
        click(R.id.buttonStart);
        advance(TO_PLAY);
    }

    @Test
    public void opensOnIdlePreview() throws Exception {
        launch();
        assertFigures(1, 3, 1, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonStart).getVisibility());
        assertEquals(9, tiles().size());
        tiles().get(0).performClick();
        assertFalse(tiles().get(0).isChecked());
        advance(100);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startFlashesTargetsThenTapsCount() throws Exception {
        launch();
        click(R.id.buttonStart);
        assertText(R.id.textStatus, R.string.play_level, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.buttonStart).getVisibility());
        advance(1000);
        int shown = 0;
        for (SquareView tile : tiles()) {
            // A visible second child marks a target in the preview: after 1000 ms exactly three
            // are up at level 1, all CORRECT.
            if (tile.getChildAt(1).getVisibility() == View.VISIBLE) {
                assertEquals(SquareView.STATUS.CORRECT, tile.getStatus());
                shown++;
            }
        }
        assertEquals(3, shown);
        tiles().get(0).performClick();
        assertFalse(tiles().get(0).isChecked());
        advance(TO_PLAY - 1000);
        tap(SquareView.STATUS.CORRECT, 1);
        // After the wait, one correct tap moves combo from 1 to 2 and points from 0 to 1.
        assertFigures(1, 3, 2, 1);
    }

    @Test
    public void tapsScoreAdvanceAndCostLives() throws Exception {
        startAndPlay();
        tap(SquareView.STATUS.CORRECT, 1);
        assertFigures(1, 3, 2, 1);
        tap(SquareView.STATUS.NOT_CORRECT, 1);
        assertFigures(1, 3, 1, 1);
        tap(SquareView.STATUS.NOT_CORRECT, 2);
        assertFigures(1, 2, 1, 1);
        advance(TO_PLAY);
        assertFigures(1, 2, 1, 1);
        clearLevel();
        // Clearing the rest of level 1 takes combo from 2 to 4 and points from 1 to 7, and keeps
        // the lost life.
        assertFigures(2, 2, 4, 7);
        assertEquals(9, tiles().size());
        clearLevel();
        assertFigures(3, 2, 8, 51);
        assertEquals(16, tiles().size());
        tap(SquareView.STATUS.NOT_CORRECT, 3);
        advance(TO_PLAY);
        // A life lost at level 3 drops back to level 2 and its nine tiles, resets combo to 1 and
        // keeps the 51 points.
        assertFigures(2, 1, 1, 51);
        assertEquals(9, tiles().size());
    }

    /** Reaches level 3, falls back to level 1, climbs to level 2 and loses there. */
    private void loseAfterLevelThree() throws Exception {
        startAndPlay();
        clearLevel();
        clearLevel();
        loseLife();
        loseLife();
        clearLevel();
        loseLife();
    }

    @Test
    public void gameOverShowsBestLevelAndPoints() throws Exception {
        loseAfterLevelThree();
        // The message carries level 3, the highest reached rather than level 2 where the last life
        // went, together with the 56 points then held.
        assertText(R.id.textStatus, R.string.lost_game, 3, 56);
        assertText(R.id.buttonStart, R.string.new_game);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonStart).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonContinue).getVisibility());
    }

    @Test
    public void continueGoesOnWithOneLife() throws Exception {
        startAndPlay();
        loseAllLives();
        click(R.id.buttonContinue);
        assertEquals(View.GONE, activity.findViewById(R.id.buttonContinue).getVisibility());
        // Taps count after only 1100 ms here, well short of TO_PLAY, and the board returns with no
        // tile checked.
        advance(1100);
        assertText(R.id.textStatus, R.string.play_continued);
        assertFigures(1, 1, 1, 0);
        for (SquareView tile : tiles()) {
            assertFalse(tile.isChecked());
        }
        tap(SquareView.STATUS.CORRECT, 1);
        assertFigures(1, 1, 2, 1);
    }

    @Test
    public void newGameStartsAfresh() throws Exception {
        startAndPlay();
        tap(SquareView.STATUS.CORRECT, 1);
        loseAllLives();
        click(R.id.buttonStart);
        assertFigures(1, 3, 1, 0);
        assertText(R.id.textStatus, R.string.play_level, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.buttonContinue).getVisibility());
    }

    @Test
    public void secondScreenTilesCount() throws Exception {
        loseAfterLevelThree();
        // startAndPlay launches a second activity into the same fields; clearing its level 1 with
        // no early tap gives combo 4 and 6 points.
        startAndPlay();
        clearLevel();
        assertFigures(2, 3, 4, 6);
    }
}
