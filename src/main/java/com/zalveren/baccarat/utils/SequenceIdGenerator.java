/*
 * Hands out increasing ids from a synchronized process-wide counter; the first call returns 1.
 */
package com.zalveren.baccarat.utils;

public class SequenceIdGenerator {

	private static long uniqueSequenceId = 0L;

	private SequenceIdGenerator() {
	}
	public static synchronized long generateNextId() {
		uniqueSequenceId++;
		return uniqueSequenceId;
	}
}
