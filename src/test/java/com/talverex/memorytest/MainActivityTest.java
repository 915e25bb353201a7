package com.talverex.memorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

    private static final long TO_PLAY = 4100L;
    private Activity activity;
    private Bitmap screen;

    /** Opens the activity that the manifest's launcher intent names. */
    private void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(launcher, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Moves the clock on in 50 ms steps, drawing the screen so that flips run. */
    private void advance(long millis) {
        for (long time = 0; time < millis; time += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    private List<SquareView> tiles() {
        LayoutGame layoutGame = activity.findViewById(R.id.layoutGame);
        List<SquareView> tiles = new ArrayList<SquareView>();
        for (int i = 0; i < layoutGame.getChildCount(); i++) {
            tiles.add((SquareView) layoutGame.getChildAt(i));
        }
        return tiles;
    }

    private SquareView tap(SquareView.STATUS status) {
        for (SquareView tile : tiles()) {
            if (tile.getStatus() == status && !tile.isChecked()) {
                tile.performClick();
                advance(400);
                return tile;
            }
        }
        throw new AssertionError("no unchecked tile " + status);
    }

    private void tapWrong(int times) {
        for (int i = 0; i < times; i++) {
            tap(SquareView.STATUS.NOT_CORRECT);
        }
    }

    private void clearLevel() {
        while (activity.<LayoutGame>findViewById(R.id.layoutGame).isPlaying()) {
            tap(SquareView.STATUS.CORRECT);
        }
        advance(TO_PLAY);
    }

    private void loseAllLives() {
        for (int life = 0; life < 3; life++) {
            tapWrong(3);
            advance(TO_PLAY);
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
            if (tile.getChildAt(1).getVisibility() == View.VISIBLE) {
                assertEquals(SquareView.STATUS.CORRECT, tile.getStatus());
                shown++;
            }
        }
        assertEquals(3, shown);
        tiles().get(0).performClick();
        assertFalse(tiles().get(0).isChecked());
        advance(TO_PLAY - 1000);
        tap(SquareView.STATUS.CORRECT);
        assertFigures(1, 3, 2, 1);
    }
}
