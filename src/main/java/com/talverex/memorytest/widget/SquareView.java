/*
 * A two-sided card cell. viewFace and viewBack are stacked children, and FlipAnimation swaps
 * between them; the code treats viewFace being GONE as the back showing. init must run before
 * resizeView or defaultData, which use the child views it creates. A tap flips the card and
 * reports its status to squareOnClick. The hint and reset flips are driven by LayoutGame, and
 * cleanUp strips the state before reuse.
 */
package com.talverex.memorytest.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.talverex.memorytest.util.FlipAnimation;

public class SquareView extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener {

    public static enum STATUS {NONE, CORRECT, NOT_CORRECT}

    private GradientDrawable[] gradientDrawables;
    private View viewFace;
    private View viewBack;
    /**
     * setId stores the id only here, without calling super, so View's own id is left unchanged.
     */
    private int id;
    private LayoutGame layoutGame;
    private LayoutGame.SquareOnClick squareOnClick;
    /**
     * Set only by the tap flip, the only animation given this listener; hint and reset flips leave
     * it untouched.
     */
    private boolean isAnimation = false;
    /**
     * Allows one counted tap per card in each deal.
     */
    private boolean isChecked = false;
    private STATUS status;

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(LayoutGame layoutGame, GradientDrawable[] gradientDrawables) {
        this.layoutGame = layoutGame;
        this.gradientDrawables = gradientDrawables;

        viewFace = new View(getContext());
        viewBack = new View(getContext());

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(viewFace, layoutParams);
        addView(viewBack, layoutParams);
    }

    public void resizeView(int width) {
        LayoutParams layoutParamsFace = (LayoutParams) viewFace.getLayoutParams();
        layoutParamsFace.width = width;
        layoutParamsFace.height = width;
        viewFace.setLayoutParams(layoutParamsFace);

        LayoutParams layoutParamsBack = (LayoutParams) viewBack.getLayoutParams();
        layoutParamsBack.width = width;
        layoutParamsBack.height = width;
        viewBack.setLayoutParams(layoutParamsBack);
    }

    /**
     * Deals the card face up with clicks enabled. The face uses drawable 0, and the back uses 1
     * for CORRECT and 2 for NOT_CORRECT or NONE.
     */
    public void defaultData(STATUS status) {
        this.status = status;
        viewFace.setBackgroundDrawable(gradientDrawables[0]);
        viewBack.setBackgroundDrawable(gradientDrawables[status == STATUS.CORRECT ? 1 : 2]);
        viewFace.setVisibility(VISIBLE);
        viewBack.setVisibility(GONE);
        setOnClickListener(this);
        setVisibility(VISIBLE);
        isChecked = false;
    }

    public void setSquareOnClick(LayoutGame.SquareOnClick squareOnClick) {
        this.squareOnClick = squareOnClick;
    }

    public STATUS getStatus() {
        return status;
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // A tap counts only while the game is playing, the card is unchecked and no tap flip is
        // running.
        if (layoutGame.isPlaying() && isChecked == false && !isAnimation) {
            isChecked = true;
            flipCard();
            if (null != squareOnClick) {
                squareOnClick.onClick(status);
            }
        }
    }

    private void flipCard() {
        if (viewFace.getVisibility() == VISIBLE) {
            FlipAnimation flipAnimation = new FlipAnimation(viewFace, viewBack);
            flipAnimation.setAnimationListener(this);
            startAnimation(flipAnimation);
        }
    }

    public void showHint() {
        FlipAnimation flipAnimation = new FlipAnimation(viewFace, viewBack);
        startAnimation(flipAnimation);
    }

    public void hideHint() {
        FlipAnimation flipAnimation = new FlipAnimation(viewFace, viewBack);
        // If the back is showing, the flip runs reversed to turn the face up again.
        if (viewFace.getVisibility() == GONE) {
            flipAnimation.reverse();
        }
        startAnimation(flipAnimation);
    }

    public void defaultView() {
        if (viewFace.getVisibility() == GONE) {
            FlipAnimation flipAnimation = new FlipAnimation(viewFace, viewBack);
            flipAnimation.reverse();
            startAnimation(flipAnimation);
        }
    }

    /**
     * Only wrongly tapped cards that lie face down turn back, and clearing isChecked lets them be
     * tapped again.
     */
    public void reverseNotCorrect() {
        if (viewFace.getVisibility() == GONE && status == STATUS.NOT_CORRECT) {
            FlipAnimation flipAnimation = new FlipAnimation(viewFace, viewBack);
            flipAnimation.reverse();
            startAnimation(flipAnimation);
            isChecked = false;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        isAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Cancels any running animation, detaches both click paths, drops the drawables and hides the
     * card. Its status becomes NONE until defaultData is called again.
     */
    public void cleanUp() {
        if (null != getAnimation()) {
            getAnimation().cancel();
        }
        clearAnimation();
        setAnimation(null);
        setSquareOnClick(null);
        status = STATUS.NONE;
        setOnClickListener(null);
        viewFace.destroyDrawingCache();
        viewBack.destroyDrawingCache();
        viewFace.setBackgroundDrawable(null);
        viewBack.setBackgroundDrawable(null);
        this.destroyDrawingCache();
        isChecked = false;
        setVisibility(GONE);
    }
}
