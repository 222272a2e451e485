/*
 * Builds an Apache HttpGet for a URL and, when the URL has a query, adds two extra headers made
 * from the query text and the current time. getHttpGet pulls out the query with non-printable
 * characters blanked. addTimestampHeader turns the millisecond clock into a hex string and picks a
 * round count of 2 or 3 from the clock's parity. sendSignedHeaders then hashes the query that many
 * times with MD5, putting the hex string in front each round. One header holds the round count
 * followed by the hex string, and the other holds the final digest.
 */
package com.mw.secure;

import org.apache.http.client.methods.HttpGet;

import java.math.BigInteger;
import java.security.MessageDigest;

public class S {
	/**
	 * Returns the lowercase 32-digit hex MD5 of the string, or null when any step throws.
	 */
	private static String md5Hex(String s) {
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			digester.update(s.getBytes(), 0, s.length());
			String s2 = new BigInteger(1, digester.digest()).toString(16).toLowerCase();
			// A digest with leading zero nibbles prints short; leading zeros restore 32 digits.
			while (s2.length() < 32) s2 = "0".concat(s2);
			return s2;
		} catch(Exception e) { return null; }
	}

	private static void sendSignedHeaders(int ik, HttpGet http, String hashid,
			String s) {
		http.addHeader("MWHDR-MWHDR2", ik+s);
		for (int i = 0; i < ik; i++) {
			hashid = md5Hex(s + hashid);
		}
		http.addHeader("MWHDR-MWHDR1", hashid);
	}
	private static void addTimestampHeader(String aValue, HttpGet http) {
		int d;
		if (aValue.length()==0)
			return;
		long u = System.currentTimeMillis();
		// Clock parity picks the round count: an even millisecond value gives 2 rounds and an odd
		// one gives 3.
		int temp = (int) (u  %2);
		d=temp+2;
		String userStr = u+"";

		// each pair of timestamp digits becomes 8 binary digits, later regrouped into hex nibbles
		int pos=0;
		StringBuffer sb = new StringBuffer(56);

		while (userStr.length() - pos > 0) {
			String s1 = "";
			if(userStr.length() -pos >= 2) {
				s1 = userStr.substring(pos, pos+2);
				pos+=2;
			} else if(userStr.length() -pos > 0) {
				s1 = userStr.substring(pos, pos+1);
				pos++;
			} else {
				break;
			}
			// Example: the pair "13" parses to 13, whose binary "1101" is read back as decimal
			// 1101, so %08d pads it to "00001101".
			int n1 = Integer.parseInt(s1);
			s1 = Integer.toBinaryString(n1);
			int n2 = Integer.parseInt(s1);
			sb.append(String.format("%08d", n2));
		}

		pos = 0;
		StringBuffer hex = new StringBuffer(12);
		// Each group adds 8 characters, so the length is always a multiple of 4 and every 4-digit
		// slice becomes one hex digit; "00001101" gives "0d".
		while (sb.length() - pos > 0) {
			String s = sb.substring(pos, pos+4);
			pos += 4;
			int n3 = Integer.parseInt(s, 2);
			s = String.format("%x", n3);

			hex.append(s);
		}
		sendSignedHeaders(d, http, aValue, hex.toString());
	}
	private static String extractQuery(String urlStr) {
		int pos;
		String query;

		pos = urlStr.indexOf('?');
		if (pos == -1)
			return null;
		query = urlStr.substring(pos);

		StringBuffer sb = new StringBuffer(query.length());

		for(int i=0;i<query.length();i++) {
			// Characters below space or above tilde become spaces; the result starts with the '?'
			// itself.
			if(query.charAt(i) < 32 || query.charAt(i) > 0x7e) {
				sb.append(' ');
			} else {
				sb.append(query.charAt(i));
			}
		}

		return sb.toString();
	}
	public static HttpGet getHttpGet(String asURL) {
		HttpGet httpget = new HttpGet(asURL);

		String aValue;
		aValue = extractQuery(asURL);
		if(!httpget.containsHeader("Accept-Encoding")){  httpget.addHeader("Accept-Encoding", "gzip");  }

		if (aValue!= null)
			addTimestampHeader(aValue, httpget);
		return httpget;
	}

}
