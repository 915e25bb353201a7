/*
 * Runs a memory game on a square board of pooled SquareView cells. Once the first pre-draw has
 * sized the board, firstShow lays out an idle 3x3 grid. startGame resets lives and score, and
 * startLevel takes the grid size and target count from LevelUtil and picks targets with
 * RandomUtil. It then rebuilds the cells and flashes the targets before turning isPlaying on. Each
 * tap arrives through squareOnClick, which leads to nextLevel or backLevel. These chain
 * postDelayed steps on the UI thread, and lostGame reports to OnGameEvent when no lives are left.
 */
package com.talverex.memorytest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talverex.memorytest.util.L;
import com.talverex.memorytest.util.LayoutUtil;
import com.talverex.memorytest.util.LevelUtil;
import com.talverex.memorytest.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class LayoutGame extends RelativeLayout {

    /**
     * Side length of the current grid; updateRow lays out column*column cells and RandomUtil draws
     * from that range.
     */
    private int column = 5;
    /**
     * Gap between cells, as a fraction of a cell width.
     */
    private float span = 0.05f;
    /**
     * Board side in pixels; it stays 0 until the first pre-draw sets it.
     */
    private int width = 0;
    private List<SquareView> squareViews = new ArrayList<SquareView>();
    private RandomUtil randomUtil;
    private LevelUtil levelUtil;
    private SquareViewPool squareViewPool;
    /**
     * SquareView.onClick reads this flag, so taps do nothing during hints and level changes.
     */
    private boolean isPlaying = false;
    private int currentLevel = 0;
    /**
     * Misses in the current attempt; reaching LEVEL_WRONG costs a life.
     */
    private int currentLevelWrong = 0;
    private int currentLevelLive = 0;
    /**
     * Score multiplier; it starts at 1 and drops back to 1 on a miss.
     */
    private int currentCombo = 1;
    private int currentPoints = 0;
    /**
     * Correct taps in this level; compared with the level's target count.
     */
    private int currentChecked = 0;
    private int maxLevel = 0;

    /**
     * The row array returned by LevelUtil.getLevel, shared with its table.
     */
    private int[] currentLevelConfig;

    private OnGameEvent onGameEvent;

    private static final long TIME_DELAY_HINT = 2000L;
    private static final long TIME_DELAY_START = 500L;
    private static final long TIME_DELAY_LOST_GAME = 200L;
    private static final int LEVEL_LIVE = 3;
    private static final int LEVEL_WRONG = 3;

    public interface SquareOnClick {
        void onClick(SquareView.STATUS status);
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Level numbers passed to these callbacks are 1-based (currentLevel + 1).
     */
    public interface OnGameEvent {
        void playLevel(int level);

        void lostGame(int level, int points);

        void playContinued();

        void onUpdate(int currentLevel, int live, int combo, int points);
    }

    public LayoutGame(Context context) {
        super(context);
        init();
    }

    public LayoutGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutGame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sizing needs the display width, so layout waits for the first pre-draw. The listener removes
     * itself so the setup runs once, and firstShow comes after width is set because updateRow
     * divides it.
     */
    void init() {
        levelUtil = new LevelUtil();
        randomUtil = new RandomUtil();
        squareViewPool = new SquareViewPool(getContext(), this);
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // The board takes 90% of the display width, for example 1080 px gives 972
                        // px.
                        width = (int) (LayoutUtil.getDisplay().widthPixels - LayoutUtil.getDisplay().widthPixels * 0.1);
                        // The cast needs a RelativeLayout parent, whose params support addRule.
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = width;
                        layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
                        setLayoutParams(layoutParams);
                        firstShow();
                        return true;
                    }
                }
        );
    }

    /**
     * A hit adds (currentLevel+1)*currentCombo points, so at level index 2 with combo 3 it adds 9
     * and the combo becomes 4.
     */
    SquareOnClick squareOnClick = new SquareOnClick() {
        @Override
        public void onClick(SquareView.STATUS status) {
            if (status == SquareView.STATUS.NOT_CORRECT) {
                currentLevelWrong++;
                currentCombo = 1;
            } else if (status == SquareView.STATUS.CORRECT) {
                currentPoints += (currentLevel + 1) * currentCombo;
                currentCombo++;
                currentChecked++;
                L.d("Checked --> " + currentChecked);
            }
            // Misses are checked first. A third miss costs a life and turns isPlaying off at once,
            // so no further taps count in that deal.
            if (currentLevelWrong >= LEVEL_WRONG) {
                currentLevelLive--;
                backLevel();
            } else {
                // The level is won once the hits reach the level's target count.
                if (currentChecked >= currentLevelConfig[LevelUtil.KEY_MAX_INDEX]) {
                    nextLevel();
                }
            }
            updateText();
        }
    };

    /**
     * RandomUtil has drawn nothing yet, so every cell of this idle board is laid out as
     * NOT_CORRECT.
     */
    private void firstShow() {
        currentLevelLive = LEVEL_LIVE;
        currentLevel = 0;
        isPlaying = false;
        updateText();
        column = 3;
        updateRow();
    }

    public void startGame() {
        currentLevelLive = LEVEL_LIVE;
        currentLevel = 0;
        currentPoints = 0;
        maxLevel = 0;
        startLevel();
    }

    /**
     * A call while isPlaying is true is ignored.
     */
    public void startLevel() {
        L.d("-----startLevel----");
        if (!isPlaying) {
            if (null != onGameEvent) {
                onGameEvent.playLevel(currentLevel + 1);
            }
            isPlaying = false;
            currentLevelWrong = 0;
            currentChecked = 0;
            currentLevelConfig = levelUtil.getLevel(currentLevel);
            column = currentLevelConfig[LevelUtil.KEY_COL];
            // Targets are drawn among column*column cells, KEY_MAX_INDEX of them; a 4x4 level with
            // 5 targets picks 5 of 16.
            randomUtil.randomMax(column * column, currentLevelConfig[LevelUtil.KEY_MAX_INDEX]);
            // resetRow must come first: updateRow numbers the cells from squareViews.size(), so
            // the list has to be empty for the ids 0..n-1 to match RandomUtil's indices.
            resetRow();
            updateRow();
            updateText();
            // Timeline: the targets show at +0.5 s, hide at +2.5 s, and play starts at +3.0 s.
            postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            showHint();
                        }
                    }, TIME_DELAY_START);
        }
    }

    /**
     * Taps stop at once. After 0.5 s the cells flip back, and after another 0.5 s the level
     * advances and starts.
     */
    public void nextLevel() {
        L.d("-----nextLevel----");
        isPlaying = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreSquareDefault();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentLevel++;
                        // maxLevel is the highest level reached; backLevel leaves it alone.
                        maxLevel = Math.max(maxLevel, currentLevel);
                        L.d("----- do nextLevel----");
                        startLevel();
                    }
                }, TIME_DELAY_START);
            }
        }, TIME_DELAY_START);
    }

    /**
     * After 0.5 s, zero lives ends the game. Otherwise the cells flip back and the previous level
     * restarts, clamped at level 0.
     */
    private void backLevel() {
        isPlaying = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentLevelLive == 0) {
                    lostGame();
                } else {
                    L.d("-----BackLevel----");
                    restoreSquareDefault();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentLevel--;
                            currentLevel = currentLevel < 0 ? 0 : currentLevel;
                            startLevel();
                        }
                    }, TIME_DELAY_START);
                }
            }
        }, TIME_DELAY_START);
    }

    /**
     * Reports the highest level reached (1-based) and the points after 200 ms. The board stays
     * stopped until playContinue or startGame.
     */
    private void lostGame() {
        isPlaying = false;
        L.d("-----Lost game----");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                L.d("----- do show lost game----");
                if (null != onGameEvent) {
                    onGameEvent.lostGame(maxLevel + 1, currentPoints);
                }
            }
        }, TIME_DELAY_LOST_GAME);
    }

    /**
     * Resumes the same deal with one life. Hits stay face up and currentChecked is kept, while the
     * wrongly tapped cells flip back and can be tapped again.
     */
    public void playContinue() {
        L.d("-----play continue game----");
        isPlaying = true;
        currentLevelWrong = 0;
        currentLevelLive = 1;
        postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        restoreSquareNotCorrect();
                        postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        updateText();
                                        if (null != onGameEvent) {
                                            onGameEvent.playContinued();
                                        }
                                    }
                                }, TIME_DELAY_START);
                    }
                }, TIME_DELAY_START);
    }

    /**
     * defaultView only animates cells whose back is showing.
     */
    private void restoreSquareDefault() {
        for (SquareView view : squareViews) {
            view.defaultView();
        }
    }

    private void restoreSquareNotCorrect() {
        for (SquareView view : squareViews) {
            view.reverseNotCorrect();
        }
    }

    /**
     * The list is cleared after the loop, not during it, which keeps the for-each iterator valid.
     */
    private void resetRow(){
        for(SquareView view : squareViews){
            squareViewPool.releaseObject(view);
            removeView(view);
        }
        squareViews.clear();
    }

    /**
     * Only target cells flip. They stay up for TIME_DELAY_HINT, then play starts TIME_DELAY_START
     * after they flip back.
     */
    private void showHint() {
        for (SquareView view : squareViews) {
           if(view.getStatus() == SquareView.STATUS.CORRECT) {
               view.showHint();
           }
        }
        postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        for (SquareView view : squareViews) {
                            if(view.getStatus() == SquareView.STATUS.CORRECT) {
                                view.hideHint();
                            }
                        }
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isPlaying = true;
                            }
                        }, TIME_DELAY_START);
                    }
                }, TIME_DELAY_HINT);
    }

    private void updateText() {
        if (null != onGameEvent) {
            onGameEvent.onUpdate(currentLevel + 1, currentLevelLive, currentCombo,
                    currentPoints);
        }
        L.d("Level:" + currentLevel + " Lives:" + currentLevelLive + " Combo:" +
                currentCombo + " Wrong:" + currentLevelWrong + " --> " + currentPoints + "points");
    }

    /**
     * Example with width 972 and column 3: 972/3 is integer division, giving 324, and spanRow is
     * 16.2. The cell width becomes (972-4*16.2)/3 = 302.4, and column 1 sits at x = 2*16.2+302.4,
     * which truncates to 334.
     */
    private void updateRow() {
        float widthRow = width / column;
        float spanRow = widthRow * span;
        widthRow = (width - ((column + 1) * spanRow)) / column;
        // Corners are rounded to 5% of a cell, for example 15 px for a 302 px cell.
        int cornerRadius = (int) (widthRow * 0.05f);
        squareViewPool.setCornerRadius(cornerRadius);
        for (int r = 0; r < column; r++) {
            float y = ((r + 1) * spanRow) + (r * widthRow);
            for (int c = 0; c < column; c++) {
                float x = ((c + 1) * spanRow) + (c * widthRow);
                SquareView squareView = squareViewPool.getSquareView();
                RelativeLayout.LayoutParams layoutParams = new
                        RelativeLayout.LayoutParams((int) widthRow, (int) widthRow);
                layoutParams.leftMargin = (int) x;
                layoutParams.topMargin = (int) y;
                addView(squareView, layoutParams);
                squareView.resizeView((int) widthRow);
                // Ids follow row-major order (r*column+c), the same index space RandomUtil drew
                // from.
                int id = squareViews.size();
                squareView.setId(id);
                squareView.defaultData(
                        randomUtil.checkIndex(id) ? SquareView.STATUS.CORRECT :
                                SquareView.STATUS.NOT_CORRECT);
                squareView.setSquareOnClick(squareOnClick);
                squareViews.add(squareView);
            }
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setOnGameEvent(OnGameEvent onGameEvent) {
        this.onGameEvent = onGameEvent;
    }
}
