/*
 * Wraps one char or Unicode code point as a String, so it can be compared and hashed by its text;
 * both factories fill the single field, and equals and hashCode defer to that String.
 */
package com.renmevio.daishou.model;

import java.io.Serializable;

public class CodePointString implements Serializable{
	private String value;
	private CodePointString(){}
	public static CodePointString ofChar(char ch){
		CodePointString ins = new CodePointString();
		ins.value = Character.toString(ch);
		return ins;
	}

	public static CodePointString ofCodePoint(int codePoint){
		CodePointString ins = new CodePointString();
		ins.value = codePointToString(codePoint);
		return ins;
	}

	public static final String codePointToString(int codePoint){
		int charCount = Character.charCount(codePoint);
		// Code points from 0x10000 up need a surrogate pair, so toChars builds a two-char string;
		// for example 0x1F600 gives length 2, while 0x4E2D gives length 1.
		if(charCount == 1){
			return String.valueOf((char) codePoint);
		}else{
			return new String(Character.toChars(codePoint));
		}
	}
	public String getValue(){
		return value;
	}
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof CodePointString) && value.equals(((CodePointString)obj).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
