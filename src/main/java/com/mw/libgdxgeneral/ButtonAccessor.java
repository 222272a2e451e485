package com.mw.libgdxgeneral;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * Lets the tween engine animate a Button, with the same tween types as SpriteAccessor:
 * POS_XY (x, y), CPOS_XY (centre x, y), SCALE_XY, ROTATION (degrees) and OPACITY (colour alpha).
 */
public class ButtonAccessor implements TweenAccessor<Button> {
	public static final int POS_XY = 1;
	public static final int CPOS_XY = 2;
	public static final int SCALE_XY = 3;
	public static final int ROTATION = 4;
	public static final int OPACITY = 5;

	@Override
	public int getValues(Button target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POS_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case CPOS_XY:
			returnValues[0] = target.getX() + target.getWidth() / 2f;
			returnValues[1] = target.getY() + target.getHeight() / 2f;
			return 2;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		case ROTATION:
			returnValues[0] = target.getRotation();
			return 1;
		case OPACITY:
			returnValues[0] = target.getColor().a;
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(Button target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POS_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case CPOS_XY:
			target.setPosition(newValues[0] - target.getWidth() / 2f,
					newValues[1] - target.getHeight() / 2f);
			break;
		case SCALE_XY:
			target.setScale(newValues[0], newValues[1]);
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case OPACITY:
			target.getColor().a = newValues[0];
			break;
		default:
			break;
		}
	}
}
