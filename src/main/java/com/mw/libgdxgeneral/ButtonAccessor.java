package com.mw.libgdxgeneral;

/**
 * Lets the tween engine animate a Button: a Button is an Actor, so the tween types are ActorAccessor's.
 */
public class ButtonAccessor extends ActorAccessor {
}
