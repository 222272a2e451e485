/*
 * Adapter that lets the tween engine read and write Sprite properties, each addressed by an
 * integer tween type. getValues copies current values into the engine's array and returns how many
 * it wrote; setValues applies interpolated values back to the sprite. Both switches must therefore
 * agree on value order for each type. A target that is not a Sprite fails the cast in the Object
 * overloads.
 */
package com.mw.libgdxgeneral;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Allows a Sprite object to be tweened. It accepts the following tween types:
 * <ul>
 * <li>POS_XY : X & Y positions (2 values)
 * <li>CPOS_XY : Center-aligned X & Y positions (2 values)
 * <li>SCALE_XY : X & Y scaling (2 values)
 * <li>ROTATION : Sprite rotation angle (1 value, degrees)
 * <li>OPACITY : Sprite opacity (1 value)
 * <li>TINT : Sprite tint (3 values: Red, Green, Blue in [0..1] range)
 * </ul>
 * 
 */
public class SpriteAccessor implements TweenAccessor {
	/**
	 * Type identifiers handed to the tween engine; each must stay distinct and match a case in
	 * both switches.
	 */
	public static final int POS_XY = 1;
	public static final int CPOS_XY = 2;
	public static final int SCALE_XY = 3;
	public static final int ROTATION = 4;
	public static final int OPACITY = 5;
	public static final int TINT = 6;

	@Override
	public int getValues(Object target, int tweenType, float[] returnValues) {
		return getValues((Sprite) target, tweenType, returnValues);
	}

	@Override
	public void setValues(Object target, int tweenType, float[] newValues) {
		setValues((Sprite) target, tweenType, newValues);
	}

	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		int returnVal = 0;
		switch (tweenType) {
		// pos
		case POS_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnVal = 2;
			break;
		// center pos
		case CPOS_XY:
			// Example: x=10 and width=40 give a center x of 30; setValues subtracts the half width
			// again, so writing 30 puts x back at 10.
			returnValues[0] = target.getX() + target.getWidth() / 2f;
			returnValues[1] = target.getY() + target.getHeight() / 2f;
			returnVal = 2;
			break;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			returnVal = 2;
			break;
		case ROTATION:
			returnValues[0] = target.getRotation();
			returnVal = 1;
			break;
		case OPACITY:
			returnValues[0] = target.getColor().a;
			returnVal = 1;
			break;
		case TINT:
			returnValues[0] = target.getColor().r;
			returnValues[1] = target.getColor().g;
			returnValues[2] = target.getColor().b;
			returnVal = 3;
			break;
		// An unknown type trips the assertion only when assertions are enabled; otherwise -1 is
		// returned.
		default:
			assert false;
			returnVal = -1;
			break;
		}
		return returnVal;

	}

	public void setValues(Sprite target, int tweenType, float[] newValues) {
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
		case OPACITY: {
			Color color = target.getColor();
			// Only alpha changes: the current RGB is reused and the result is applied through
			// setColor.
			color.set(color.r, color.g, color.b, newValues[0]);
			target.setColor(color);
			break;
		}
		case TINT: {
			Color color = target.getColor();
			color.set(newValues[0], newValues[1], newValues[2], color.a);
			target.setColor(color);
			break;
		}
		default:
			assert false;
			break;
		}
	}
}
