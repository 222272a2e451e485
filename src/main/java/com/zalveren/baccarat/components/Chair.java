/*
 * One seat at a Table. It holds the seat index, the screen positions for the occupant and for each
 * bet spot, and a two-way link with the seated Player.
 */
package com.zalveren.baccarat.components;

import com.badlogic.gdx.math.Vector2;

public class Chair {

	public Vector2 playerChairPos = new Vector2();

	public Vector2 playerGiftPos = new Vector2();

	public Vector2 betOnPlayerPos = new Vector2();

	public Vector2 betOnPlayerPairPos = new Vector2();

	public Vector2 betOnBankerPos = new Vector2();

	public Vector2 betOnBankerPairPos = new Vector2();

	public Vector2 betOnTiePos = new Vector2();

	private final int position;

	private Player player;

	private Table table;

	public Chair(int position, Table table) {
		this.position = position;
		this.table = table;
	}

	/**
	 * Nulls every reference and position, so the chair must not be used afterwards.
	 */
	public void cleanUp() {
		player = null;
		table = null;
		playerChairPos = null;
		playerGiftPos = null;
		betOnBankerPos = null;
		betOnPlayerPos = null;
		betOnBankerPairPos = null;
		betOnPlayerPairPos = null;
		betOnTiePos = null;
	}

	public int getPosition() {
		return position;
	}

	public Table getTable() {
		return table;
	}

	public boolean hasPlayer() {
		return (player != null);
	}

	public void emptyChiar() {
		// Assumes there is an occupant; the player is told to leave before the link is dropped.
		player.leaveChair();
		player = null;
	}

	public void addPlayer(Player player) {
		this.player = player;
		// Completes the link from the player's side, so the chair and the player each refer to the
		// other.
		this.player.useChair(this);
	}

	public Player getPlayer() {
		return player;
	}

}
